/*
 * Drives the camera-group screens under Robolectric against a StubServer: the group list on drawer
 * item 3, the group dialogs, one group's detail and the screen that adds cameras to a group. Each
 * test first calls start, which fills the main and user fields that later steps and the openGroup
 * helper use. rows waits briefly and then reads one TextView from each on-screen row, so the lists
 * compare as plain strings in screen order. The tests check both the screen and the server
 * records, such as server.groups(user) and each camera's groupId.
 */
package com.velmedex.cloudcamera;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.groupcamera.AddCamToGroupActyvity;
import com.velmedex.cloudcamera.groupcamera.DetailGroupCamActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C4: the group list, its create/rename/delete, the group detail and adding cameras to a group. */
public class GroupJobsTest extends AppTestBase {

    /**
     * Set by start, so each test must call start before using main or openGroup.
     */
    private MainActivity main;
    private String user;

    /** A logged-in MainActivity; the account's user name is kept for set-up and checks. */
    private void start() {
        main = loggedInMain();
        user = user();
    }

    /** The texts of view id in the rows on screen. */
    private static List<String> rows(Activity activity, int listId, int id) {
        // Waits out UI work first so the rows read match the latest data; only rows that are laid
        // out are counted.
        idle(1000);
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void c1GroupListShowsCamerasAndRefreshes() throws Exception {
        start();
        StubServer.Group home = group(user, "Home");
        camera(user, "Gate", home);
        camera(user, "Yard", home);
        group(user, "Shop");
        // Drawer item 3 is the group screen, as the title check shows.
        openDrawerItem(main, 3);
        assertEquals(string(R.string.lable_group_camera), text(main, R.id.tvTitle));
        assertEquals(Arrays.asList("Home", "Shop"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        // A group's cameras are joined with ", " in the order they were created, and an empty
        // group gives "".
        assertEquals(Arrays.asList("Gate, Yard", ""), rows(main, R.id.listViewGroup, R.id.tvItemListInGroup));

        // Office is created on the server after the list is shown, so it may appear only after the
        // refresh, as the third row.
        camera(user, "Door", group(user, "Office"));
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeRefreshGroup);
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
        assertEquals(Arrays.asList("Home", "Shop", "Office"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        assertEquals("Door", rows(main, R.id.listViewGroup, R.id.tvItemListInGroup).get(2));
    }

    @Test
    public void c2CreateRenameAndDeleteGroups() {
        start();
        openDrawerItem(main, 3);
        // With no groups the empty-state text is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoGroup).getVisibility());
        click(main, R.id.imgNewGroupCamera);
        ((TextView) dialogView(R.id.edResetPassUserName)).setText("  ");
        tapInDialog(R.id.tvConfirmNewGroup);
        assertEquals(string(R.string.empty_name_group), ShadowToast.getTextOfLatestToast());
        tapInDialog(R.id.tvCancelNewGroup);
        assertEquals(0, server.groups(user).size());
        // Each name uses its own dialog, opened with the new-group button and closed by the
        // success message.
        for (String name : new String[]{"Alpha", "Beta"}) {
            click(main, R.id.imgNewGroupCamera);
            ((TextView) dialogView(R.id.edResetPassUserName)).setText(name);
            tapInDialog(R.id.tvConfirmNewGroup);
            assertEquals(string(R.string.create_group_succeed), dialogText(R.id.tvMessage));
        }
        assertEquals(2, server.groups(user).size());
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));

        // Search, then rename and delete the one row found: it must be Beta, not the list's first.
        click(main, R.id.imgOption);
        type(main, R.id.edSearchCam, "bet");
        assertEquals(Arrays.asList("Beta"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        // On a group row, menu item 0 opens the rename dialog already holding the name, and item 1
        // (used below) deletes.
        swipeMenu(main, R.id.listViewGroup, 0, 0);
        TextView name = dialogView(R.id.edResetPassUserName);
        assertEquals("Beta", name.getText().toString());
        // The trailing space is trimmed: the server keeps "Gamma".
        name.setText("Gamma ");
        tapInDialog(R.id.tvConfirmNewGroup);
        assertEquals(string(R.string.update_group_succeed), dialogText(R.id.tvMessage));
        // Alpha, at index 0, is unchanged, so the rename went to the searched row and not to the
        // first row of the full list.
        assertEquals("Alpha", server.groups(user).get(0).name);
        assertEquals("Gamma", server.groups(user).get(1).name);
        assertEquals(Arrays.asList("Alpha", "Gamma"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));

        type(main, R.id.edSearchCam, "gam");
        // Row 0 of the filtered list is Gamma; item 1 asks to delete it.
        swipeMenu(main, R.id.listViewGroup, 0, 1);
        assertEquals(string(R.string.mass_confirm_remove_group), dialogText(R.id.tvMessage));
        tapInDialog(R.id.tvConfirm);
        assertEquals(string(R.string.remove_group_succeed), dialogText(R.id.tvMessage));
        assertEquals(1, server.groups(user).size());
        assertEquals("Alpha", server.groups(user).get(0).name);
        assertEquals(Arrays.asList("Alpha"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
    }

    /** Opens the group screen and taps the group's row; returns the detail screen it starts. */
    private DetailGroupCamActivity openGroup(int position) {
        // Opens the group list first, so position counts rows in the order groups were created.
        openDrawerItem(main, 3);
        ((ListView) main.findViewById(R.id.listViewGroup)).getChildAt(position).findViewById(R.id.layoutGroup).performClick();
        // started picks the intent that launched DetailGroupCamActivity, and the screen is built
        // from it.
        return open(DetailGroupCamActivity.class, started(main, DetailGroupCamActivity.class));
    }

    @Test
    public void c3GroupDetailSearchAndRemoveCamera() {
        start();
        // Shop is created first so that Home is row 1, which openGroup(1) opens.
        group(user, "Shop");
        StubServer.Group home = group(user, "Home");
        StubServer.Camera gate = camera(user, "Gate", home), yard = camera(user, "Yard", home), porch = camera(user, "Porch", home);
        DetailGroupCamActivity detail = openGroup(1);
        assertEquals("Home", text(detail, R.id.tvTitleDetailGroup));
        assertEquals(Arrays.asList("Gate", "Yard", "Porch"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));

        click(detail, R.id.imgSearchCamGroup);
        type(detail, R.id.edSearchCamInGroup, "yar");
        assertEquals(Arrays.asList("Yard"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
        // Row 0 of the filtered list is Yard, so the removal must touch Yard only.
        swipeMenu(detail, R.id.listViewCamInGroup, 0, 0);
        assertEquals(detail.getString(R.string.mass_confirm_remove_camera_group), dialogText(R.id.tvMessage));
        tapInDialog(R.id.tvConfirm);
        assertEquals(detail.getString(R.string.remove_camera_group_succeed), dialogText(R.id.tvMessage));
        // Yard's groupId is cleared while Gate and Porch keep Home.
        assertNull(yard.groupId);
        assertEquals(home.id, gate.groupId);
        assertEquals(home.id, porch.groupId);
        assertEquals(Arrays.asList("Gate", "Porch"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
    }

    @Test
    public void c4AddCamerasInNoGroupToGroup() throws Exception {
        start();
        StubServer.Group home = group(user, "Home");
        StubServer.Camera gate = camera(user, "Gate", null), yard = camera(user, "Yard", null), shed = camera(user, "Shed", null);
        // Till is already in Shop, so the add screen lists only the three cameras with no group.
        camera(user, "Till", group(user, "Shop"));
        DetailGroupCamActivity detail = openGroup(0);
        // Home has no cameras yet, so the empty text is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvNoCamInGroup).getVisibility());

        click(detail, R.id.layoutAddCamToGroup);
        Intent intent = started(detail, AddCamToGroupActyvity.class);
        AddCamToGroupActyvity add = open(AddCamToGroupActyvity.class, intent);
        assertEquals(Arrays.asList("Gate", "Yard", "Shed"), rows(add, R.id.lvCamAddGroup, R.id.tvNameCamAdd));
        // The refresh request fails; the spinner must still be off afterwards.
        server.fail("management/find-camera-no-bunch", 0);
        SwipeRefreshLayout refresh = add.findViewById(R.id.swipeRefreshCamAdd);
        pullToRefresh(refresh);
        assertFalse(refresh.isRefreshing());
        server.fail(null, 0);
        // Adding with nothing picked is refused with alert_mis_camera.
        click(add, R.id.layoutAdd);
        assertEquals(add.getString(R.string.alert_mis_camera), ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) add.findViewById(R.id.lvCamAddGroup);
        // Rows 0 and 2 are Gate and Shed; the wait after each tap lets the tick mark update.
        list.getChildAt(0).findViewById(R.id.llCameraAddGroup).performClick();
        idle(1000);
        list.getChildAt(2).findViewById(R.id.llCameraAddGroup).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgSelectCam).getVisibility());
        // The add request fails once: an error toast shows, the open dialog is dismissed and
        // nothing is saved.
        server.fail("bunch/add-camera", 0);
        click(add, R.id.layoutAdd);
        assertEquals(add.getString(R.string.error_connect_data), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.fail(null, 0);
        click(add, R.id.layoutAdd);
        assertEquals(add.getString(R.string.add_cam_group_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Only the two picked cameras join Home; Yard stays without a group.
        assertEquals(home.id, gate.groupId);
        assertEquals(home.id, shed.groupId);
        assertNull(yard.groupId);

        // The result is delivered as RESULT_CANCELED, yet the detail list is expected to reload
        // and show Gate and Shed.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitForServer();
        assertEquals(Arrays.asList("Gate", "Shed"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
    }
}
