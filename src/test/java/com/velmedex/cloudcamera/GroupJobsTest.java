package com.velmedex.cloudcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Config;
import com.velmedex.cloudcamera.groupcamera.AddCamToGroupActyvity;
import com.velmedex.cloudcamera.groupcamera.DetailGroupCamActivity;
import com.velmedex.cloudcamera.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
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

    private MainActivity main;
    private String user;

    /** A logged-in MainActivity; the account's user name is kept for set-up and checks. */
    private void start() {
        main = loggedInMain();
        user = Prefs.getInstance().getStringValue(main, Config.KEY_SHA_UER_NAME);
    }

    private StubServer.Group group(String name) {
        StubServer.Group g = new StubServer.Group();
        g.id = "g" + System.nanoTime();
        g.owner = user;
        g.name = name;
        server.groups.put(g.id, g);
        return g;
    }

    private StubServer.Camera camera(String name, StubServer.Group g) {
        StubServer.Camera c = new StubServer.Camera();
        c.id = "c" + System.nanoTime();
        c.owner = user;
        c.name = name;
        c.cloudId = "CL" + c.id;
        c.provider = "VT";
        c.groupId = g == null ? null : g.id;
        server.cameras.put(c.id, c);
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of view id in the rows on screen. */
    private static List<String> rows(Activity activity, int listId, int id) {
        idle();
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** Swipes row position to the left and taps button index of the menu it shows. */
    private static void swipeMenu(Activity activity, int listId, int position, int index) {
        idle();
        ListView list = (ListView) activity.findViewById(listId);
        ViewGroup row = (ViewGroup) list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y);
        for (int x = row.getWidth() - 40; x > 0; x -= 40) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(list, MotionEvent.ACTION_UP, 10, y);
        idle();
        ViewGroup menu = (ViewGroup) row.getChildAt(0);
        View button = menu.getChildAt(index);
        float bx = row.getLeft() + menu.getLeft() + menu.getTranslationX() + button.getLeft() + button.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, bx, y);
        touch(list, MotionEvent.ACTION_UP, bx, y);
        waitForServer();
    }

    /**
     * Pulls the list down as the user does. The layout then calls its listener when its spinner
     * animation ends, which Robolectric does not draw: that end is signalled as a draw pass would.
     */
    private static void pullToRefresh(View refresh) throws Exception {
        touch(refresh, MotionEvent.ACTION_DOWN, 100, 50);
        for (int y = 80; y < 1200; y += 40) {
            touch(refresh, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(refresh, MotionEvent.ACTION_UP, 100, 1200);
        assertTrue(((SwipeRefreshLayout) refresh).isRefreshing());
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresh).getChildCount(); i++) {
            View child = ((ViewGroup) refresh).getChildAt(i);
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(child);
            }
        }
        waitForServer();
        assertFalse(((SwipeRefreshLayout) refresh).isRefreshing());
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitForServer();
    }

    private String string(int id) {
        return main.getString(id);
    }

    /** The started activity of the given class, skipping others queued (the first start's NewCameraActivity). */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type);
    }

    @Test
    public void c1GroupListShowsCamerasAndRefreshes() throws Exception {
        start();
        StubServer.Group home = group("Home");
        camera("Gate", home);
        camera("Yard", home);
        group("Shop");
        openDrawerItem(main, 3);
        assertEquals(string(R.string.lable_group_camera), ((TextView) main.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Home", "Shop"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        assertEquals(Arrays.asList("Gate, Yard", ""), rows(main, R.id.listViewGroup, R.id.tvItemListInGroup));

        camera("Door", group("Office"));
        pullToRefresh(main.findViewById(R.id.swipeRefreshGroup));
        assertEquals(Arrays.asList("Home", "Shop", "Office"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        assertEquals("Door", rows(main, R.id.listViewGroup, R.id.tvItemListInGroup).get(2));
    }

    @Test
    public void c2CreateRenameAndDeleteGroups() {
        start();
        openDrawerItem(main, 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoGroup).getVisibility());
        click(main, R.id.imgNewGroupCamera);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edResetPassUserName)).setText("  ");
        dialogClick(R.id.tvConfirmNewGroup);
        assertEquals(string(R.string.empty_name_group), ShadowToast.getTextOfLatestToast());
        dialogClick(R.id.tvCancelNewGroup);
        assertEquals(0, server.groups(user).size());
        for (String name : new String[]{"Alpha", "Beta"}) {
            click(main, R.id.imgNewGroupCamera);
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edResetPassUserName)).setText(name);
            dialogClick(R.id.tvConfirmNewGroup);
            assertEquals(string(R.string.create_group_succeed), dialogText(R.id.tvMessage));
        }
        assertEquals(2, server.groups(user).size());
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));

        // Search, then rename and delete the one row found: it must be Beta, not the list's first.
        click(main, R.id.imgOption);
        type(main, R.id.edSearchCam, "bet");
        assertEquals(Arrays.asList("Beta"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
        swipeMenu(main, R.id.listViewGroup, 0, 0);
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edResetPassUserName);
        assertEquals("Beta", name.getText().toString());
        name.setText("Gamma ");
        dialogClick(R.id.tvConfirmNewGroup);
        assertEquals(string(R.string.update_group_succeed), dialogText(R.id.tvMessage));
        assertEquals("Alpha", server.groups(user).get(0).name);
        assertEquals("Gamma", server.groups(user).get(1).name);
        assertEquals(Arrays.asList("Alpha", "Gamma"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));

        type(main, R.id.edSearchCam, "gam");
        swipeMenu(main, R.id.listViewGroup, 0, 1);
        assertEquals(string(R.string.mass_confirm_remove_group), dialogText(R.id.tvMessage));
        dialogClick(R.id.tvConfirm);
        assertEquals(string(R.string.remove_group_succeed), dialogText(R.id.tvMessage));
        assertEquals(1, server.groups(user).size());
        assertEquals("Alpha", server.groups(user).get(0).name);
        assertEquals(Arrays.asList("Alpha"), rows(main, R.id.listViewGroup, R.id.tvNameGroup));
    }

    /** Opens the group screen and taps the group's row; returns the detail screen it starts. */
    private DetailGroupCamActivity openGroup(int position) {
        openDrawerItem(main, 3);
        ((ListView) main.findViewById(R.id.listViewGroup)).getChildAt(position).findViewById(R.id.layoutGroup).performClick();
        Intent intent = started(main, DetailGroupCamActivity.class);
        DetailGroupCamActivity detail = Robolectric.buildActivity(DetailGroupCamActivity.class, intent).setup().get();
        waitForServer();
        return detail;
    }

    @Test
    public void c3GroupDetailSearchAndRemoveCamera() {
        start();
        group("Shop");
        StubServer.Group home = group("Home");
        StubServer.Camera gate = camera("Gate", home), yard = camera("Yard", home), porch = camera("Porch", home);
        DetailGroupCamActivity detail = openGroup(1);
        assertEquals("Home", ((TextView) detail.findViewById(R.id.tvTitleDetailGroup)).getText().toString());
        assertEquals(Arrays.asList("Gate", "Yard", "Porch"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));

        click(detail, R.id.imgSearchCamGroup);
        type(detail, R.id.edSearchCamInGroup, "yar");
        assertEquals(Arrays.asList("Yard"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
        swipeMenu(detail, R.id.listViewCamInGroup, 0, 0);
        assertEquals(detail.getString(R.string.mass_confirm_remove_camera_group), dialogText(R.id.tvMessage));
        dialogClick(R.id.tvConfirm);
        assertEquals(detail.getString(R.string.remove_camera_group_succeed), dialogText(R.id.tvMessage));
        assertNull(yard.groupId);
        assertEquals(home.id, gate.groupId);
        assertEquals(home.id, porch.groupId);
        assertEquals(Arrays.asList("Gate", "Porch"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
    }

    @Test
    public void c4AddCamerasInNoGroupToGroup() {
        start();
        StubServer.Group home = group("Home");
        StubServer.Camera gate = camera("Gate", null), yard = camera("Yard", null), shed = camera("Shed", null);
        camera("Till", group("Shop"));
        DetailGroupCamActivity detail = openGroup(0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvNoCamInGroup).getVisibility());

        click(detail, R.id.layoutAddCamToGroup);
        Intent intent = started(detail, AddCamToGroupActyvity.class);
        AddCamToGroupActyvity add = Robolectric.buildActivity(AddCamToGroupActyvity.class, intent).setup().get();
        waitForServer();
        assertEquals(Arrays.asList("Gate", "Yard", "Shed"), rows(add, R.id.lvCamAddGroup, R.id.tvNameCamAdd));
        click(add, R.id.layoutAdd);
        assertEquals(add.getString(R.string.alert_mis_camera), ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) add.findViewById(R.id.lvCamAddGroup);
        list.getChildAt(0).findViewById(R.id.llCameraAddGroup).performClick();
        idle();
        list.getChildAt(2).findViewById(R.id.llCameraAddGroup).performClick();
        idle();
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgSelectCam).getVisibility());
        click(add, R.id.layoutAdd);
        assertEquals(add.getString(R.string.add_cam_group_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        assertEquals(home.id, gate.groupId);
        assertEquals(home.id, shed.groupId);
        assertNull(yard.groupId);

        shadowOf(detail).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitForServer();
        assertEquals(Arrays.asList("Gate", "Shed"), rows(detail, R.id.listViewCamInGroup, R.id.tv_name));
    }
}
