/*
 * Covers a store joining activities: the registration list with its apply buttons, the goods
 * chooser it opens, and the setting form where a goods item is entered at activity prices. Every
 * test logs in first through signIn. activityRows picks list children that carry a btn, so the
 * pull header is skipped, and titles reads their names in order. pickTime and pickTimes drive the
 * custom date dialog behind each time row; the setting tests fill prices and stock, pick a start
 * and end time, then submit and check the toast, including the refusal when the same goods is
 * entered a second time under another type.
 */
package com.quaretec.dulala.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.membercenter.ActivitesGoodsActivity;
import com.quaretec.dulala.ui.membercenter.ActivityRegistrationActivity;
import com.quaretec.dulala.ui.membercenter.ActivitysSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** G11-G16: the activities a store can join, applying, choosing a goods item and entering it into an activity. */
public class ActivitiesTest extends GoodsScreens {

    /**
     * The title that openSetting waits for; the chooser's first row after filtering has goods id
     * 202.
     */
    static final String NUTS = "小鹿坚果混合装 750g";

    @Before
    public void signIn() {
        login();
    }

    /** The activity rows of the registration list (the pull header row has none). */
    static List<View> activityRows(Activity a) {
        // Only attached child views are walked, so rows scrolled out of the list are not returned.
        ViewGroup lv = list(a, R.id.plistv);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.btn) != null) {
                rows.add(lv.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        for (View r : activityRows(a)) {
            out.add(text(r, R.id.name));
        }
        return out;
    }

    @Test
    public void listsActivitiesAndAppliesForTheLiveFestival() {
        ActivityRegistrationActivity a = open(ActivityRegistrationActivity.class);
        List<String> want = Arrays.asList("限时秒杀报名", "品牌团购报名", "预售拼团报名", "拼团活动报名", "门店直播节");
        // The list is compared with equals, so the five titles must appear in exactly this order.
        waitFor("activities", () -> want.equals(titles(a)));
        // The fifth row is applied to twice: the first tap succeeds, the second meets the
        // already-applied message.
        activityRows(a).get(4).findViewById(R.id.btn).performClick();
        waitForToast("申请成功，请等待平台审核");
        activityRows(a).get(4).findViewById(R.id.btn).performClick();
        waitForToast("您已申请过该活动，请等待审核");
    }

    @Test
    public void joiningOpensTheGoodsChooserWhichPassesGoodsAndType() {
        ActivityRegistrationActivity reg = open(ActivityRegistrationActivity.class);
        waitFor("activities", () -> activityRows(reg).size() == 5);
        // The fourth row's button starts the chooser with type 4, read from the next started
        // intent.
        activityRows(reg).get(3).findViewById(R.id.btn).performClick();
        Intent choose = nextStarted();
        assertEquals(4, choose.getIntExtra("type", 0));

        ActivitesGoodsActivity a = open(ActivitesGoodsActivity.class, choose);
        RecyclerView rv = list(a, R.id.prlv);
        waitFor("goods", () -> rv.getAdapter().getItemCount() == 4);
        // Waiting for the outstanding requests lets the category list arrive before btn_type is
        // tapped; tapping earlier does nothing, as filterTapsBeforeTheListsComeDoNothing checks.
        waitRequests();
        a.findViewById(R.id.btn_type).performClick();
        pickInDialog("食品饮料");
        waitTitles(rv, R.id.goodsname, NUTS, "店内自制·宝宝小馒头");
        type(a, R.id.ed_search, "坚果");
        a.findViewById(R.id.img_search).performClick();
        waitTitles(rv, R.id.goodsname, NUTS);
        // Searching by keyword puts the category button back to its placeholder text.
        assertEquals("请选择分类", text(a, R.id.btn_type));
        assertEquals(rv.getWidth(), row(rv, 0).getWidth());

        // The choice button passes the row's goods id and the type the chooser received on to the
        // setting form.
        row(rv, 0).findViewById(R.id.choice).performClick();
        Intent setting = started(ActivitysSettingActivity.class);
        assertEquals(202, setting.getIntExtra("id", 0));
        assertEquals(4, setting.getIntExtra("type", 0));
    }

    @Test
    public void filterTapsBeforeTheListsComeDoNothing() {
        // Both filter buttons are tapped before the list replies arrive; the tap below, made
        // afterwards, opens the dialog with the first category.
        ActivitesGoodsActivity a = tapBeforeReplies(ActivitesGoodsActivity.class,
                intent(ActivitesGoodsActivity.class).putExtra("type", 4), R.id.btn_type, R.id.btn_brand);
        a.findViewById(R.id.btn_type).performClick();
        assertEquals("母婴用品", dialogNames().get(0));
    }

    static ActivitysSettingActivity openSetting(int goodsId, int type) {
        ActivitysSettingActivity a = open(ActivitysSettingActivity.class,
                intent(ActivitysSettingActivity.class).putExtra("id", goodsId).putExtra("type", type));
        // Waiting for the goods name means callers fill the form only after it has loaded.
        waitFor("goods shown", () -> NUTS.equals(text(a, R.id.name)));
        return a;
    }

    /** Opens a time row's picker, turns the wheels to `when` (null: leave them at now) and confirms. */
    static void pickTime(Activity a, int rowId, Calendar when) {
        a.findViewById(rowId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // With when null the wheels keep the values the dialog opened with.
        if (when != null) {
            ((NumberPicker) d.findViewById(R.id.custom_date_picker_year)).setValue(when.get(Calendar.YEAR));
            ((NumberPicker) d.findViewById(R.id.custom_date_picker_month)).setValue(when.get(Calendar.MONTH) + 1);
            ((NumberPicker) d.findViewById(R.id.custom_date_picker_day)).setValue(when.get(Calendar.DAY_OF_MONTH));
        }
        // Only confirm writes the wheels back to the row's text; cancel leaves it, as the next
        // test checks.
        d.findViewById(R.id.custom_date_picker_confirm).performClick();
    }

    static void pickTimes(Activity a) {
        pickTime(a, R.id.linear_start_time, null);
        // The end is set two days after now while the start stays at now, so the end falls after
        // the start; only the date wheels are turned.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        pickTime(a, R.id.linear_end_time, end);
    }

    @Test
    public void timePickerOpensAtTheFieldsTimeAndCancelKeepsIt() {
        ActivitysSettingActivity a = openSetting(202, 4);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        pickTime(a, R.id.linear_end_time, end);
        String picked = text(a, R.id.tv_end_time);
        a.findViewById(R.id.linear_end_time).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Reopening the end picker shows the day chosen before, not today.
        assertEquals(end.get(Calendar.DAY_OF_MONTH), ((NumberPicker) d.findViewById(R.id.custom_date_picker_day)).getValue());
        d.findViewById(R.id.custom_date_picker_cancel).performClick();
        assertEquals(picked, text(a, R.id.tv_end_time));
    }

    @Test
    public void entersGoodsIntoAGroupBuyWithThePriceShownForIt() {
        ActivitysSettingActivity a = openSetting(202, 4);
        assertEquals("拼团活动 ¥108.00 建议零售价：¥79.00", text(a, R.id.title) + " " + text(a, R.id.mprice) + " " + text(a, R.id.price));
        // The type 4 form hides the linear_szhdj section, whereas the type 2 form below fills
        // ed_szhdj.
        assertEquals(View.GONE, a.findViewById(R.id.linear_szhdj).getVisibility());
        type(a, R.id.ed_szsps, "5");
        type(a, R.id.ed_szptj1, "69.00");
        type(a, R.id.ed_szctr1, "3");
        pickTimes(a);
        a.findViewById(R.id.submit).performClick();
        waitForToast("报名成功");
        assertEquals(true, a.isFinishing());

        // The same goods 202 entered under type 2 is refused because it is already entered in the
        // group buy above.
        ActivitysSettingActivity again = openSetting(202, 2);
        type(again, R.id.ed_szsps, "2");
        type(again, R.id.ed_szhdj, "70.00");
        pickTimes(again);
        again.findViewById(R.id.submit).performClick();
        waitForToast("该商品已报名其他活动");
    }

    @Test
    public void presaleWithoutDepositIsRefused() {
        ActivitysSettingActivity a = openSetting(202, 3);
        type(a, R.id.ed_szsps, "5");
        type(a, R.id.ed_szptj1, "69.00");
        type(a, R.id.ed_szctr1, "3");
        type(a, R.id.ed_szptj2, "65.00");
        type(a, R.id.ed_szctr2, "6");
        pickTimes(a);
        a.findViewById(R.id.submit).performClick();
        // Two tiers are filled but no deposit, so type 3 is refused with the deposit message and
        // then ends on login.
        waitForToast("请填写定金");
        waitForLogin();
    }
}
