/*
 * Drives the live view that follows login under Robolectric against a StubServer: tiles that play
 * camera streams, pages with dots, layouts, full screen and PTZ. The tiles are read from
 * ViewOnlineFragment's static listPlayerCamera in screen order, and its last entry is the "+" tile
 * that addToView taps. playsInTile is the main check: the tile is shown, its player plays, and its
 * video view is on screen. Per-user values are kept in Prefs under keys that end in the user name:
 * the hint flag, the list of tiles and the layout type. Tests that rotate or rebuild the screen
 * use an ActivityController from loggedInController, and turn changes qualifiers before handing
 * the new configuration to it.
 */
package com.velmedex.cloudcamera;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D1 to D5: the live view, the first screen after login. */
public class LiveViewJobsTest extends AppTestBase {

    private static ItemViewCamera tile(int i) {
        // Index order is tile order, so tile(size - 1) is the "+" tile.
        return ViewOnlineFragment.listPlayerCamera.get(i);
    }

    private static String name(ItemViewCamera tile) {
        return ((TextView) tile.findViewById(R.id.tvNameCamera)).getText().toString();
    }

    /** True when the tile is on screen with its picture playing in it. */
    private static boolean playsInTile(ItemViewCamera tile) {
        // All three must hold: a player reporting play inside a hidden tile, or a video view moved
        // elsewhere, does not count.
        return onScreen(tile) && tile.isPlaying() && onScreen(tile.getmVideoView());
    }

    /** A new account's first live view lies under two hints; a tap on each clears it. */
    private static void passHints(MainActivity main) {
        // The two hints lie one over the other, so they are cleared in this order.
        tap(main.findViewById(R.id.layoutParentViewHolo));
        tap(main.findViewById(R.id.layoutIntroView));
    }

    /** Taps the "+" tile and picks the camera. */
    private static void addToView(String groupName, String cameraName) {
        // The "+" tile is always last, so its index moves up by one with each camera added.
        tap(tile(ViewOnlineFragment.listPlayerCamera.size() - 1).findViewById(R.id.layoutViewAdd));
        pick(groupName, cameraName);
    }

    /** MainActivity as the login leaves it, with its controller for rotating and closing. */
    private static ActivityController<MainActivity> loggedInController() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, logIn(newAccount("secret1"), "secret1")).setup();
        // Waits until the login's server calls are answered so the tiles are built before the test
        // goes on.
        waitForServer();
        return c;
    }

    /** Turns the phone to landscape or back to portrait. */
    private static void turn(ActivityController<MainActivity> c, boolean land) {
        // Qualifiers are changed first so the configuration read on the next line already has the
        // new orientation.
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        c.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        waitForServer();
    }

    @Test
    public void addCameraToViewPlaysItAndKeepsItForTheNextStart() {
        ActivityController<MainActivity> first = loggedInController();
        String user = user();
        passHints(first.get());
        // Passing the hints stores "OK" for this user, which later keeps them from showing again.
        assertEquals("OK", Prefs.getInstance().getStringValue(first.get(), Contants.KEY_SHA_INTRO + user));
        StubServer.Camera cam = playing(camera(user, "Front door", null));
        // A camera with no group sits under the lable_not_group entry of the picker.
        addToView(first.get().getString(R.string.lable_not_group), "Front door");
        assertEquals("Front door", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
        String kept = Prefs.getInstance().getStringValue(first.get(), Contants.KEY_SHA_LIST_CAM + user);
        // The saved tile list must hold the camera's live URL so it can play after a restart.
        assertTrue(kept, kept.contains(liveUrl(cam)));
        first.pause().stop().destroy();

        // A new MainActivity is built after the first is destroyed, so tiles and hints can only
        // come from what was saved.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForServer();
        assertFalse(onScreen(ViewOnlineFragment.listPlayerCamera.get(0).getRootView().findViewById(R.id.layoutParentViewHolo)));
        // One camera tile plus the "+" tile.
        assertEquals(2, ViewOnlineFragment.listPlayerCamera.size());
        assertEquals("Front door", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
    }

    @Test
    public void pickerLeftUsableWhenAGroupFailsAndAsksAgainNextTime() {
        MainActivity main = loggedInMain();
        String user = user();
        passHints(main);
        playing(camera(user, "Porch", group(user, "Outside")));
        // The picker's per-group camera request fails with 500 for this one opening.
        server.fail("management/list-camera-by-bunch-id", 500);
        tap(tile(0).findViewById(R.id.layoutViewAdd));
        server.fail(null, 0);
        // After the failure no loading indicator may be left on; the back button must still close
        // the picker so it can be opened again.
        assertFalse(loading());
        tapInDialog(R.id.imgBackAddToView);
        addToView("Outside", "Porch");
        assertTrue(playsInTile(tile(0)));
    }

    @Test
    public void twoLayoutsWithPagesAndDots() {
        MainActivity main = loggedInMain();
        String user = user();
        passHints(main);
        StubServer.Group outside = group(user, "Outside");
        for (String n : new String[]{"Gate", "Yard", "Garage"}) {
            playing(camera(user, n, outside));
        }
        ViewPager pager = main.findViewById(R.id.pager);
        ViewGroup dots = main.findViewById(R.id.indicator);
        addToView("Outside", "Gate");
        addToView("Outside", "Yard");
        // Here pages hold two tiles: Gate, Yard and "+" make three tiles and two dots.
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1, false);
        idleAndWait(1000);
        // Added while on page 1, so Garage takes tile 2 and "+" moves to tile 3, still on two
        // pages.
        addToView("Outside", "Garage");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(playsInTile(tile(2)));
        assertTrue(onScreen(tile(3).findViewById(R.id.layoutViewAdd)));
        assertFalse(onScreen(tile(0)));
        pager.setCurrentItem(0, false);
        idleAndWait(1000);
        assertTrue(playsInTile(tile(0)) && playsInTile(tile(1)));
        assertFalse(onScreen(tile(2)));
        // The dot of the current page is fully opaque and the other is dimmed.
        assertEquals(1f, dots.getChildAt(0).getAlpha(), 0);
        assertTrue(dots.getChildAt(1).getAlpha() < 1f);

        // Layout 2 fits all four tiles on one page, so a single page and dot are left and every
        // camera plays.
        tap(main.findViewById(R.id.layoutFuntionLayout2));
        idleAndWait(1000);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(name(tile(i)), playsInTile(tile(i)));
        }
        // The chosen layout is saved for this user as "2".
        assertEquals("2", Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_TYPE_LAYOUT_VIEW + user));
    }

    /** The system rebuilds the screen (a settings change, a restart after the app was put away) on page 2. */
    @Test
    public void pagesAndLayoutsAfterTheScreenIsRebuilt() {
        ActivityController<MainActivity> c = loggedInController();
        String user = user();
        passHints(c.get());
        String none = c.get().getString(R.string.lable_not_group);
        for (String n : new String[]{"Gate", "Yard", "Garage"}) {
            playing(camera(user, n, null));
        }
        addToView(none, "Gate");
        addToView(none, "Yard");
        ((ViewPager) c.get().findViewById(R.id.pager)).setCurrentItem(1, false);
        idleAndWait(1000);
        c.recreate();
        waitForServer();
        addToView(none, "Garage");
        assertTrue(playsInTile(tile(2)));

        // A second rebuild, then the layout change must still give three playing tiles.
        c.recreate();
        waitForServer();
        tap(c.get().findViewById(R.id.layoutFuntionLayout2));
        idleAndWait(1000);
        for (int i = 0; i < 3; i++) {
            assertTrue(name(tile(i)), playsInTile(tile(i)));
        }
    }

    @Test
    public void selectedTileIsRefreshedFromTheServerOrDeleted() {
        MainActivity main = loggedInMain();
        String user = user();
        passHints(main);
        StubServer.Camera a = playing(camera(user, "Shop", null)), b = playing(camera(user, "Store", null));
        String none = main.getString(R.string.lable_not_group);
        addToView(none, "Shop");
        addToView(none, "Store");
        // Tapping a tile selects it; only the selected tile shows its delete icon.
        tap(tile(0).findViewById(R.id.layoutView));
        assertTrue(tile(0).findViewById(R.id.imgDeleteViewCamera).isShown());
        assertFalse(tile(1).findViewById(R.id.imgDeleteViewCamera).isShown());

        // The camera's stream moves to a relay; the old address no longer plays.
        ShadowMediaPlayer.addException(DataSource.toDataSource(liveUrl(a)), new IOException("gone"));
        // The record is changed under the server's lock so the server cannot read it halfway
        // through the change.
        synchronized (server) {
            a.sourceStream = "rtsp://relay.example/shop2";
        }
        playable(a.sourceStream);
        // Refresh must fetch the camera again, play the new address and save it in place of the
        // old one.
        tap(tile(0).findViewById(R.id.imgRefreshPlayer));
        assertTrue(playsInTile(tile(0)));
        String kept = Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_LIST_CAM + user);
        assertTrue(kept, kept.contains("rtsp://relay.example/shop2"));

        tap(tile(0).findViewById(R.id.imgDeleteViewCamera));
        // Store and the "+" tile are left, and Store moves up to tile 0 and keeps playing.
        assertEquals(2, ViewOnlineFragment.listPlayerCamera.size());
        assertEquals("Store", name(tile(0)));
        assertTrue(playsInTile(tile(0)));
        kept = Prefs.getInstance().getStringValue(main, Contants.KEY_SHA_LIST_CAM + user);
        assertFalse(kept, kept.contains("Shop"));
        // The saved list drops Shop and keeps Store's cloudId.
        assertTrue(kept, kept.contains(b.cloudId));
    }

    @Test
    public void fullScreenWithSoundAndBack() {
        ActivityController<MainActivity> c = loggedInController();
        MainActivity main = c.get();
        passHints(main);
        playing(camera(user(), "Lobby", null));
        addToView(main.getString(R.string.lable_not_group), "Lobby");
        ImageView volume = main.findViewById(R.id.imgVolume);

        tap(tile(0).findViewById(R.id.layoutView));
        // Full screen first asks for landscape; the test then turns the device itself, since the
        // request alone does not rotate it.
        tap(tile(0).findViewById(R.id.imgFullScreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        turn(c, true);
        ViewGroup full = main.findViewById(R.id.layoutFullScreenPlayer);
        assertTrue(full.isShown());
        // The tile's own video view is moved into the full-screen container and keeps playing
        // there.
        assertEquals(tile(0).getmVideoView(), full.getChildAt(0));
        assertTrue(tile(0).isPlaying());
        assertFalse(main.findViewById(R.id.layoutParentViewOnline).isShown());
        assertFalse(main.findViewById(R.id.layoutBar).isShown());
        assertEquals(R.drawable.ic_volume_on, shadowOf(volume.getDrawable()).getCreatedFromResId());
        // The volume button toggles its icon between on and off.
        tap(volume);
        assertEquals(R.drawable.ic_volume_off, shadowOf(volume.getDrawable()).getCreatedFromResId());

        tap(main.findViewById(R.id.imgCloseFullPlayer));
        // Closing asks for portrait again; after turning back, the bar is shown and the video
        // plays in its tile again.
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
        String user = user();
        passHints(main);
        StubServer.Camera cam = playing(camera(user, "Hall", null));
        addToView(main.getString(R.string.lable_not_group), "Hall");
        // PTZ is disabled until a tile is selected.
        assertFalse(main.findViewById(R.id.layoutFuntionPTZ).isEnabled());
        tap(tile(0).findViewById(R.id.layoutView));
        tap(main.findViewById(R.id.layoutFuntionPTZ));
        idleAndWait(500);
        tap(main.findViewById(R.id.layoutPtzRight));
        tap(main.findViewById(R.id.layoutPtzRight));
        tap(main.findViewById(R.id.layoutPtzUp));
        // Taps are not sent one by one: nothing reaches the server yet.
        assertNull(cam.lastMove);
        idleAndWait(1100);
        // After about a second, two rights (x 0.2) and one up (y 0.1) arrive as one move.
        assertArrayEquals(new float[]{0.2f, 0.1f, 0f}, cam.lastMove, 0.0001f);
        tap(main.findViewById(R.id.layoutFuntionZoomIn));
        idleAndWait(1100);
        // The next move holds only the zoom, so the totals start again from zero after each send.
        assertArrayEquals(new float[]{0f, 0f, 0.1f}, cam.lastMove, 0.0001f);
    }
}
