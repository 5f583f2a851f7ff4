/*
 * Checks the main screen's category tab and the recommended-brand list. openTab logs in, opens the
 * main screen, switches to the category tab and waits until the left list has five rows and the
 * recommended grid has three tiles. Later taps are then compared against the intents they start.
 * tiles reads tile names from a grid, and assertLogoCleared checks that a reused row holder drops
 * an earlier logo. PointsMallTest reuses these grid helpers together with fragmentView.
 */
package com.quaretec.dulala.classification;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.classification.BrandActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ClassificationTest extends AppTestBase {

    /** Tile names of a grid; position 0 of a child grid is the banner and is skipped with from = 1. */
    static List<String> tiles(RecyclerView rv, int from) {
        List<String> names = new ArrayList<>();
        // The result holds itemCount − from names; for example, a child grid of three items read
        // with from = 1 gives two names.
        for (int i = from; i < rv.getAdapter().getItemCount(); i++) {
            names.add(text(boundRow(rv, i), R.id.tv_name));
        }
        return names;
    }

    /** Binds the brand with a logo into a row, waits for its logo, then binds the brand without one into that row. */
    static void assertLogoCleared(RecyclerView grid, int withLogo, int without) {
        RecyclerView.Adapter ad = grid.getAdapter();
        // One holder is created and then bound to two positions, the way a recycled view is
        // reused. If binding the brand without a logo kept the old drawable, the final assertNull
        // would fail. The name check requires that the position without a logo is always the brand
        // 花语美妆.
        RecyclerView.ViewHolder h = ad.createViewHolder(grid, ad.getItemViewType(withLogo));
        ad.bindViewHolder(h, withLogo);
        ImageView img = h.itemView.findViewById(R.id.img_goods);
        // Logos load asynchronously, so the test waits for a drawable before rebinding; otherwise
        // a null drawable would prove nothing.
        waitFor("logo", () -> img.getDrawable() != null);
        ad.bindViewHolder(h, without);
        assertEquals("花语美妆", text(h.itemView, R.id.tv_name));
        assertNull(img.getDrawable());
    }

    static View fragmentView(Activity a, String tag) {
        // If no fragment has this tag, f is null and getView throws NullPointerException, so
        // callers must pass the exact tag the screen uses.
        Fragment f = ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        return f.getView();
    }

    /**
     * The main screen is kept so that a test can switch tabs on the same activity after openTab.
     */
    private MainActivity m;

    private View openTab() {
        login();
        m = open(MainActivity.class);
        m.findViewById(R.id.fenlei).performClick();
        // Lets pending main-thread work from the tab switch run before the fragment is looked up
        // by its tag.
        idleUntil(() -> false, 0);
        View v = fragmentView(m, "classification");
        ListView left = v.findViewById(R.id.lv_left);
        RecyclerView right1 = v.findViewById(R.id.rv_right1);
        waitFor("categories", () -> left.getAdapter().getCount() == 5 && right1.getAdapter().getItemCount() == 3);
        // Clears intents started while opening, so the later started(...) calls see only what the
        // test's own taps start.
        drainStarted();
        return v;
    }

    @Test
    public void tabListsTopAndRecommendedCategories() {
        View v = openTab();
        assertEquals(Arrays.asList("推荐分类", "母婴用品", "食品饮料", "美妆个护", "家居日用"),
                rows(v.findViewById(R.id.lv_left), R.id.type_left_name));
        RecyclerView right1 = v.findViewById(R.id.rv_right1);
        assertEquals(Arrays.asList("奶粉", "纸尿裤", "休闲零食"), tiles(right1, 0));
        assertEquals(View.VISIBLE, right1.getVisibility());
    }

    @Test
    public void rowShowsChildrenUnderBannerAndRowZeroBringsBackRecommended() {
        View v = openTab();
        ListView left = v.findViewById(R.id.lv_left);
        RecyclerView right1 = v.findViewById(R.id.rv_right1);
        RecyclerView right2 = v.findViewById(R.id.rv_right2);
        // Position 2 is the third left row, 食品饮料. Its child grid has the banner plus two tiles,
        // which makes three items.
        left.performItemClick(null, 2, 2);
        waitFor("children", () -> right2.getVisibility() == View.VISIBLE && right2.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, right1.getVisibility());
        assertEquals(Arrays.asList("休闲零食", "饮料冲调"), tiles(right2, 1));
        boundRow(right2, 2).performClick();
        // Child position 2 is the second tile after the banner, 饮料冲调, and it opens the type list
        // with id 22.
        assertEquals(22, started(TypeListActivity.class).getIntExtra("id", 0));

        // Row 0 is the recommended row: it must show the first grid again and hide the child grid.
        left.performItemClick(null, 0, 0);
        waitFor("recommended", () -> right1.getVisibility() == View.VISIBLE && right2.getVisibility() == View.GONE);
        boundRow(right1, 0).performClick();
        assertEquals(11, started(TypeListActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void reShowOnALostSessionReturnsToLogin() {
        openTab();
        m.findViewById(R.id.shouye).performClick();
        // Moving to the home tab and idling hides the category fragment, so the later tap shows it
        // again and re-reads the categories with the lost session.
        idleUntil(() -> false, 500);
        drainStarted();
        loseSession();
        m.findViewById(R.id.fenlei).performClick();
        waitForLogin();
    }

    @Test
    public void brandsOpenTheirGoodsAndPullRereads() {
        View v = openTab();
        v.findViewById(R.id.tv_tjpp).performClick();
        Intent i = started(BrandActivity.class);
        BrandActivity b = open(BrandActivity.class, i);
        RecyclerView grid = list(b, R.id.plistv);
        waitFor("brands", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("贝乐宝", "小鹿食品", "花语美妆", "安心宝贝"), tiles(grid, 0));
        boundRow(grid, 1).performClick();
        assertEquals(102, started(TypeListActivity.class).getIntExtra("id", 0));
        // The brand at position 0 has a logo, and position 2, 花语美妆, has none.
        assertLogoCleared(grid, 0, 2);

        loseSession();
        // The pull-down reload reaches the server after the session is lost, which sends the user
        // to login.
        pull(b.findViewById(R.id.plistv), true);
        waitForLogin();
    }
}
