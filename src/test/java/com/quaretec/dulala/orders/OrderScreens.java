/*
 * Reads order rows out of a ListView by their order number, rebinds a row view through its
 * adapter, tests visibility and answers the app's confirm dialog for the order tests. Row reads go
 * through rowViews and text from AppTestBase. confirm takes the latest dialog, so it has to follow
 * the tap that opened it.
 */
package com.quaretec.dulala.orders;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Shared steps of the order and store-admin tests: order rows and confirm dialogs. */
public abstract class OrderScreens extends AppTestBase {

    public static List<String> orderSns(ListView lv) {
        List<String> out = new ArrayList<>();
        for (View r : rowViews(lv)) {
            // The order-number caption and its space are stripped so lists compare bare numbers; a
            // label without that exact prefix is kept whole.
            out.add(text(r, R.id.orderid).replace("订单号： ", ""));
        }
        return out;
    }

    public static View orderRow(ListView lv, String sn) {
        for (View r : rowViews(lv)) {
            // endsWith matches the number behind its caption without stripping it.
            if (text(r, R.id.orderid).endsWith(sn)) {
                return r;
            }
        }
        throw new AssertionError("no row " + sn + " in " + orderSns(lv));
    }

    public static View rebind(ListView lv, View recycled, String sn) {
        int i = orderSns(lv).indexOf(sn);
        assertEquals("row " + sn, true, i >= 0);
        // Header views come first in the ListView's adapter, so their count is added to the data
        // index from orderSns.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), recycled, lv);
    }

    public static boolean shown(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden, and an id missing under
        // root throws.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void confirm(String msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertEquals(msg, text(d.getWindow().getDecorView(), R.id.tv_msg));
        d.findViewById(R.id.bt_confirm).performClick();
    }

    /** Taps a button under root and confirms ask; the refusal shows msg, and its progress is closed by then. */
    public static void refused(View root, int button, String ask, String msg) {
        // Clearing earlier toasts keeps waitForToast from matching a message left by a previous
        // step.
        ShadowToast.reset();
        root.findViewById(button).performClick();
        confirm(ask);
        waitForToast(msg);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
