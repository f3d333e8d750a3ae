/*
 * Robolectric tests for the recordings review screen reached from drawer item 1, run against a
 * stub server whose cameras and groups each test creates. reviewOf opens the screen and picks a
 * camera. grid then reads the recording start times, and choose answers the date and time pickers
 * that set the search range. Tests change server state inside synchronized(server) blocks, then
 * pull to refresh or tap again to see the app react. Playback is checked in PlayVideoActivity for
 * a playing video, for a deleted camera and for an unreachable API.
 */
package com.velmedex.cloudcamera;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.activity.PlayVideoActivity;
import com.velmedex.cloudcamera.restclient.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1 and E2: searching the recordings of a camera and playing one. */
public class ReviewJobsTest extends AppTestBase {

    /**
     * One hour in milliseconds. Recordings are spaced by it in these tests.
     */
    static final long HOUR = 3600_000L;

    /** The start times in the grid of recordings, scrolled through from the top. */
    static List<String> grid(MainActivity main) {
        idleAndWait(100);
        RecyclerView rv = main.findViewById(R.id.recycleViews);
        List<String> times = new ArrayList<>();
        // A RecyclerView only binds holders near the screen, so each position is scrolled into
        // view before its holder is read. A hidden grid yields an empty list.
        for (int i = 0; rv.isShown() && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idleAndWait(10);
            times.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvTime)).getText().toString());
        }
        // Scrolls back to the top so later getChildAt taps hit the first rows.
        rv.scrollToPosition(0);
        idleAndWait(10);
        return times;
    }

    static String shown(long time) {
        // Uses the same pattern as the grid's time labels and the default time zone, so results
        // compare directly with grid entries.
        return new SimpleDateFormat("HH:mm dd/MM/yyyy").format(time);
    }

    /** Answers the date picker, then the time picker that follows it, with the given time. */
    static void choose(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month DatePickerDialog expects, so it is passed
        // unchanged.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        tap(clock.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The review screen from the drawer with the camera chosen in its picker. */
    static MainActivity reviewOf(MainActivity main, String camera) {
        openDrawerItem(main, 1);
        assertEquals(main.getString(R.string.lable_review), text(main, R.id.tvTitle));
        tap(main.findViewById(R.id.llChooseCamera));
        pick(main.getString(R.string.lable_not_group), camera);
        assertEquals(camera, text(main, R.id.tvCameraName));
        return main;
    }

    @Test
    public void searchRecordingsByCameraAndTime() throws Exception {
        MainActivity main = loggedInMain();
        StubServer.Camera cam = playing(camera(user(), "Porch", null));
        reviewOf(main, "Porch");
        List<String> all = grid(main);
        // Six recordings, one hour apart from cam.added, so the first shows cam.added.
        assertEquals(6, all.size());
        assertEquals(shown(cam.added), all.get(0));

        String from = text(main, R.id.tvFromTime);
        tap(main.findViewById(R.id.tvFromTime));
        // A start after the current end time is refused with a dialog. The start field and the
        // grid must stay as they were.
        choose(System.currentTimeMillis() + 24 * HOUR);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Thời gian bắt đầu không được lớn hơn thời gian kết thúc"));
        assertEquals(from, text(main, R.id.tvFromTime));
        assertEquals(6, grid(main).size());
        ShadowDialog.getLatestDialog().dismiss();

        tap(main.findViewById(R.id.tvFromTime));
        // Starting at added+2h30 drops the first three, so the grid starts at added+3h and holds
        // 3h, 4h and 5h.
        choose(cam.added + 150 * 60_000L);
        assertEquals(shown(cam.added + 3 * HOUR), grid(main).get(0));
        assertEquals(3, grid(main).size());
        tap(main.findViewById(R.id.tvToTime));
        // Ending at added+4h35 cuts the 5h recording, leaving two.
        choose(cam.added + 275 * 60_000L);
        assertEquals(2, grid(main).size());

        // The server's recordings change (they now start half an hour earlier); a pull shows them.
        synchronized (server) {
            // Shifting added back 30 min moves every recording, so within the same range of
            // added+2h30 to added+4h35 in old terms, three fall inside. The first of them is new
            // added+3h.
            cam.added -= 30 * 60_000L;
        }
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(swipe);
        assertFalse(swipe.isRefreshing());
        assertEquals(shown(cam.added + 3 * HOUR), grid(main).get(0));
        assertEquals(3, grid(main).size());
    }

    /** The last group's cameras fail to load (an error status, then no answer): the picker still offers the others. */
    @Test
    public void pickerKeepsTheLoadedGroupsWhenTheLastGroupFails() {
        MainActivity main = loggedInMain();
        StubServer.Group yard = group(user(), "Yard"), roof = group(user(), "Roof");
        camera(user(), "Shed", yard);
        // Runs once with an HTTP 500 and once with status 0, which stands for no answer. The
        // failure is set on the last group while the app is on another drawer item.
        for (int status : new int[]{500, 0}) {
            openDrawerItem(main, 2);
            server.fail("bunch-id=" + roof.id, status);
            openDrawerItem(main, 1);
            tap(main.findViewById(R.id.llChooseCamera));
            // The failure is cleared only after the picker has been opened, so the picker's own
            // loading met the failed group.
            server.fail(null, 0);
            assertFalse(loading());
            pick("Yard", "Shed");
            assertEquals("Shed", text(main, R.id.tvCameraName));
        }
    }

    @Test
    public void playRecordingWithFullScreenToggleOrNoVideoMessage() throws Exception {
        MainActivity main = loggedInMain();
        StubServer.Camera cam = playing(camera(user(), "Garden", null));
        for (int k = 0; k <= 5; k++) {
            // Registers each of the six recordings' playback URLs with the rtsp scheme, so the
            // player can open them.
            playable(server.baseUrl().replace("http://", "rtsp://") + "playback/" + cam.cloudId + "/" + (cam.added + k * HOUR));
        }
        reviewOf(main, "Garden");
        RecyclerView rv = main.findViewById(R.id.recycleViews);
        tap(rv.getChildAt(1));
        PlayVideoActivity play = open(PlayVideoActivity.class, shadowOf(main).getNextStartedActivity());
        ViewGroup controls = (ViewGroup) ((ViewGroup) play.findViewById(R.id.videoPlayer)).getChildAt(1);
        assertFalse(play.findViewById(R.id.tv_novideo).isShown());
        // The controls row is read by index: child 4 shows the time, child 1 is play/pause, and
        // child 6 toggles full screen. Showing the pause icon means playback is running.
        assertEquals("00:10", ((TextView) controls.getChildAt(4)).getText().toString());
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(((ImageButton) controls.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // Full screen switches to landscape and sets FLAG_FULLSCREEN, and a second tap restores
        // portrait and clears the flag.
        tap(controls.getChildAt(6));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        tap(controls.getChildAt(6));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertEquals(0, play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The camera, and with it its recordings, is gone from the server before the next tap.
        synchronized (server) {
            server.cameras.remove(cam.id);
        }
        tap(rv.getChildAt(2));
        play = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The deleted camera's link request has to come back before the no-video message can show.
        waitForServer();
        assertTrue(play.findViewById(R.id.tv_novideo).isShown());
        assertEquals("Không có dữ liệu video", text(play, R.id.tv_novideo));
        assertFalse(play.findViewById(R.id.videoPlayer).isShown());

        // The server can't be reached when the next recording's link is asked for.
        System.setProperty("cloudcamera.api.url", "http://127.0.0.1:1/");
        Field retrofit = RestClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(RestClient.getInstance(), null);
        tap(rv.getChildAt(3));
        play = open(PlayVideoActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(play.findViewById(R.id.tv_novideo).isShown());
        assertFalse(play.findViewById(R.id.videoPlayer).isShown());
    }
}
