/*
 * Exercises the forgot-password screen under Robolectric: a full reset with picture and SMS codes,
 * the order in which empty fields are refused, and the cases that send the user back to login.
 * typePicture reads the code the captcha view generated and types it, so tests pass the picture
 * check without knowing the code in advance. The SMS code is captured while the send button is
 * tapped, and a reset is proven by logging in with the old password, which fails, and then the new
 * one.
 */
package com.quaretec.dulala.start;

import android.content.Intent;
import android.widget.Button;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.ForgetActivity;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.view.AuthCodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetTest extends AppTestBase {

    /** Types the picture code the screen draws. */
    static void typePicture(ForgetActivity f) {
        type(f, R.id.ed_txyzm, ((AuthCodeView) f.findViewById(R.id.AuthCodeView)).getAuthCode());
    }

    @Test
    public void resetPasswordWithSmsCodeThenTheNewPasswordLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.btn_forgetpwd).performClick();
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, waitForStarted(ForgetActivity.class)).setup().get();
        type(f, R.id.ed_phone, OWNER_MOBILE);
        typePicture(f);
        // The code is taken from the SMS sent while the block runs; the block waits for the sent
        // toast, so the request has finished before the code is used.
        String code = smsCodeDuring(OWNER_MOBILE, () -> {
            f.findViewById(R.id.btn_captcha).performClick();
            waitForToast("验证码已发送");
        });
        Button captcha = (Button) f.findViewById(R.id.btn_captcha);
        // Once the code is sent the button is disabled and shows a countdown ending in the resend
        // text.
        assertFalse(captcha.isEnabled());
        assertTrue(captcha.getText().toString().endsWith("s后重新发送"));
        type(f, R.id.ed_yzm, code);
        type(f, R.id.ed_pwd, "654321");
        type(f, R.id.ed_rpwd, "654321");
        f.findViewById(R.id.submit).performClick();
        waitForToast("修改成功");
        assertTrue(f.isFinishing());
        // The old password must now be refused, and the new one logs in through LoginTest.logIn.
        type(login, R.id.ed_phone, OWNER_MOBILE);
        type(login, R.id.ed_pwd, OWNER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        LoginTest.logIn(login, OWNER_MOBILE, "654321");
    }

    @Test
    public void forgetRefusesEmptyFields() {
        ForgetActivity f = open(ForgetActivity.class);
        // Empty fields are refused one per tap in a fixed order: phone, SMS code, password, then
        // confirmation, each check passing only once the earlier fields are filled.
        f.findViewById(R.id.btn_captcha).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.submit).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.ed_phone, OWNER_MOBILE);
        f.findViewById(R.id.submit).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.ed_yzm, "123456");
        f.findViewById(R.id.submit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(f, R.id.ed_pwd, "654321");
        f.findViewById(R.id.submit).performClick();
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong picture code stops the SMS request and the reset.
        type(f, R.id.ed_rpwd, "654321");
        type(f, R.id.ed_txyzm, "0000");
        f.findViewById(R.id.submit).performClick();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        f.findViewById(R.id.btn_captcha).performClick();
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // Idling afterwards shows no later response replaces the toast; the send button never
        // enters its countdown, nothing starts and the screen stays open.
        idleUntil(() -> false, 300);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(f.findViewById(R.id.btn_captcha).isEnabled());
        assertNull(nextStarted());
        assertFalse(f.isFinishing());
    }

    @Test
    public void refusedCodeOrUnknownPhoneReturnsToLoginAndKeepsThePassword() {
        ForgetActivity f = open(ForgetActivity.class);
        // An unregistered number is refused when the code is sent, and login is started with
        // FLAG_ACTIVITY_CLEAR_TASK, which clears the task's earlier activities.
        type(f, R.id.ed_phone, "13900000000");
        typePicture(f);
        f.findViewById(R.id.btn_captcha).performClick();
        waitForToast("该手机号未注册");
        Intent back = waitForStarted(LoginActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        ForgetActivity f2 = open(ForgetActivity.class);
        type(f2, R.id.ed_phone, OWNER_MOBILE);
        typePicture(f2);
        // A wrong SMS code fails the reset and also returns to login; the original password still
        // logs in afterwards.
        type(f2, R.id.ed_yzm, "000000");
        type(f2, R.id.ed_pwd, "654321");
        type(f2, R.id.ed_rpwd, "654321");
        f2.findViewById(R.id.submit).performClick();
        waitForToast("修改失败");
        waitForStarted(LoginActivity.class);
        login(OWNER_MOBILE, OWNER_PASSWORD);
    }
}
