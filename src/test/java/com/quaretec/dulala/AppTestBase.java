package com.quaretec.dulala;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.ui.LoginActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the shop-server stand-in runs in-process on the address of the app's base-URL setting,
 * its state is reloaded from the seed before each test, and replies are awaited by running the main looper.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    /** The seeded shop owner. */
    public static final String OWNER_MOBILE = "13800000001";
    public static final String OWNER_PASSWORD = "123456";

    @Before
    public void startShopServer() {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        ShopServer.start(URI.create(baseUrl).getPort());
        ShopServer.reset();
        keepImagesOnThisMachine();
    }

    private static boolean picassoSet;

    /** Some screens name pictures on outside hosts (demo rows, fixed banners): the tests load only this machine's. */
    private static void keepImagesOnThisMachine() {
        if (picassoSet) {
            return;
        }
        picassoSet = true;
        android.content.Context app = RuntimeEnvironment.getApplication();
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new UrlConnectionDownloader(app) {
                @Override
                protected HttpURLConnection openConnection(Uri path) throws IOException {
                    if (!"127.0.0.1".equals(path.getHost())) {
                        throw new IOException("no outside host in tests: " + path.getHost());
                    }
                    return super.openConnection(path);
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
            // the app made its Picasso before the first test of this sandbox
        }
    }

    /** Runs the main looper until cond holds or timeoutMs passes. */
    public static boolean idleUntil(BooleanSupplier cond, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitFor(String what, BooleanSupplier cond) {
        assertTrue("timed out waiting for " + what, idleUntil(cond, 60000));
    }

    /** Waits until a toast with this text has been shown. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs the seeded shop owner in through the app's own routes and stores the session as LoginActivity does. */
    public static String login() {
        return login(OWNER_MOBILE, OWNER_PASSWORD);
    }

    public static String login(String mobile, String password) {
        try {
            String creds = "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}";
            String sessionId = HttpAdapter.getService().getSessionId(json(creds)).execute().body().getData();
            int result = HttpAdapter.getService().getLogin(json("{\"session_id\":\"" + sessionId + "\",\"mobile\":\""
                    + mobile + "\",\"password\":\"" + password + "\"}")).execute().body().getResult();
            assertEquals(1, result);
            DllApplication.getInstance().getSpUtil().putString("sessionId", sessionId);
            return sessionId;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the stored session one the server does not know. */
    public static void loseSession() {
        DllApplication.getInstance().getSpUtil().putString("sessionId", "lost-session");
    }

    public static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts LoginActivity (a lost session). */
    public static void waitForLogin() {
        waitFor("LoginActivity", () -> {
            Intent i = nextStarted();
            return i != null && i.getComponent() != null
                    && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }

    /** A pull gesture on a pull-to-refresh container: downward from the top, or upward from the bottom. */
    public static void pull(View container, boolean down) {
        long t = SystemClock.uptimeMillis();
        float from = down ? 100 : 400;
        float d = down ? 1 : -1;
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, from + d * 70, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, from + d * 200, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, from + d * 200, 0));
    }

    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        return ((TextView) v).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
