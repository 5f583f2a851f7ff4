/*
 * Checks the points mall screen. It hosts three tab fragments, tagged iMclassification, iMbrand
 * and iMrecord. The flag extra chooses the opening tab and title: flag 0 opens the category tab,
 * and flag 1 opens the goods tab. Tests switch tabs with the record, brand and fenlei buttons.
 * They cover categories, brands, paging and keyword search, copying goods into the member's store
 * (read back through HttpAdapter's service), the points record, recreation, and session loss,
 * using ClassificationTest's grid helpers.
 */
package com.quaretec.dulala.classification;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.model.GoodsMangeBean;
import com.quaretec.dulala.ui.classification.integrationmall.IMBrandActivity;
import com.quaretec.dulala.ui.classification.integrationmall.IntegrationMallClassificationActivity;
import com.quaretec.dulala.ui.home.TypeListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.quaretec.dulala.classification.ClassificationTest.assertLogoCleared;
import static com.quaretec.dulala.classification.ClassificationTest.fragmentView;
import static com.quaretec.dulala.classification.ClassificationTest.tiles;
import static org.junit.Assert.assertEquals;

public class PointsMallTest extends AppTestBase {

    /** Opened as HomeFragment (flag 0) or MemberCenterFragment (flag 1) opens it. */
    private IntegrationMallClassificationActivity openMall(int flag) {
        // Only the flag extra differs between the two callers, and it decides which tab and title
        // show first.
        return open(IntegrationMallClassificationActivity.class, intent(IntegrationMallClassificationActivity.class).putExtra("flag", flag));
    }

    @Test
    public void categoryTabListsCategoriesChildrenAndBrands() {
        login();
        IntegrationMallClassificationActivity a = openMall(0);
        assertEquals("积分商城分类", text(a, R.id.tv_title_content));
        View v = fragmentView(a, "iMclassification");
        ListView left = v.findViewById(R.id.lv_left);
        RecyclerView right1 = v.findViewById(R.id.rv_right1);
        RecyclerView right2 = v.findViewById(R.id.rv_right2);
        waitFor("categories", () -> left.getAdapter().getCount() == 5 && right1.getAdapter().getItemCount() == 3);
        assertEquals("推荐分类", rows(left, R.id.type_left_name).get(0));
        assertEquals(Arrays.asList("护肤", "厨房用品", "收纳整理"), tiles(right1, 0));
        drainStarted();
        // Recommended position 2 is 收纳整理, which opens the type list with id 42.
        boundRow(right1, 2).performClick();
        assertEquals(42, started(TypeListActivity.class).getIntExtra("id", 0));

        // Left row 3 has a banner plus two children. Child position 2 is 洗护, with id 32.
        left.performItemClick(null, 3, 3);
        waitFor("children", () -> right2.getVisibility() == View.VISIBLE && right2.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, right1.getVisibility());
        assertEquals(Arrays.asList("护肤", "洗护"), tiles(right2, 1));
        boundRow(right2, 2).performClick();
        assertEquals(32, started(TypeListActivity.class).getIntExtra("id", 0));
        left.performItemClick(null, 1, 1);
        // Left row 1 has no children in the points mall, so the child grid keeps only its banner
        // and counts 1.
        waitFor("no points-mall children", () -> right2.getAdapter().getItemCount() == 1);

        v.findViewById(R.id.tv_tjpp).performClick();
        IMBrandActivity b = open(IMBrandActivity.class, started(IMBrandActivity.class));
        RecyclerView grid = list(b, R.id.plistv);
        waitFor("brands", () -> grid.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("花语美妆", "居家优选"), tiles(grid, 0));
        // Brand position 1 is 居家优选, with id 104. For the logo check, position 1 has a logo and
        // position 0, 花语美妆, does not.
        boundRow(grid, 1).performClick();
        assertEquals(104, started(TypeListActivity.class).getIntExtra("id", 0));
        assertLogoCleared(grid, 1, 0);
        loseSession();
        pull(b.findViewById(R.id.plistv), true);
        waitForLogin();
    }

    @Test
    public void categoryTabOnALostSessionReturnsToLogin() {
        login();
        IntegrationMallClassificationActivity a = openMall(0);
        ListView left = fragmentView(a, "iMclassification").findViewById(R.id.lv_left);
        waitFor("categories", () -> left.getAdapter().getCount() == 5);
        drainStarted();
        loseSession();
        // With the session lost, choosing a left row reloads children from the server and must end
        // at login.
        left.performItemClick(null, 3, 3);
        waitForLogin();

        login();
        a = openMall(0);
        // Switching to the record tab and idling hides the category tab. Going back to it then
        // re-reads the categories, and with the lost session it must reach login.
        a.findViewById(R.id.record).performClick();
        idleUntil(() -> false, 500);
        drainStarted();
        loseSession();
        a.findViewById(R.id.fenlei).performClick();
        waitForLogin();
    }

    @Test
    public void goodsTabPagesAndKeepsTheKeyword() {
        login();
        IntegrationMallClassificationActivity a = openMall(1);
        assertEquals("特供品牌", text(a, R.id.tv_title_content));
        View v = fragmentView(a, "iMbrand");
        ListView lv = list(v.findViewById(R.id.plistv));
        // The first page has two goods, and a pull-up adds the third.
        waitFor("first page", () -> rows(lv, R.id.tv_name).size() == 2);
        pull(v.findViewById(R.id.plistv), false);
        waitFor("second page", () -> rows(lv, R.id.tv_name).size() == 3);
        assertEquals(Arrays.asList("积分兑换·卡通收纳盒", "积分兑换·保湿护手霜", "积分兑换·不锈钢餐具套装"), rows(lv, R.id.tv_name));

        ((EditText) v.findViewById(R.id.ed_search)).setText(" 护手霜 ");
        v.findViewById(R.id.img_search).performClick();
        waitFor("search", () -> rows(lv, R.id.tv_name).size() == 1);
        // Each reload (a pull-up, a pull-down, and a switch to the record tab and back) must still
        // use the keyword. After all of them only the one row remains. waitDone lets each request
        // finish before the next action.
        pull(v.findViewById(R.id.plistv), false);
        waitDone();
        pull(v.findViewById(R.id.plistv), true);
        waitDone();
        a.findViewById(R.id.record).performClick();
        waitDone();
        a.findViewById(R.id.brand).performClick();
        waitDone();
        assertEquals(Arrays.asList("积分兑换·保湿护手霜"), rows(lv, R.id.tv_name));
    }

    @Test
    public void copyGoodsIntoMyStore() throws Exception {
        String session = login();
        View v = fragmentView(openMall(1), "iMbrand");
        ListView lv = list(v.findViewById(R.id.plistv));
        waitFor("goods", () -> rows(lv, R.id.tv_name).size() == 2);
        // Adapter position 2 is the hand-cream row that the store query below finds, so this
        // copies that product.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_yjdr).performClick();
        waitForToast("同步成功");
        // Copying the same product again is refused as already in the store.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_yjdr).performClick();
        waitForToast("该商品已在您的门店中");
        waitDone();
        // Reads the member's store goods for the keyword with the login session. Exactly one
        // result shows that the repeated copy added no duplicate.
        GoodsMangeBean mine = HttpAdapter.getService().getGoodsMangeList(json("{\"search\":{\"keyword\":\"护手霜\"},\"page\":1,"
                + "\"session_id\":\"" + session + "\"}")).execute().body();
        assertEquals(1, mine.getData().getData().size());
        assertEquals("积分兑换·保湿护手霜", mine.getData().getData().get(0).getTitle());
    }

    /** A recreated screen (a rotation) takes up the restored tabs: one of each, only the opening tab shown. */
    @Test
    public void recreateKeepsOneFragmentPerTab() {
        login();
        // The controller is kept because a directly opened activity cannot be recreated; setup
        // takes the screen up to resumed.
        ActivityController<IntegrationMallClassificationActivity> c = Robolectric.buildActivity(
                IntegrationMallClassificationActivity.class, intent(IntegrationMallClassificationActivity.class).putExtra("flag", 0)).setup();
        // The record tab is created before recreation, so two tab fragments are restored.
        c.get().findViewById(R.id.record).performClick();
        c.recreate();
        waitRequests();
        List<String> tabs = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Only the iM-tagged tab fragments are counted; fragments with a null tag are skipped.
            if (f.getTag() != null && f.getTag().startsWith("iM")) {
                tabs.add(f.getTag() + (f.isHidden() ? "" : " shown"));
            }
        }
        // Sorting makes the comparison independent of the fragment manager's list order. The
        // expected result is one fragment per tab, with the flag 0 category tab shown and the
        // record tab hidden.
        Collections.sort(tabs);
        assertEquals(Arrays.asList("iMclassification shown", "iMrecord"), tabs);
    }

    @Test
    public void recordTabListsPointsUsed() {
        login();
        IntegrationMallClassificationActivity a = openMall(0);
        a.findViewById(R.id.record).performClick();
        assertEquals("积分使用记录", text(a, R.id.tv_title_content));
        idleUntil(() -> false, 0);
        View v = fragmentView(a, "iMrecord");
        ListView lv = list(v.findViewById(R.id.plistv));
        waitFor("records", () -> rowCount(lv) == 1);
        // The first record is read at adapter position 1, which is the row counted by rowCount.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("兑换：积分兑换·保湿护手霜", text(row, R.id.tv_info));
        assertEquals("2024-05-10 10:00:00", text(row, R.id.tv_time));
        assertEquals("- 300", text(row, R.id.tv_num));

        // Logging in as another member and pulling down must reload with the new session, which
        // leaves no records.
        login("13800000002", "123456");
        pull(v.findViewById(R.id.plistv), true);
        waitFor("other member's records", () -> rowCount(lv) == 0);
    }
}
