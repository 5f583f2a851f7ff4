package com.quaretec.dulala.finance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.AppTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the money and distribution tests. */
abstract class FinanceBase extends AppTestBase {

    /** The text of view id in every data row of the list (header rows of a pull list left out). */
    static List<String> rows(ListView lv, int id) {
        Adapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int k = 0; k < a.getCount(); k++) {
            out.add(((TextView) a.getView(k, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof ListView) {
            return (ListView) v;
        }
        return (ListView) ((com.quaretec.dulala.view.library.PullToRefreshBase<?>) v).getRefreshableView();
    }

    /** Waits until the list shows n data rows. */
    static void waitRows(ListView lv, int n) {
        waitFor(n + " rows", () -> {
            Adapter a = lv.getAdapter();
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a.getCount() == n;
        });
    }

    /** Scrolls a list to its top first, as a user does before pulling down. */
    static void pullDown(View ptr) {
        View inner = ((com.quaretec.dulala.view.library.PullToRefreshBase<?>) ptr).getRefreshableView();
        if (inner instanceof ListView) {
            ((ListView) inner).scrollListBy(-100000);
        }
        settleAndPull(ptr, true);
    }

    /** Scrolls the list to its end first, as a user does before pulling up. */
    static void pullUp(View ptr) {
        ListView lv = (ListView) ((com.quaretec.dulala.view.library.PullToRefreshBase<?>) ptr).getRefreshableView();
        lv.scrollListBy(100000);
        settleAndPull(ptr, false);
    }

    private static void settleAndPull(View ptr, boolean down) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull(ptr, down);
    }

    /** Asserts that the app started cls next, and returns the intent. */
    static Intent started(Class<?> cls) {
        Intent i = nextStarted();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }
}
