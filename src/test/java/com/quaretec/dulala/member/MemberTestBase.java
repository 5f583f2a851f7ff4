package com.quaretec.dulala.member;

import android.app.Activity;
import android.os.Looper;

import com.quaretec.dulala.AppTestBase;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits of the member-centre tests. */
public abstract class MemberTestBase extends AppTestBase {

    /** Screens close 1 s after their success toast: the clock is moved on past that. */
    static void closesAfterDelay(Activity a) {
        settle();
        assertTrue("screen not closed", a.isFinishing());
    }

    /** Waits while moving the clock on, for work that background loopers post with a delay (image loading). */
    static void waitAdvancing(String what, BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
