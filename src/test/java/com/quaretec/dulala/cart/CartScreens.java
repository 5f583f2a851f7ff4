package com.quaretec.dulala.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.view.library.PullToRefreshRecyclerView2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@org.robolectric.annotation.Config(qualifiers = "w400dp-h1400dp")
/** Shared steps of the cart, checkout and payment tests: cart rows, popups, picker dialogs, started screens. */
abstract class CartScreens extends AppTestBase {

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** MainActivity with the cart tab tapped, as the user opens it. */
    static MainActivity cartTab() {
        MainActivity m = open(MainActivity.class);
        m.findViewById(R.id.gouwuche).performClick();
        waitFor("cart tab", () -> m.findViewById(R.id.prlv) != null);
        return m;
    }

    static RecyclerView cartList(Activity m) {
        return ((PullToRefreshRecyclerView2) m.findViewById(R.id.prlv)).getRefreshableView();
    }

    /** Waits until the cart shows exactly these goods titles, each row laid out. */
    static void waitTitles(RecyclerView rv, String... titles) {
        List<String> want = java.util.Arrays.asList(titles);
        waitFor("cart rows " + want, () -> want.equals(cells(rv, R.id.goods_name)));
    }

    /** One text view of every cart row, in order (null while a row is not laid out). */
    static List<String> cells(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : text(h.itemView, id));
        }
        return out;
    }

    static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The last screen the app started since the previous call. */
    static Intent startedOf(Class<?> cls) {
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), last);
        assertEquals(cls.getName(), last.getComponent().getClassName());
        return last;
    }

    /** Waits until the app starts cls (screens started before it are skipped). */
    static Intent waitStarted(Class<?> cls) {
        Intent[] got = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (cls.getName().equals(i.getComponent().getClassName())) {
                    got[0] = i;
                    return true;
                }
            }
            return false;
        });
        return got[0];
    }

    static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p;
    }

    /** Taps a ListView row as a finger does (the adapter's view for it, then the item click). */
    static void tapRow(ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    static List<String> listTexts(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), id));
        }
        return out;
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
            for (TextView t : views(d.getWindow().getDecorView(), TextView.class)) {
                if ("确定".contentEquals(t.getText())) {
                    t.performClick();
                    return;
                }
            }
        }
    }

    static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof ListView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** Waits until the progress dialog shown last is closed (the reply has arrived). */
    static void waitDone() {
        waitFor("reply", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }
}
