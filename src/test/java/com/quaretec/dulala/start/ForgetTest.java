package com.quaretec.dulala.start;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.ui.ForgetActivity;
import com.quaretec.dulala.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetTest extends AppTestBase {

    static void type(ForgetActivity f, int id, String s) {
        ((EditText) f.findViewById(id)).setText(s);
    }

    /** Taps 获取验证码 and returns the code the server wrote to its log. */
    static String sendCode(ForgetActivity f, String mobile) {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            f.findViewById(R.id.btn_captcha).performClick();
            waitForToast("验证码已发送");
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        assertTrue("no SMS code in the server log", m.find());
        return m.group(1);
    }

    @Test
    public void resetPasswordWithSmsCodeThenTheNewPasswordLogsIn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.btn_forgetpwd).performClick();
        ForgetActivity f = Robolectric.buildActivity(ForgetActivity.class, LoginTest.waitForStarted(ForgetActivity.class)).setup().get();
        type(f, R.id.ed_phone, OWNER_MOBILE);
        String code = sendCode(f, OWNER_MOBILE);
        Button captcha = (Button) f.findViewById(R.id.btn_captcha);
        assertFalse(captcha.isEnabled());
        assertTrue(captcha.getText().toString().endsWith("s后重新发送"));
        type(f, R.id.ed_yzm, code);
        type(f, R.id.ed_pwd, "654321");
        type(f, R.id.ed_rpwd, "654321");
        f.findViewById(R.id.submit).performClick();
        waitForToast("修改成功");
        assertTrue(f.isFinishing());
        ((EditText) login.findViewById(R.id.ed_phone)).setText(OWNER_MOBILE);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(OWNER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        LoginTest.logIn(login, OWNER_MOBILE, "654321");
    }

    @Test
    public void forgetRefusesEmptyFields() {
        ForgetActivity f = open(ForgetActivity.class);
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
        idleUntil(() -> false, 300);
        assertNull(nextStarted());
        assertFalse(f.isFinishing());
    }

    @Test
    public void refusedCodeOrUnknownPhoneReturnsToLoginAndKeepsThePassword() {
        ForgetActivity f = open(ForgetActivity.class);
        type(f, R.id.ed_phone, "13900000000");
        f.findViewById(R.id.btn_captcha).performClick();
        waitForToast("该手机号未注册");
        Intent back = LoginTest.waitForStarted(LoginActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        ForgetActivity f2 = open(ForgetActivity.class);
        type(f2, R.id.ed_phone, OWNER_MOBILE);
        type(f2, R.id.ed_yzm, "000000");
        type(f2, R.id.ed_pwd, "654321");
        type(f2, R.id.ed_rpwd, "654321");
        f2.findViewById(R.id.submit).performClick();
        waitForToast("修改失败");
        LoginTest.waitForStarted(LoginActivity.class);
        login(OWNER_MOBILE, OWNER_PASSWORD);
    }
}
