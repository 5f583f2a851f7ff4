package com.quaretec.dulala.cart;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@org.robolectric.annotation.Config(qualifiers = "w400dp-h1400dp")
/** Shared steps of the cart, checkout and payment tests: the cart tab, popups, picker dialogs. */
abstract class CartScreens extends AppTestBase {

    /** MainActivity with the cart tab tapped, as the user opens it. */
    static MainActivity cartTab() {
        MainActivity m = open(MainActivity.class);
        m.findViewById(R.id.gouwuche).performClick();
        waitFor("cart tab", () -> m.findViewById(R.id.prlv) != null);
        return m;
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }

    /** Waits for a picker dialog (one with wheel lists) that is showing. */
    static Dialog picker() {
        waitFor("picker", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && !views(d.getWindow().getDecorView(), ListView.class).isEmpty();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row with this text on a wheel of a picker dialog, then (when ok) taps 确定. */
    static void pick(Dialog d, int wheel, String item, boolean ok) {
        ListView lv = views(d.getWindow().getDecorView(), ListView.class).get(wheel);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(lv.getAdapter().getItem(i))) {
                tapRow(lv, i);
            }
        }
        if (ok) {
            tapText(d, "确定");
        }
    }
}
