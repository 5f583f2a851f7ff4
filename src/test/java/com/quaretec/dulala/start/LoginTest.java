/*
 * Robolectric tests of the start-up and login flow: the launch splash, a login that stores the
 * session and opens the main screen, refusals of bad input and of a missing network, the way back
 * to login after the session is lost, the default failure toasts of OnResponseListener, and the
 * request built to cancel a refund. The tests drive the screens through their views and the main
 * looper, then read the results from toasts, the application's SpUtil store and the intents the
 * screens start. logIn and waitForNewGoods are static so MainShellTest can reuse them.
 */
package com.quaretec.dulala.start;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quaretec.dulala.AppTestBase;
import com.quaretec.dulala.R;
import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.OnResponseListener;
import com.quaretec.dulala.model.SessionBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.ui.PushActivity;
import com.quaretec.dulala.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Types the credentials into the login screen, taps 登录 and returns the MainActivity intent it starts. */
    static Intent logIn(LoginActivity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.ed_phone)).setText(mobile);
        ((EditText) a.findViewById(R.id.ed_pwd)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        // The intent is returned, not launched, so each caller builds MainActivity from it itself
        // and can choose what happens to the login screen first.
        return waitForStarted(MainActivity.class);
    }

    /**
     * Callers use this as the point where the home screen has loaded its goods; it fails the test
     * if the first product's name differs.
     */
    static void waitForNewGoods(MainActivity m) {
        RecyclerView rv = (RecyclerView) m.findViewById(R.id.rlv1);
        // Both parts are needed: the count can reach six before row 0 has been laid out, and the
        // name check below would then get a null view holder.
        waitFor("home goods", () -> rv.getAdapter().getItemCount() == 6 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("源头工厂316保温杯 500ml", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.name));
    }

    @Test
    public void launcherSplashAsksPermissionsAndOpensLoginAfterThreeSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry of the package must be PushActivity, so the splash is what starts
        // first.
        assertEquals(PushActivity.class.getName(), launch.getComponent().getClassName());
        // One permission granted already: the others are still asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PushActivity p = Robolectric.buildActivity(PushActivity.class, launch).setup().get();
        assertTrue(Arrays.asList(shadowOf(p).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // At 2.5 s nothing may have started LoginActivity yet and the splash must not be
        // finishing; the loop drains every intent started so far and rejects only those aimed at
        // LoginActivity, with a null component compared as an empty name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            assertNotEquals(LoginActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }
        assertFalse(p.isFinishing());
        // Another 0.6 s brings the total to 3.1 s, past the three seconds in the test name, so the
        // next started intent must be LoginActivity and the splash must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void loginStoresTheSessionAndOpensMainWithHomeFromServer() {
        LoginActivity a = open(LoginActivity.class);
        Intent main = logIn(a, OWNER_MOBILE, OWNER_PASSWORD);
        // The login screen must finish once it has started MainActivity.
        assertTrue(a.isFinishing());
        SpUtil sp = DllApplication.getInstance().getSpUtil();
        assertEquals(OWNER_MOBILE, sp.getString("mobile"));
        // The mobile is kept but the password must be stored as an empty string, while a non-empty
        // session id is saved.
        assertEquals("", sp.getString("password"));
        assertNotEquals("", sp.getString("sessionId"));
        assertTrue(sp.getBoolean("isLogin", false));
        // loginModel must be stored as JSON text whose result field is 1.
        assertTrue(sp.getString("loginModel").contains("\"result\":1"));
        // MainActivity is built from the intent the login produced, and its home title and goods
        // must show.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("独家宝贝商城", text(m, R.id.tv_title_content));
        waitForNewGoods(m);
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndNoNetwork() {
        LoginActivity a = open(LoginActivity.class);
        // With both fields empty, the phone check is the one that answers.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_phone)).setText(OWNER_MOBILE);
        a.findViewById(R.id.btn_login).performClick();
        // The password check only answers once the phone is filled.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_pwd)).setText("654321");
        a.findViewById(R.id.btn_login).performClick();
        // A wrong password is answered later, so its toast is waited for instead of read at once;
        // afterwards the latest dialog must no longer be showing.
        waitForToast("密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next login must toast at once, without waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) a.findViewById(R.id.ed_pwd)).setText(OWNER_PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("网络状态不可用，请检查网络 ！", ShadowToast.getTextOfLatestToast());
        // The condition is always false, so this only lets 500 pass; after that nothing may have
        // started, the screen stays open and no session id is stored.
        idleUntil(() -> false, 500);
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
        assertEquals("", DllApplication.getInstance().getSpUtil().getString("sessionId"));
    }

    @Test
    public void lostSessionReturnsToLoginAndLoggingInAgainWorks() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent main = logIn(first.get(), OWNER_MOBILE, OWNER_PASSWORD);
        // The first login screen is torn down before the session is lost, so only the new
        // MainActivity is alive when the loss is noticed.
        first.pause().stop().destroy();
        loseSession();
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // With the session gone, opening the member tab must send the user back to login.
        m.findViewById(R.id.hyzx).performClick();
        Intent back = waitForStarted(LoginActivity.class);
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK and MainActivity must finish.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(m.isFinishing());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // The new login screen is filled with the stored mobile and an empty password, as the
        // first login stored them.
        assertEquals(OWNER_MOBILE, text(again, R.id.ed_phone));
        assertEquals("", text(again, R.id.ed_pwd));
        type(again, R.id.ed_pwd, OWNER_PASSWORD);
        again.findViewById(R.id.btn_login).performClick();
        MainActivity m2 = Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup().get();
        waitForNewGoods(m2);
    }

    @Test
    public void listenerWithoutContextToastsFailures() {
        OnResponseListener<SessionBean> l = new OnResponseListener<SessionBean>() {
            @Override
            protected void onSuccess(SessionBean response) {
            }
        };
        // The anonymous listener only overrides onSuccess, so a 500 error reply goes to its
        // default handling, which must toast the code and a message.
        l.onResponse(null, Response.<SessionBean>error(500, ResponseBody.create(null, "")));
        assertEquals("500:服务器内部错误", ShadowToast.getTextOfLatestToast());
        // A transport failure must toast the exception's message unchanged.
        l.onFailure(null, new IOException("连接超时"));
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundCancelSendsNoFixedRefundId() {
        // The refund to cancel is the one named in the body, as for the other refund operations.
        Request r = HttpAdapter.getService().getCancellationRefund(json("{\"refund_id\":7}")).request();
        assertEquals("refund.operation.cancel", r.url().queryParameter("route"));
        // The route stays in the query string while refund_id must not appear there.
        assertNull(r.url().queryParameter("refund_id"));
    }
}
