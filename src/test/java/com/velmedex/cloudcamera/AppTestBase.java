package com.velmedex.cloudcamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.LoginActivity;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in server, started once per run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    private static int accounts, ids = 900000;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("cloudcamera.api.url", server.baseUrl());
        server.fail(null, 0);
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
        idle(1000);
        View row = menu.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(menu, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(menu, MotionEvent.ACTION_UP, x, y, 50);
        waitForServer();
    }

    protected static MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForServer();
        return controller.get();
    }

    /** The logged-in user's name, as the login stored it. */
    protected static String user() {
        return Prefs.getInstance().getStringValue(RuntimeEnvironment.getApplication(), Contants.KEY_SHA_UER_NAME);
    }

    /** The app's string resource id, formatted with args. */
    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The text of the activity's TextView id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Puts the user's camera straight into the server (set-up, not the job under test), in group g or none.
     * Its id is a number (the package screens need one); it was added 5 hours ago (one recording an hour since).
     */
    protected static StubServer.Camera camera(String user, String name, StubServer.Group g) {
        StubServer.Camera c = new StubServer.Camera();
        c.id = String.valueOf(++ids);
        c.owner = user;
        c.name = name;
        c.cloudId = "VT" + c.id;
        c.provider = "VT";
        c.groupId = g == null ? null : g.id;
        c.added = System.currentTimeMillis() - 5 * 3600_000L;
        synchronized (server) {
            server.cameras.put(c.id, c);
        }
        return c;
    }

    /** Puts the user's group straight into the server (set-up, not the job under test). */
    protected static StubServer.Group group(String user, String name) {
        StubServer.Group g = new StubServer.Group();
        g.id = String.valueOf(++ids);
        g.owner = user;
        g.name = name;
        synchronized (server) {
            server.groups.put(g.id, g);
        }
        return g;
    }

    /** Lets the media player play the url (10 s long). */
    protected static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The camera's live stream as the server gives it. */
    protected static String liveUrl(StubServer.Camera c) {
        return c.sourceStream != null ? c.sourceStream : server.baseUrl().replace("http://", "rtsp://") + "live/" + c.cloudId;
    }

    /** Makes the camera's live stream playable; returns the camera. */
    protected static StubServer.Camera playing(StubServer.Camera c) {
        playable(liveUrl(c));
        return c;
    }

    /** Runs the main looper for millis of clock time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper for millis of clock time, then waits for the server. */
    protected static void idleAndWait(long millis) {
        idle(millis);
        waitForServer();
    }

    /** Sends the view a touch event at (x, y), after millis past the gesture's start (the clock's now). */
    protected static void touch(View view, int action, float x, float y, long after) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + after, action, x, y, 0));
    }

    /** Sends the view a touch event at (x, y), timed at the gesture's start. */
    protected static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, 0);
    }

    /** True when the view is in the part of the screen the user sees (not on a page beside it). */
    protected static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Touches the middle of a view on screen, as a finger does (what lies on top gets it), and runs what follows. */
    protected static void tap(View view) {
        assertTrue(onScreen(view) && view.isEnabled());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y, 0);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y, 50);
        idleAndWait(100);
    }

    /** Swipes row position of the SwipeMenuListView listId to the left and taps button index of the menu it shows. */
    protected static void swipeMenu(Activity activity, int listId, int position, int index) {
        idle(1000);
        ListView list = (ListView) activity.findViewById(listId);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y);
        for (int x = row.getWidth() - 40; x > 0; x -= 40) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 10, y);
        idle(1000);
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        View button = menu.getChildAt(index);
        float bx = row.getLeft() + menu.getLeft() + menu.getTranslationX() + button.getLeft() + button.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, bx, y);
        touch(list, MotionEvent.ACTION_UP, bx, y);
        waitForServer();
    }

    /**
     * Pulls the list down as the user does and checks that it refreshes. The layout then calls its listener when
     * its spinner animation ends, which Robolectric does not draw: that end is signalled as a draw pass would.
     */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 50);
        for (int y = 80; y < 1200; y += 40) {
            touch(refresh, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 100, 1200);
        assertTrue(refresh.isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refresh.getChildAt(i));
            }
        }
        waitForServer();
    }

    /** True while a progress dialog is on screen. */
    protected static boolean loading() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && shown.isShowing()) return true;
        }
        return false;
    }

    /** The dialog on screen, shown last, that holds the view id (progress dialogs hold none of the app's views). */
    protected static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog on screen shows " + id);
    }

    /** The view id of the dialog on screen that holds it. */
    protected static <T extends View> T dialogView(int id) {
        return dialog(id).findViewById(id);
    }

    /** The text of the TextView id of the dialog on screen that holds it. */
    protected static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    /** Taps the view id of the dialog on screen that holds it. */
    protected static void tapInDialog(int id) {
        dialogView(id).performClick();
        waitForServer();
    }

    /** In the camera picker on screen: opens the group and taps the camera. */
    protected static void pick(String groupName, String cameraName) {
        ListView groups = dialogView(R.id.lvGroupCamreraAdd);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvHeaderGroup)).getText().toString().equals(groupName)) {
                tap((View) row.findViewById(R.id.tvHeaderGroup).getParent());
                ViewGroup cams = row.findViewById(R.id.lvCameraInGroup);
                for (int j = 0; j < cams.getChildCount(); j++) {
                    if (((TextView) cams.getChildAt(j).findViewById(R.id.tvCameraInGrouop)).getText().toString().endsWith(cameraName)) {
                        tap(cams.getChildAt(j).findViewById(R.id.llCameraItem));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("not in the picker: " + groupName + " / " + cameraName);
    }

    /** The started activity of the given class, skipping others queued (the first start's NewCameraActivity). */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type);
    }

    /** Starts the activity that the intent names, which must be type, and waits for the server. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitForServer();
        return activity;
    }
}
