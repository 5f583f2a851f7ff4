package com.quaretec.dulala.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.base.ActivityManager;
import com.quaretec.dulala.ui.LoginActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's ActivityManager outlives a test: screens left by an earlier test are cleared first. */
public abstract class MemberTestBase extends AppTestBase {

    @Before
    public void clearScreens() {
        ActivityManager.getInstance().finishAllActivity();
        ActivityManager.getInstance().removeAllActivity();
        drainStarted();
    }

    /** As AppTestBase's waits, with room for a busy machine. */
    public static void waitFor(String what, BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what, idleUntil(cond, 60000));
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void waitForLogin() {
        waitFor("LoginActivity", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent() != null
                    && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    /** Screens close 1 s after their success toast: the clock is moved on past that. */
    static void closesAfterDelay(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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

    static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    static Intent started(Class<?> cls) {
        Intent i = nextStarted();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs action while copying standard output, then returns the last SMS code the server logged for mobile. */
    static String smsCodeDuring(String mobile, Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                copy.write(b);
            }
        }, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(copy.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS code logged", code);
        return code;
    }
}
