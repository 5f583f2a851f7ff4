/*
 * Tests the settings screen and the screens it opens: the profile with its sex and birthday
 * pickers and saving, the pay password (first set, then changed by SMS code), the bank card, and a
 * baby stage that can be set once. setting opens the screen and waits for the phone number, so
 * each test starts from a loaded profile. Picker dialogs are driven through their ListView wheels,
 * which wheels lays out before rows are tapped. Saves are checked again by opening a fresh screen.
 * Several cases check that a refused request or a lost session leads to the login screen.
 */
package com.quaretec.dulala.member;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.membercenter.BabyStageActivity;
import com.quaretec.dulala.ui.membercenter.BankCardInfoActivity;
import com.quaretec.dulala.ui.membercenter.ModifyPaymentPasswordActivity;
import com.quaretec.dulala.ui.membercenter.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingTest extends MemberTestBase {

    static SettingActivity setting() {
        SettingActivity a = open(SettingActivity.class);
        // An empty phone text means the profile has not loaded yet.
        waitFor("profile", () -> !text(a, R.id.tv_phone).isEmpty());
        return a;
    }

    /** The picker dialog's wheels, in order, laid out. */
    static List<ListView> wheels(Dialog d) {
        // The lists are collected from the dialog's decor view, so their order is the wheels'
        // order in the view tree: year, month and day for the date picker.
        List<ListView> out = views(d.getWindow().getDecorView(), ListView.class);
        for (ListView lv : out) {
            // Each wheel is given a size by hand before its rows are tapped: measure(0, 0) passes
            // UNSPECIFIED specs, then layout fixes a 400 by 2000 box.
            lv.measure(0, 0);
            lv.layout(0, 0, 400, 2000);
        }
        return out;
    }

    @Test
    public void showsAndSavesProfileWithPickedSexAndBirthday() {
        login();
        SettingActivity a = setting();
        assertEquals("13800000001", text(a, R.id.tv_phone));
        assertEquals("张晓丽", text(a, R.id.ed_name));
        assertEquals("1990-05-20", text(a, R.id.tv_shengri));
        assertEquals("zhangxl_wx", text(a, R.id.ed_weichatno));
        assertEquals("女", text(a, R.id.tv_sex));

        a.findViewById(R.id.tv_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // Row 0 of the sex wheel is 男, which replaces the profile's 女.
        tapRow(wheels(sex).get(0), 0);
        tapText(sex, "确定");
        assertEquals("男", text(a, R.id.tv_sex));

        a.findViewById(R.id.tv_shengri).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        List<ListView> w = wheels(date);
        ListView years = w.get(0);
        // The year wheel runs from 1900 up to the current year.
        assertEquals("1900", years.getAdapter().getItem(0));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
                years.getAdapter().getItem(years.getAdapter().getCount() - 1));
        // Index 88 is 1900 + 88 = 1988; month index 2 and day index 14 then give 1988-03-15.
        tapRow(years, 1988 - 1900);
        tapRow(w.get(1), 2);
        tapRow(w.get(2), 14);
        tapText(date, "确定");
        assertEquals("1988-03-15", text(a, R.id.tv_shengri));

        ((EditText) a.findViewById(R.id.ed_name)).setText("张小丽");
        ((EditText) a.findViewById(R.id.ed_weichatno)).setText("xl_new");
        ((EditText) a.findViewById(R.id.ed_zhifubao)).setText("xl@example.com");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");
        // The screen closes after its save toast, and a new screen shows every saved field.
        closesAfterDelay(a);

        SettingActivity b = setting();
        assertEquals("张小丽", text(b, R.id.ed_name));
        assertEquals("1988-03-15", text(b, R.id.tv_shengri));
        assertEquals("男", text(b, R.id.tv_sex));
        assertEquals("xl_new", text(b, R.id.ed_weichatno));
        assertEquals("xl@example.com", text(b, R.id.ed_zhifubao));
    }

    @Test
    public void saveRefusedKeepsScreenWithMessage() {
        login();
        SettingActivity a = setting();
        ((EditText) a.findViewById(R.id.ed_name)).setText("");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("请填写真实姓名");
        assertFalse(a.isFinishing());
    }

    /** After the profile failed to load, save and the baby-stage row neither send nor open anything. */
    @Test
    public void tapsAfterFailedProfileLoadDoNothing() {
        login();
        // A one-element array holds the activity because the lambda can only capture effectively
        // final locals.
        SettingActivity[] a = new SettingActivity[1];
        offline(() -> {
            a[0] = open(SettingActivity.class);
            waitForToast("网络连接失败");
        });
        drainStarted();
        a[0].findViewById(R.id.btn_ok).performClick();
        a[0].findViewById(R.id.tv_baobaojieduan).performClick();
        waitRequests();
        // Neither tap started a screen. Requests are settled first, so a late start would still be
        // seen.
        assertNull(nextStarted());
    }

    @Test
    public void lostSessionGoesToLogin() {
        // No login here: the screen is opened with a lost session and must go to login.
        loseSession();
        open(SettingActivity.class);
        waitForLogin();
    }

    @Test
    public void payPasswordEntryPassesFlagAndMobile() {
        login();
        SettingActivity a = setting();
        drainStarted();
        a.findViewById(R.id.tv_yuezifumima).performClick();
        // The condition takes started intents until one appears, then checks it at once: the pay
        // password screen, flag 2, and the mobile under the key moblie.
        waitFor("pay password screen", () -> {
            Intent i = nextStarted();
            if (i == null) {
                return false;
            }
            assertEquals(ModifyPaymentPasswordActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(2, i.getIntExtra("flag", 0));
            assertEquals("13800000001", i.getStringExtra("moblie"));
            return true;
        });
        a.findViewById(R.id.tv_yinhangka).performClick();
        started(BankCardInfoActivity.class);
    }

    static ModifyPaymentPasswordActivity payPassword(int flag, String mobile) {
        Intent i = intent(ModifyPaymentPasswordActivity.class).putExtra("flag", flag);
        // With null the mobile extra is left out; an empty string is still sent, as
        // payPasswordCodeNeedsMobile does.
        if (mobile != null) {
            i.putExtra("moblie", mobile);
        }
        return open(ModifyPaymentPasswordActivity.class, i);
    }

    @Test
    public void firstPayPasswordIsSetAndThenNeedsCode() {
        // This account has no pay password yet, so the screen opens with flag 1 and needs no code.
        login("13800000002", "123456");
        ModifyPaymentPasswordActivity a = payPassword(1, null);
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("密码不能为空");
        type(a, R.id.ed_pwd1, "654321");
        // 654321 and 654322 differ, so the save is refused.
        type(a, R.id.ed_pwd2, "654322");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("密码不一致");
        type(a, R.id.ed_pwd2, "654321");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");
        closesAfterDelay(a);

        SettingActivity s = setting();
        drainStarted();
        s.findViewById(R.id.tv_yuezifumima).performClick();
        // Once a pay password exists, settings opens the screen with flag 2 and the account's
        // mobile, which is the change by code.
        waitFor("pay password screen", () -> {
            Intent i = nextStarted();
            return i != null && i.getIntExtra("flag", 0) == 2 && "13800000002".equals(i.getStringExtra("moblie"));
        });
    }

    @Test
    public void changePayPasswordWithSmsCode() {
        login();
        ModifyPaymentPasswordActivity a = payPassword(2, "13800000001");
        assertEquals("13800000001", text(a, R.id.phone));
        type(a, R.id.ed_pwd, "112233");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("验证码不能为空");

        // smsCodeDuring returns the code sent to this mobile while the block runs.
        String code = smsCodeDuring("13800000001", () -> {
            a.findViewById(R.id.btn_captcha).performClick();
            waitForToast("验证码已发送");
        });
        // After a code is sent, the code button is disabled and shows a countdown.
        assertFalse(a.findViewById(R.id.btn_captcha).isEnabled());
        assertTrue(text(a, R.id.btn_captcha).endsWith("s后重新发送"));

        type(a, R.id.captcha, code);
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");

        // the code is spent: sending it again is refused, which the screen takes as a lost session
        ModifyPaymentPasswordActivity b = payPassword(2, "13800000001");
        type(b, R.id.captcha, code);
        type(b, R.id.ed_pwd, "445566");
        drainStarted();
        b.findViewById(R.id.btn_ok).performClick();
        // Along with the failure toast, the login screen is started.
        waitForToast("修改失败");
        started(LoginActivity.class);
    }

    @Test
    public void payPasswordCodeNeedsMobile() {
        login();
        // With an empty mobile, both the code button and the save refuse with the same toast.
        ModifyPaymentPasswordActivity a = payPassword(2, "");
        a.findViewById(R.id.btn_captcha).performClick();
        waitForToast("手机号不能为空");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("手机号不能为空");
    }

    @Test
    public void bankCardShownAndSaved() {
        login();
        BankCardInfoActivity a = open(BankCardInfoActivity.class);
        waitFor("card", () -> text(a, R.id.ed_zh).equals("6222020200112233445"));
        assertEquals("中国工商银行", text(a, R.id.ed_khh));
        assertEquals("望京支行", text(a, R.id.ed_khhzh));
        type(a, R.id.ed_khh, "招商银行");
        // The save changes bank and number, and a new screen reads both back.
        type(a, R.id.ed_zh, "6225880011223344");
        a.findViewById(R.id.btn_tijiao).performClick();
        waitForToast("保存成功");
        closesAfterDelay(a);

        BankCardInfoActivity b = open(BankCardInfoActivity.class);
        waitFor("saved card", () -> text(b, R.id.ed_zh).equals("6225880011223344"));
        assertEquals("招商银行", text(b, R.id.ed_khh));
    }

    @Test
    public void bankCardRefusedGoesToLogin() {
        login();
        BankCardInfoActivity a = open(BankCardInfoActivity.class);
        waitFor("card", () -> !text(a, R.id.ed_zh).isEmpty());
        // 12ab is not a valid card number; the refusal leads to login.
        type(a, R.id.ed_zh, "12ab");
        drainStarted();
        a.findViewById(R.id.btn_tijiao).performClick();
        waitForLogin();
    }

    @Test
    public void babyStageSetOnceFromSetting() {
        login();
        SettingActivity s = setting();
        drainStarted();
        s.findViewById(R.id.tv_baobaojieduan).performClick();
        started(BabyStageActivity.class);

        BabyStageActivity a = open(BabyStageActivity.class);
        // A value of two spaces counts as empty.
        type(a, R.id.ed_info, "  ");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("宝宝阶段信息 不能为空");
        type(a, R.id.ed_info, "6-12个月");
        a.findViewById(R.id.btn_ok).performClick();
        waitForToast("保存成功");
        closesAfterDelay(a);

        // The settings screen is still open under the closed stage screen; pulling it down reloads
        // the profile with the new stage.
        pull(s.findViewById(R.id.setting_pscrollview), true);
        waitFor("stage", () -> text(s, R.id.tv_baobaojieduan).equals("6-12个月"));
        drainStarted();
        s.findViewById(R.id.tv_baobaojieduan).performClick();
        // Once a stage is set, the row opens nothing.
        assertNull(nextStarted());
    }
}
