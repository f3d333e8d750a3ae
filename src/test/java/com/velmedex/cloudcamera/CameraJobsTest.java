/*
 * Drives the camera screens under Robolectric against a StubServer: each test puts cameras on the
 * server, acts through views, swipe menus and dialogs, then checks both the screen and the
 * server's records. The private helpers build on one another. list lets UI work settle before
 * reading rows, and rowText reads one row through it. addButton captures the intent for
 * NewCameraActivity, which fillThirdParty and saveAndConfirmFee carry through the third-party form
 * and the fee dialog. Dialog helpers act on the dialog shown at that moment, so the order of taps
 * matters. Tests make one request fail with server.fail(path, 0) and switch that back with
 * server.fail(null, 0) before going on.
 */
package com.velmedex.cloudcamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velmedex.cloudcamera.InputMoney.InputMoneyFragment;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.NewCameraActivity;
import com.velmedex.cloudcamera.camera.DetailCamActyvity;
import com.velmedex.cloudcamera.player.widget.media.IjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1 to B7: the camera list, delete, detail, edit, PTZ and adding cameras. */
public class CameraJobsTest extends AppTestBase {

    /** Makes the camera a third-party one: the server's first model, with a stream of its own. */
    private static StubServer.Camera thirdParty(StubServer.Camera c) {
        // These fields are what the detail screen reads for third-party cameras: in b3, model 1
        // shows as "Generic RTSP camera" and sourceStream fills the URL field.
        c.provider = "THIRD_PARTY";
        c.modelId = 1;
        // The id suffix keeps each third-party cloudId distinct, so two converted cameras never
        // share one.
        c.cloudId = "TP" + c.id;
        c.sourceStream = "rtsp://10.0.0.1/" + c.id;
        return c;
    }

    private static ListView list(Activity main) {
        // Rows only become ListView children once laid out, so queued UI work runs before any
        // child count or child is read.
        idle(0);
        return (ListView) main.findViewById(R.id.listViewCam);
    }

    private static String rowText(Activity main, int row, int id) {
        // row is a child index among the laid-out rows, not an adapter position; past the last
        // laid-out row getChildAt returns null and this throws.
        return ((TextView) list(main).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Picks the row of the model list that the popup shows. */
    private static void pickModel(int row) {
        // The list lives in the popup that is showing, not in the activity, so it is looked up
        // through the dialog.
        ListView models = dialogView(R.id.lvModelCamera);
        idle(0);
        // Position and id are both row, and the click goes through the list's item-click handling
        // as a tap would. Rows map to model ids row + 1: row 1 saves modelId 2 in b4, and row 2
        // saves 3 in b7.
        models.performItemClick(models.getChildAt(row), row, row);
        // Lets the popup close and the chosen model reach the form before the caller reads it.
        idle(0);
    }

    /** From the camera list, the add button; returns the intent it starts for a result. */
    private static Intent addButton(MainActivity main) {
        // Drawer item 2 is the camera list; b1 checks its title reads lable_camera.
        openDrawerItem(main, 2);
        click(main, R.id.layoutNewCamera);
        // Reading the recorded start removes it from the shadow's queue. The class check makes
        // sure the add button, and not some other action, started the screen.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewCameraActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the add screen on its third-party tab and fills name, the third model of the server's list and link. */
    private static NewCameraActivity fillThirdParty(Intent intent, String link) {
        // A fresh screen is built from the captured intent; setup takes it through create, start
        // and resume. b7's second test builds two screens from one intent this way.
        NewCameraActivity screen = Robolectric.buildActivity(NewCameraActivity.class, intent).setup().get();
        // Switches the form to its third-party tab, whose fields are the ones typed into next.
        click(screen, R.id.tvCameraOther);
        type(screen, R.id.edAddNameOther, "Shop");
        click(screen, R.id.imgAddModelCamOther);
        // Row 2 is the third model. The test expects it to read "Generic HTTP camera" here and to
        // be stored as modelId 3.
        pickModel(2);
        assertEquals("Generic HTTP camera", text(screen, R.id.edAddModel));
        type(screen, R.id.edAddLink, link);
        return screen;
    }

    /** Save: the server's fee is shown and confirmed. */
    private static void saveAndConfirmFee(NewCameraActivity screen) {
        click(screen, R.id.layoutSaveCamOther);
        // The expected text uses the same format string with THIRD_PARTY_FEE, so the check follows
        // whatever fee StubServer defines.
        assertEquals(string(R.string.lable_thu_phi, String.valueOf(StubServer.THIRD_PARTY_FEE)), dialogText(R.id.tvMessage));
        // Confirming the fee is what sends the add request; before it, nothing is saved.
        tapInDialog(R.id.tvConfirm);
    }

    /** Taps the row and starts the detail screen that it asks for. */
    private static DetailCamActyvity openDetail(Activity main, int row) {
        // The click goes to layoutCamInfor inside the row, the part that opens the detail screen.
        list(main).getChildAt(row).findViewById(R.id.layoutCamInfor).performClick();
        // The started intent is taken off the queue here and the detail screen is built from it,
        // so each call opens the next detail screen the list asked for.
        return open(DetailCamActyvity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void b1CameraListShowsNamesAndStateAndRefreshes() throws Exception {
        MainActivity main = loggedInMain();
        // Created after login but before the drawer opens, so the first list load already contains
        // it.
        camera(user(), "Front door", null);
        openDrawerItem(main, 2);
        assertEquals(string(R.string.lable_camera), text(main, R.id.tvTitle));
        assertEquals(1, list(main).getChildCount());
        assertEquals("Front door", rowText(main, 0, R.id.tv_name));
        assertEquals(string(R.string.lable_state_on), rowText(main, 0, R.id.tvState));
        // Garden reaches the server only after the list is shown, so it may appear only after the
        // pull-to-refresh below.
        thirdParty(camera(user(), "Garden", null));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.swipeRefresCamera);
        pullToRefresh(refresh);
        // The spinner must be off once the reload ends, or the list would keep looking busy.
        assertFalse(refresh.isRefreshing());
        assertEquals(2, list(main).getChildCount());
        assertEquals("Garden", rowText(main, 1, R.id.tv_name));
    }

    @Test
    public void b2SwipeDeleteConfirmRemovesTheCamera() {
        MainActivity main = loggedInMain();
        camera(user(), "Front door", null);
        StubServer.Camera garden = camera(user(), "Garden", null);
        openDrawerItem(main, 2);
        // Row 1 is Garden; menu item 0 brings up the remove confirmation checked next.
        swipeMenu(main, R.id.listViewCam, 1, 0);
        assertEquals(string(R.string.mass_confirm_remove_cam), dialogText(R.id.tvMessage));
        tapInDialog(R.id.tvConfirm);
        assertEquals(string(R.string.mass_remove_success), dialogText(R.id.tvMessage));
        // The server map and the user's list are both checked, and then the screen, so a delete
        // that only hid the row would fail.
        assertFalse(server.cameras.containsKey(garden.id));
        assertEquals(1, server.cameras(user()).size());
        assertEquals(1, list(main).getChildCount());
        assertEquals("Front door", rowText(main, 0, R.id.tv_name));
    }

    @Test
    public void afterASearchDeleteAndOpenTakeTheCameraShown() {
        MainActivity main = loggedInMain();
        StubServer.Camera door = camera(user(), "Front door", null);
        StubServer.Camera garden = camera(user(), "Garden", null);
        StubServer.Camera garage = camera(user(), "Garage", null);
        openDrawerItem(main, 2);
        // imgOption shows the search box that the text is typed into.
        click(main, R.id.imgOption);
        // "gara" matches only "Garage", so the filter ignores case; "Garden" stops at "Gard".
        type(main, R.id.edSearchCam, "gara");
        assertEquals(1, list(main).getChildCount());
        // Row 0 of the filtered list must send Garage's id, not that of row 0 of the full list
        // ("Front door").
        assertEquals(garage.id, openDetail(main, 0).getIntent().getStringExtra("IDCAMERA"));
        // The delete works on the filtered row 0 too, so it must remove Garage and leave the other
        // two.
        swipeMenu(main, R.id.listViewCam, 0, 0);
        tapInDialog(R.id.tvConfirm);
        assertFalse(server.cameras.containsKey(garage.id));
        assertTrue(server.cameras.containsKey(door.id) && server.cameras.containsKey(garden.id));
        // Cancelling the search brings back the full list, now two rows with Garden second.
        click(main, R.id.imgCancelSearch);
        assertEquals(2, list(main).getChildCount());
        assertEquals("Garden", rowText(main, 1, R.id.tv_name));
    }

    @Test
    public void b3DetailShowsTheCameraAndPlaysItsStream() {
        MainActivity main = loggedInMain();
        StubServer.Camera vt = camera(user(), "Front door", null);
        StubServer.Camera other = thirdParty(camera(user(), "Garden", null));
        // Group, package and expiry are set on the server record, so the detail screen has to load
        // them from the server.
        vt.groupId = group(user(), "Home").id;
        vt.packageId = "1";
        // 86,400,000 ms is one day, so this is 400 days after the epoch. The L suffix makes it
        // long arithmetic; in int the product of 34,560,000,000 would overflow.
        vt.expiry = 86400000L * 400;
        playing(vt);
        playable(other.sourceStream);
        openDrawerItem(main, 2);

        DetailCamActyvity detail = openDetail(main, 0);
        assertEquals("Front door", text(detail, R.id.tvTitleDetailCam));
        // getCreatedFromResId shows which drawable resource the state icon was loaded from.
        assertEquals(R.drawable.ic_state_camera_active, shadowOf(((ImageView) detail.findViewById(R.id.imgStateCamDetail)).getDrawable()).getCreatedFromResId());
        assertEquals("Front door", text(detail, R.id.tvNameNameCam));
        assertEquals("Home", text(detail, R.id.tvNameGroupCam));
        assertEquals(vt.cloudId, text(detail, R.id.tvNameCloudIDCam));
        // packageId "1" is expected to read as "Basic".
        assertEquals("Basic", text(detail, R.id.tvNameBackage));
        assertEquals(android.text.format.DateFormat.format("dd/MM/yyyy", vt.expiry).toString(), text(detail, R.id.tvDateBackage));
        // The third-party block stays hidden for a camera not marked as third-party and is visible
        // for Garden below.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutCamOther).getVisibility());
        assertTrue(((IjkVideoView) detail.findViewById(R.id.video_view_detail)).isPlaying());
        // The progress bar must be gone once the video plays.
        assertEquals(View.GONE, detail.findViewById(R.id.prBarPlayDetail).getVisibility());

        detail = openDetail(main, 1);
        assertEquals("Garden", text(detail, R.id.tvNameNameCam));
        // With no group and no package, placeholder texts are expected in place of the values.
        assertEquals(string(R.string.lable_not_group), text(detail, R.id.tvNameGroupCam));
        assertEquals(string(R.string.lable_option_not_buy), text(detail, R.id.tvNameBackage));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutCamOther).getVisibility());
        assertEquals("Generic RTSP camera", text(detail, R.id.tvNameCamModel));
        assertEquals(other.sourceStream, text(detail, R.id.edNameCamURL));
        assertTrue(((IjkVideoView) detail.findViewById(R.id.video_view_detail)).isPlaying());
    }

    @Test
    public void b4EditNameAndThirdPartyModelAndLink() {
        MainActivity main = loggedInMain();
        StubServer.Camera vt = camera(user(), "Front door", null);
        StubServer.Camera other = thirdParty(camera(user(), "Garden", null));
        playing(vt);
        playable(other.sourceStream);
        // The new link is made playable so that the detail screen can play it once the save
        // reloads it.
        playable("rtsp://10.0.0.9/new");
        openDrawerItem(main, 2);

        // Only the detail load of this opening fails. The save that follows must then be refused
        // with error_connect_data, and the server name stays unchanged.
        server.fail("management/detail-camera", 0);
        DetailCamActyvity detail = openDetail(main, 0);
        server.fail(null, 0);
        type(detail, R.id.tvNameNameCam, "Back door");
        type(detail, R.id.edNameCamURL, "rtsp://10.0.0.9/new");
        click(detail, R.id.imgSave);
        assertEquals(string(R.string.error_connect_data), ShadowToast.getTextOfLatestToast());
        assertEquals("Front door", server.cameras.get(vt.id).name);

        // With the server working again, only the name changes; a camera not marked as third-party
        // saves no model or link.
        detail = openDetail(main, 0);
        type(detail, R.id.tvNameNameCam, "Back door");
        click(detail, R.id.imgSave);
        assertEquals(string(R.string.lable_update_cam_succeed), dialogText(R.id.tvMessage));
        assertEquals("Back door", server.cameras.get(vt.id).name);
        assertEquals("Back door", text(detail, R.id.tvNameNameCam));

        detail = openDetail(main, 1);
        type(detail, R.id.tvNameNameCam, "Shop");
        // Tapping the model field opens the model popup; row 1 is saved as modelId 2, shown as
        // "Generic ONVIF camera".
        click(detail, R.id.tvNameCamModel);
        pickModel(1);
        type(detail, R.id.edNameCamURL, "rtsp://10.0.0.9/new");
        click(detail, R.id.imgSave);
        assertEquals(string(R.string.lable_update_cam_succeed), dialogText(R.id.tvMessage));
        StubServer.Camera saved = server.cameras.get(other.id);
        assertEquals("Shop", saved.name);
        assertEquals(2, saved.modelId);
        assertEquals("rtsp://10.0.0.9/new", saved.sourceStream);
        assertEquals("Generic ONVIF camera", text(detail, R.id.tvNameCamModel));
        assertEquals("rtsp://10.0.0.9/new", text(detail, R.id.edNameCamURL));
    }

    @Test
    public void b5PtzMovesAndSetupGoToTheServer() {
        MainActivity main = loggedInMain();
        StubServer.Camera vt = camera(user(), "Front door", null);
        playing(vt);
        openDrawerItem(main, 2);
        // The detail load fails, so PTZ setup is refused below with the connection error toast.
        server.fail("management/detail-camera", 0);
        DetailCamActyvity detail = openDetail(main, 0);
        server.fail(null, 0);
        click(detail, R.id.tvSetupPTZ);
        assertEquals(string(R.string.error_connect_data), ShadowToast.getTextOfLatestToast());

        detail = openDetail(main, 0);
        // Turns on the PTZ controls before the direction taps.
        click(detail, R.id.layoutFuntionPTZDetail);
        click(detail, R.id.layoutPtzLeft);
        click(detail, R.id.layoutPtzLeft);
        click(detail, R.id.layoutPtzUp);
        click(detail, R.id.layoutFuntionZoomInDetail);
        // The taps are summed into one move: left twice is x -0.2, up is y 0.1, zoom in is z 0.1.
        // The wait lets it reach the server as lastMove.
        idleAndWait(1000);
        assertArrayEquals(new float[]{-0.2f, 0.1f, 0.1f}, server.cameras.get(vt.id).lastMove, 1e-6f);

        click(detail, R.id.tvSetupPTZ);
        // Fetches the dialog that holds the IP field so the four fields are filled in the same
        // popup.
        Dialog setup = dialog(R.id.edIpPTZ);
        ((EditText) setup.findViewById(R.id.edIpPTZ)).setText("192.168.1.20");
        ((EditText) setup.findViewById(R.id.edPortPTZ)).setText("8000");
        ((EditText) setup.findViewById(R.id.edUsernamePTZ)).setText("admin");
        ((EditText) setup.findViewById(R.id.edPassPTZ)).setText("pw123");
        tapInDialog(R.id.tvConfirm);
        assertEquals(string(R.string.setup_ptz_success), ShadowToast.getTextOfLatestToast());
        assertFalse(setup.isShowing());
        StubServer.Camera saved = server.cameras.get(vt.id);
        // The four saved fields are joined so one assertion checks them all.
        assertEquals("192.168.1.20 8000 admin pw123", saved.host + " " + saved.port + " " + saved.username + " " + saved.password);
    }

    @Test
    public void b6AddVtCameraShowsInTheList() {
        MainActivity main = loggedInMain();
        String user = user();
        // The login has already started NewCameraActivity; this checks that and takes the entry
        // off the queue.
        assertEquals(NewCameraActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent intent = addButton(main);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping main stands in for being covered by the add screen. Its later
        // restart, start and resume must reload the list to show the new camera.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        NewCameraActivity screen = Robolectric.buildActivity(NewCameraActivity.class, intent).setup().get();
        type(screen, R.id.edAddNameCamVT, "Porch");
        type(screen, R.id.edAddSeriVT, "SN12345");
        type(screen, R.id.edAddSecur, "CODE9");
        click(screen, R.id.layoutSaveCamVT);
        assertEquals(string(R.string.lable_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        StubServer.Camera added = server.cameras(user).get(0);
        // For this type the serial number is saved as cloudId and the provider as VT.
        assertEquals("Porch SN12345 CODE9 VT", added.name + " " + added.cloudId + " " + added.secureCode + " " + added.provider);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        waitForServer();
        assertEquals("Porch", rowText(main, 0, R.id.tv_name));
    }

    @Test
    public void b6AReplyAfterTheScreenTurnedStillCloses() {
        MainActivity main = loggedInMain();
        ActivityController<NewCameraActivity> screen = Robolectric.buildActivity(NewCameraActivity.class, addButton(main)).setup();
        type(screen.get(), R.id.edAddNameCamVT, "Porch");
        type(screen.get(), R.id.edAddSeriVT, "SN54321");
        type(screen.get(), R.id.edAddSecur, "CODE9");
        synchronized (server) { // the server answers once the screen has turned
            // The click and the recreation both happen while the server's lock is held. The reply
            // therefore lands after recreate, and screen.get() then returns the new instance.
            screen.get().findViewById(R.id.layoutSaveCamVT).performClick();
            screen.recreate();
        }
        waitForServer();
        assertEquals(string(R.string.lable_add_success), ShadowToast.getTextOfLatestToast());
        // The new instance must finish even though the reply was started by the old one.
        assertTrue(screen.get().isFinishing());
        assertEquals("Porch", server.cameras(user()).get(0).name);
    }

    @Test
    public void b7AddThirdPartyCameraPaysTheFee() {
        String user = newAccount("secret1");
        // The account gets the fee plus 5000, so after paying exactly 5000 is left, as checked at
        // the end.
        server.credit(user, StubServer.THIRD_PARTY_FEE + 5000);
        MainActivity main = startMain(logIn(user, "secret1"));
        String link = "http://10.0.0.7/cam.mjpg";
        playable(link);
        NewCameraActivity screen = fillThirdParty(addButton(main), link);
        // The link is played on the add screen before saving, through the same video view.
        click(screen, R.id.tvTestLink);
        assertTrue(((IjkVideoView) screen.findViewById(R.id.video_view)).isPlaying());
        saveAndConfirmFee(screen);
        assertEquals(string(R.string.lable_add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        StubServer.Camera added = server.cameras(user).get(0);
        // Row 2 of the models is stored as modelId 3, together with the link and the THIRD_PARTY
        // provider.
        assertEquals("Shop 3 " + link + " THIRD_PARTY", added.name + " " + added.modelId + " " + added.sourceStream + " " + added.provider);
        assertEquals(5000, server.account(user).balance);
    }

    @Test
    public void b7WithoutEnoughBalanceOffersTheTopUpScreen() {
        MainActivity main = loggedInMain();
        Intent intent = addButton(main);
        NewCameraActivity screen = fillThirdParty(intent, "http://10.0.0.7/cam.mjpg");
        // Cancel closes the form without saving; the same intent then builds a second, fresh
        // screen.
        click(screen, R.id.tvCancelAddOther);
        assertTrue(screen.isFinishing());
        screen = fillThirdParty(intent, "http://10.0.0.7/cam.mjpg");
        saveAndConfirmFee(screen);
        // A new account has balance 0, shown as "0.0" in the top-up prompt.
        assertEquals(string(R.string.confirm_balance, "0.0"), dialogText(R.id.tvMessage));
        tapInDialog(R.id.tvConfirm);
        assertTrue(screen.isFinishing());
        // Accepting the top-up ends the add screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is handed to main by hand; on RESULT_OK main is expected to switch to the
        // top-up fragment.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        waitForServer();
        assertEquals(string(R.string.lable_input_money), text(main, R.id.tvTitle));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InputMoneyFragment);
        // Nothing was added and nothing charged when the balance was too low.
        assertTrue(server.cameras(user()).isEmpty());
        assertEquals(0, server.account(user()).balance);
    }
}
