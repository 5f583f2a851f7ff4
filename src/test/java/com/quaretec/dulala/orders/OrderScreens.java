package com.quaretec.dulala.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.view.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the order and store-admin tests: list rows, dialogs, pulls and started screens. */
public abstract class OrderScreens extends AppTestBase {

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    public static List<View> rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(a.getView(i, null, lv));
        }
        return out;
    }

    public static ListView pullList(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    public static List<String> orderSns(ListView lv) {
        List<String> out = new ArrayList<>();
        for (View r : rows(lv)) {
            out.add(text(r, R.id.orderid).replace("订单号： ", ""));
        }
        return out;
    }

    public static View orderRow(ListView lv, String sn) {
        for (View r : rows(lv)) {
            if (text(r, R.id.orderid).endsWith(sn)) {
                return r;
            }
        }
        throw new AssertionError("no row " + sn + " in " + orderSns(lv));
    }

    public static View rebind(ListView lv, View recycled, String sn) {
        int i = orderSns(lv).indexOf(sn);
        assertEquals("row " + sn, true, i >= 0);
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), recycled, lv);
    }

    public static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void confirm(String msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertEquals(msg, text(d.getWindow().getDecorView(), R.id.tv_msg));
        d.findViewById(R.id.bt_confirm).performClick();
    }

    public static void waitDone() {
        waitFor("reply", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    public static Intent lastStarted() {
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        return last;
    }

    public static Intent startedOf(Class<?> cls) {
        Intent i = lastStarted();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static void settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
