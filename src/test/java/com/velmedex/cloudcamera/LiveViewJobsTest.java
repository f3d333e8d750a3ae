package com.velmedex.cloudcamera;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.viewonline.fragment.ViewOnlineFragment;
import com.velmedex.cloudcamera.viewonline.object.ItemViewCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D1 to D5: the live view, the first screen after login. */
public class LiveViewJobsTest extends AppTestBase {

    /** A camera already added on the server (set-up, not the job under test), in group g or none; its stream plays. */
    static StubServer.Camera addedCamera(String user, String name, StubServer.Group g) {
        StubServer.Camera c = new StubServer.Camera();
        c.id = "T" + System.nanoTime();
        c.cloudId = "CLD" + c.id;
        c.name = name;
        c.owner = user;
        c.provider = "VT";
        c.groupId = g == null ? null : g.id;
        c.added = System.currentTimeMillis() - 5 * 3600_000L;
        synchronized (server) {
            server.cameras.put(c.id, c);
        }
        playable(liveUrl(c));
        return c;
    }

    static StubServer.Group group(String user, String name) {
        StubServer.Group g = new StubServer.Group();
        g.id = "G" + System.nanoTime();
        g.owner = user;
        g.name = name;
        synchronized (server) {
            server.groups.put(g.id, g);
        }
        return g;
    }

    static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    static String liveUrl(StubServer.Camera c) {
        return server.baseUrl().replace("http://", "rtsp://") + "live/" + c.cloudId;
    }

    static String user(MainActivity main) {
        return Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_UER_NAME);
    }

    static ItemViewCamera tile(int i) {
        return ViewOnlineFragment.listPlayerCamera.get(i);
    }

    static String name(ItemViewCamera tile) {
        return ((TextView) tile.findViewById(R.id.tvNameCamera)).getText().toString();
    }

    /** True when the view is in the part of the screen the user sees (not on a page beside it). */
    static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** True when the tile is on screen with its picture playing in it. */
    static boolean playsInTile(ItemViewCamera tile) {
        return onScreen(tile) && tile.isPlaying() && onScreen(tile.getmVideoView());
    }

    /** Touches the middle of a view on screen, as a finger does (what lies on top gets it), and runs what follows. */
    static void tap(View view) {
        assertTrue(onScreen(view) && view.isEnabled());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waitForServer();
    }

    /** A view of the dialogs on screen. */
    static <T extends View> T shownView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        throw new AssertionError("no dialog on screen shows " + id);
    }

    /** In the camera picker on screen: opens the group and taps the camera. */
    static void pick(String groupName, String cameraName) {
        ListView groups = shownView(R.id.lvGroupCamreraAdd);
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

    /** A new account's first live view lies under two hints; a tap on each clears it. */
    static void passHints(MainActivity main) {
        tap(main.findViewById(R.id.layoutParentViewHolo));
        tap(main.findViewById(R.id.layoutIntroView));
    }

    /** Taps the "+" tile and picks the camera. */
    static void addToView(String groupName, String cameraName) {
        tap(tile(ViewOnlineFragment.listPlayerCamera.size() - 1).findViewById(R.id.layoutViewAdd));
        pick(groupName, cameraName);
    }

    /** MainActivity as the login leaves it, with its controller for rotating and closing. */
    static ActivityController<MainActivity> loggedInController() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, logIn(newAccount("secret1"), "secret1")).setup();
        waitForServer();
        return c;
    }

    /** Turns the phone to landscape or back to portrait. */
    static void turn(ActivityController<MainActivity> c, boolean land) {
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        c.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        waitForServer();
    }

    @Test
    public void addCameraToViewPlaysItAndKeepsItForTheNextStart() {
        ActivityController<MainActivity> first = loggedInController();
        String user = user(first.get());
        passHints(first.get());
        assertEquals("OK", Prefs.getInstance().getStringValue(first.get(), Contants.KEY_SHA_INTRO + user));
        StubServer.Camera cam = addedCamera(user, "Front door", null);
        addToView(first.get().getString(R.string.lable_not_group), "Front door");
        assertEquals("Front door", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
        String kept = Prefs.getInstance().getStringValue(first.get(), Contants.KEY_SHA_LIST_CAM + user);
        assertTrue(kept, kept.contains(liveUrl(cam)));
        first.pause().stop().destroy();

        Robolectric.buildActivity(MainActivity.class).setup();
        waitForServer();
        assertFalse(onScreen(ViewOnlineFragment.listPlayerCamera.get(0).getRootView().findViewById(R.id.layoutParentViewHolo)));
        assertEquals(2, ViewOnlineFragment.listPlayerCamera.size());
        assertEquals("Front door", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
    }

    @Test
    public void twoLayoutsWithPagesAndDots() {
        MainActivity main = loggedInMain();
        String user = user(main);
        passHints(main);
        StubServer.Group outside = group(user, "Outside");
        for (String n : new String[]{"Gate", "Yard", "Garage"}) {
            addedCamera(user, n, outside);
        }
        ViewPager pager = main.findViewById(R.id.pager);
        ViewGroup dots = main.findViewById(R.id.indicator);
        addToView("Outside", "Gate");
        addToView("Outside", "Yard");
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1, false);
        idle(1000);
        addToView("Outside", "Garage");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(playsInTile(tile(2)));
        assertTrue(onScreen(tile(3).findViewById(R.id.layoutViewAdd)));
        assertFalse(onScreen(tile(0)));
        pager.setCurrentItem(0, false);
        idle(1000);
        assertTrue(playsInTile(tile(0)) && playsInTile(tile(1)));
        assertFalse(onScreen(tile(2)));
        assertEquals(1f, dots.getChildAt(0).getAlpha(), 0);
        assertTrue(dots.getChildAt(1).getAlpha() < 1f);

        tap(main.findViewById(R.id.layoutFuntionLayout2));
        idle(1000);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(name(tile(i)), playsInTile(tile(i)));
        }
        assertEquals("2", Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_TYPE_LAYOUT_VIEW + user));
    }

    @Test
    public void selectedTileIsRefreshedFromTheServerOrDeleted() {
        MainActivity main = loggedInMain();
        String user = user(main);
        passHints(main);
        StubServer.Camera a = addedCamera(user, "Shop", null), b = addedCamera(user, "Store", null);
        String none = main.getString(R.string.lable_not_group);
        addToView(none, "Shop");
        addToView(none, "Store");
        tap(tile(0).findViewById(R.id.layoutView));
        assertTrue(tile(0).findViewById(R.id.imgDeleteViewCamera).isShown());
        assertFalse(tile(1).findViewById(R.id.imgDeleteViewCamera).isShown());

        // The camera's stream moves to a relay; the old address no longer plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(liveUrl(a)), new IOException("gone"));
        synchronized (server) {
            a.sourceStream = "rtsp://relay.example/shop2";
        }
        playable(a.sourceStream);
        tap(tile(0).findViewById(R.id.imgRefreshPlayer));
        assertTrue(playsInTile(tile(0)));
        String kept = Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_LIST_CAM + user);
        assertTrue(kept, kept.contains("rtsp://relay.example/shop2"));

        tap(tile(0).findViewById(R.id.imgDeleteViewCamera));
        assertEquals(2, ViewOnlineFragment.listPlayerCamera.size());
        assertEquals("Store", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
        kept = Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_LIST_CAM + user);
        assertFalse(kept, kept.contains("Shop"));
        assertTrue(kept, kept.contains(b.cloudId));
    }

    @Test
    public void fullScreenWithSoundAndBack() {
        ActivityController<MainActivity> c = loggedInController();
        MainActivity main = c.get();
        passHints(main);
        addedCamera(user(main), "Lobby", null);
        addToView(main.getString(R.string.lable_not_group), "Lobby");
        ImageView volume = main.findViewById(R.id.imgVolume);

        tap(tile(0).findViewById(R.id.layoutView));
        tap(tile(0).findViewById(R.id.imgFullScreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        turn(c, true);
        ViewGroup full = main.findViewById(R.id.layoutFullScreenPlayer);
        assertTrue(full.isShown());
        assertEquals(tile(0).getmVideoView(), full.getChildAt(0));
        assertTrue(tile(0).isPlaying());
        assertFalse(main.findViewById(R.id.layoutParentViewOnline).isShown());
        assertFalse(main.findViewById(R.id.layoutBar).isShown());
        assertEquals(R.drawable.ic_volume_on, shadowOf(volume.getDrawable()).getCreatedFromResId());
        tap(volume);
        assertEquals(R.drawable.ic_volume_off, shadowOf(volume.getDrawable()).getCreatedFromResId());

        tap(main.findViewById(R.id.imgCloseFullPlayer));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        turn(c, false);
        assertFalse(full.isShown());
        assertTrue(main.findViewById(R.id.layoutBar).isShown());
        assertTrue(playsInTile(tile(0)));

        // Turning the phone with no tile selected leaves the tiles as they are.
        tap(tile(0).findViewById(R.id.layoutView));
        turn(c, true);
        turn(c, false);
        assertTrue(playsInTile(tile(0)));
    }

    @Test
    public void ptzOfTheSelectedTileGoesToTheServer() {
        MainActivity main = loggedInMain();
        String user = user(main);
        passHints(main);
        StubServer.Camera cam = addedCamera(user, "Hall", null);
        addToView(main.getString(R.string.lable_not_group), "Hall");
        assertFalse(main.findViewById(R.id.layoutFuntionPTZ).isEnabled());
        tap(tile(0).findViewById(R.id.layoutView));
        tap(main.findViewById(R.id.layoutFuntionPTZ));
        idle(500);
        tap(main.findViewById(R.id.layoutPtzRight));
        tap(main.findViewById(R.id.layoutPtzRight));
        tap(main.findViewById(R.id.layoutPtzUp));
        assertNull(cam.lastMove);
        idle(1100);
        assertArrayEquals(new float[]{0.2f, 0.1f, 0f}, cam.lastMove, 0.0001f);
        tap(main.findViewById(R.id.layoutFuntionZoomIn));
        idle(1100);
        assertArrayEquals(new float[]{0f, 0f, 0.1f}, cam.lastMove, 0.0001f);
    }
}
