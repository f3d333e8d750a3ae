package com.velmedex.cloudcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.velmedex.cloudcamera.activity.LoginActivity;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in server, started once per run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static int accounts;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("cloudcamera.api.url", server.baseUrl());
        // RestClient keeps its Retrofit, and in it the first test's application, for the whole run.
        retrofitField().set(RestClient.getInstance(), null);
    }

    private static Field retrofitField() throws Exception {
        Field field = RestClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until no server call is under way and no callback waits. */
    protected static void waitForServer() {
        try {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Retrofit retrofit = (Retrofit) retrofitField().get(RestClient.getInstance());
                Dispatcher dispatcher = retrofit == null ? null : ((OkHttpClient) retrofit.callFactory()).dispatcher();
                if (dispatcher == null || dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                    if (dispatcher == null || dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0) {
                        return;
                    }
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the server the way RegisterActivity sends it; returns its user name. */
    protected static String newAccount(String password) {
        String userName = "user" + (++accounts) + System.nanoTime() % 100000;
        StubServer.Account account = new StubServer.Account();
        account.username = userName;
        account.password = Utils.get_SHA_512_Secure(password, userName);
        account.fullName = "Nguyen Van " + accounts;
        account.email = userName + "@example.com";
        account.type = "VIETTEL_IDC";
        server.accounts.put(userName, account);
        return userName;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        waitForServer();
    }

    /** Logs in from the launcher as a user does; returns the intent that it starts. */
    protected static Intent logIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edUserName, userName);
        type(login, R.id.edPassWord, password);
        click(login, R.id.btnLogin);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A new account, logged in, with MainActivity opened as the login leaves it. */
    protected static MainActivity loggedInMain() {
        String userName = newAccount("secret1");
        return startMain(logIn(userName, "secret1"));
    }

    /** Opens the drawer and taps its row: 0 live, 1 review, 2 camera, 3 group, 4 buy service, 5 logout. */
    protected static void openDrawerItem(MainActivity main, int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rvLeftMenu);
        menu.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = menu.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitForServer();
    }

    protected static MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForServer();
        return controller.get();
    }
}
