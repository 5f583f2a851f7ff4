package com.quaretec.dulala;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaretec.dulala.app.DllApplication;
import com.quaretec.dulala.base.ActivityManager;
import com.quaretec.dulala.http.HttpAdapter;
import com.quaretec.dulala.http.HttpApis;
import com.quaretec.dulala.model.ShoppingCartBean;
import com.quaretec.dulala.ui.LoginActivity;
import com.quaretec.dulala.ui.MainActivity;
import com.quaretec.dulala.view.library.PullToRefreshBase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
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

    /** The app's screen stack is static and outlives a test: each test starts with none, as a new process does. */
    @Before
    public void forgetScreens() {
        ActivityManager screens = ActivityManager.getInstance();
        while (screens.getCurrentActivity() != null) {
            screens.removeActivity(screens.getCurrentActivity());
        }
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

    /** Moves the main looper's clock 2 s on: past a pull's closing delay and a screen's close after its success toast. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits until the progress dialog shown last is closed (the reply has arrived). */
    public static void waitDone() {
        waitFor("reply", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /**
     * Waits until the app's HTTP client has no request on its way and their replies have run; for requests that
     * show no progress and whose reply may change nothing on screen.
     */
    public static void waitRequests() {
        Dispatcher d;
        try {
            Object handler = Proxy.getInvocationHandler(HttpAdapter.getService());
            Field retrofit = handler.getClass().getDeclaredField("this$0");
            retrofit.setAccessible(true);
            d = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        do {
            waitFor("requests", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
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

    /** Runs action while every request of the app fails on its way, as with no network ("网络连接失败"). */
    public static void offline(Runnable action) {
        try {
            Field service = HttpAdapter.class.getDeclaredField("service");
            service.setAccessible(true);
            service.set(null, new Retrofit.Builder().baseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url))
                    .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                        throw new IOException("网络连接失败");
                    }).build())
                    .addConverterFactory(GsonConverterFactory.create()).build().create(HttpApis.class));
            try {
                action.run();
            } finally {
                service.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static RequestBody json(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, intent(cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets the activities the app has started so far and returns the last of them, or null. */
    public static Intent drainStarted() {
        Intent last = null;
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            last = i;
        }
        return last;
    }

    /** Asserts that the next activity the app started is of class cls, and returns its intent. */
    public static Intent started(Class<?> cls) {
        Intent i = nextStarted();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Asserts that the last activity the app started (since the previous call) is of class cls, and returns its intent. */
    public static Intent startedOf(Class<?> cls) {
        Intent i = drainStarted();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits until the app starts an activity of this class (others started before it are skipped) and returns its intent. */
    public static Intent waitForStarted(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the app starts LoginActivity (a lost session). */
    public static void waitForLogin() {
        waitForStarted(LoginActivity.class);
    }

    /** MainActivity with the member-centre tab tapped, as the user opens it, once the seeded owner's profile shows. */
    public static MainActivity memberTab() {
        MainActivity m = open(MainActivity.class);
        m.findViewById(R.id.hyzx).performClick();
        waitFor("profile", () -> m.findViewById(R.id.text_user) != null && text(m, R.id.text_user).startsWith("都都小店"));
        return m;
    }

    /**
     * A pull gesture on a pull-to-refresh container, as a user makes it once the last pull has closed: its list
     * scrolled to the top and pulled down, or scrolled to the end and pulled up.
     */
    public static void pull(View container, boolean down) {
        settle();
        View inner = ((PullToRefreshBase<?>) container).getRefreshableView();
        for (int k = 0; k < 100 && inner instanceof ListView && inner.canScrollVertically(down ? -1 : 1); k++) {
            ((ListView) inner).scrollListBy(down ? -1000 : 1000);
        }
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

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The list of a screen: the view with this id, or the list inside it when it is a pull-to-refresh container. */
    public static <T extends View> T list(Activity a, int id) {
        return list(a.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T list(View v) {
        return (T) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** The views a ListView's adapter draws for its data rows (header and footer rows left out). */
    public static List<View> rowViews(ListView lv) {
        List<View> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(lv.getAdapter().getView(i, null, lv));
        }
        return out;
    }

    /** The number of a ListView's data rows (header and footer rows left out). */
    public static int rowCount(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The text of view id in every data row of the list. */
    public static List<String> rows(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        for (View v : rowViews(lv)) {
            out.add(text(v, id));
        }
        return out;
    }

    /** Taps a ListView row as a finger does (the adapter's view for it, then the item click). */
    public static void tapRow(ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** One text view of every RecyclerView row, in order (null while a row is not laid out). */
    public static List<String> cells(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            out.add(h == null ? null : text(h.itemView, id));
        }
        return out;
    }

    /** Waits until the rows show exactly these texts in view id, each row laid out. */
    public static void waitTitles(RecyclerView rv, int id, String... titles) {
        List<String> want = Arrays.asList(titles);
        waitFor("rows " + want, () -> want.equals(cells(rv, id)));
    }

    /** The laid-out row at this position. */
    public static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The view a RecyclerView's adapter binds at this position, in a holder of its own. */
    @SuppressWarnings("unchecked")
    public static View boundRow(RecyclerView rv, int position) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The views of this class under root, lists' rows left out. */
    public static <T extends View> List<T> views(View root, Class<T> cls) {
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

    /** Taps the text that says label in the dialog (a picker's 确定). */
    public static void tapText(Dialog d, String label) {
        for (TextView t : views(d.getWindow().getDecorView(), TextView.class)) {
            if (label.contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Runs action while copying standard output, then returns the last SMS code the server logged for mobile. */
    public static String smsCodeDuring(String mobile, Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                copy.write(b);
            }
        }, true));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        Matcher m = Pattern.compile("SMS code for " + mobile + ": (\\d+)").matcher(copy.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no SMS code logged", code);
        return code;
    }

    /** The cart quantity of the goods with this title in a cart channel (0 ordinary, 1 purchase), 0 when it is not there. */
    public static int cartTotal(String title, int channel) {
        try {
            ShoppingCartBean cart = HttpAdapter.getService().getShoppingCartList(json("{\"session_id\":\""
                    + DllApplication.getInstance().getSpUtil().getString("sessionId") + "\",\"channel\":\"" + channel + "\"}"))
                    .execute().body();
            for (ShoppingCartBean.DataBean d : cart.getData()) {
                if (d.getGoods().getTitle().equals(title)) {
                    return d.getTotal();
                }
            }
            return 0;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
