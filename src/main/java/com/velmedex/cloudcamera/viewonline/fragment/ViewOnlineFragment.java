/*
 * Runs the live-view screen: a pager of camera player tiles backed by two static, index-parallel
 * lists (saved camera entries and their player tiles), whose last entry is kept as an empty
 * placeholder tile that opens the add-camera popup. The list is loaded per user from Prefs in
 * onCreateView and written back after each add or delete. Tapping a tile selects it, which enables
 * PTZ; arrow and zoom taps add up in counters that a one-second CountDownTimer sends in a single
 * REST call. Turning to landscape moves the selected tile's video view into a full-screen
 * container through onConfigurationChanged, and portrait puts it back. The add popup is filled
 * from a camera tree request and then one request per group, with counters deciding when the round
 * is complete.
 */
package com.velmedex.cloudcamera.viewonline.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.activity.MainActivity;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestCameraInGroup;
import com.velmedex.cloudcamera.customview.viewpager.CircleIndicator;
import com.velmedex.cloudcamera.groupcamera.ObjGroupCamera;
import com.velmedex.cloudcamera.listener.ClickPlayerOnListener;
import com.velmedex.cloudcamera.listener.ControlListVideoListener;
import com.velmedex.cloudcamera.listener.ListenerAddCamToView;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjCamera;
import com.velmedex.cloudcamera.model.camera.GroupRequest;
import com.velmedex.cloudcamera.model.camera.ListCamInGroupModel;
import com.velmedex.cloudcamera.model.camera.ListCameraModel;
import com.velmedex.cloudcamera.model.camera.StreamModel;
import com.velmedex.cloudcamera.player.widget.media.IjkVideoView;
import com.velmedex.cloudcamera.popup.PopupAddCameraToView;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;
import com.velmedex.cloudcamera.viewonline.adapter.PagerOnlineAdapter;
import com.velmedex.cloudcamera.viewonline.object.ItemViewCamera;
import com.velmedex.cloudcamera.viewonline.object.ObjectGroupWithCamera;
import com.velmedex.cloudcamera.viewonline.object.ObjectViewCamOnline;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ViewOnlineFragment extends Fragment implements ListenerRequestCameraInGroup, ListenerAddCamToView, View.OnClickListener, ClickPlayerOnListener, ListenerRequestAPI {

    private String TAG = "ViewOnlineFragment";
    /**
     * Static, so it outlives this fragment. onAttach sets it from the saved per-user value and the
     * two layout buttons change it.
     */
    public static int modeLayout = Contants.MODEL_LAYOUT_VIEW_CAMERA_1;
    private ViewPager viewPager;

    private CircleIndicator indicator;
    private PagerOnlineAdapter mAdapter;

    private ImageView imgVoLayout1;
    private ImageView imgVoLayout2;
    private ImageView imgPTZ;
    private ImageView imgFuntionZoomIn;
    private ImageView imgFuntionZoomOut;

    private ImageView imgCloseFullPlayer;
    private ImageView imgVolume;

    private LinearLayout layoutFuntion;
    private RelativeLayout layoutParentViewOnline;
    private LinearLayout layoutPtzLeft;
    private LinearLayout layoutPtzRight;
    private LinearLayout layoutPtzUp;
    private LinearLayout layoutPtzDown;

    private LinearLayout layoutFuntionLayout1;
    private LinearLayout layoutFuntionLayout2;
    private LinearLayout layoutFuntionPTZ;
    private LinearLayout layoutFuntionZoomIn;
    private LinearLayout layoutFuntionZoomOut;
    private LinearLayout layoutOptionPTZ;

    private RelativeLayout layoutIntroView;

    private LinearLayout layoutFullScreenPlayer;
    private RelativeLayout layoutParentFullPlay;

    ItemViewCamera itemViewCameraFull;
    /**
     * Index-parallel with listPlayerCamera: entry i here is the saved data of tile i there, so
     * every insert and remove touches both at the same index. Both are static and are cleared and
     * rebuilt in onCreateView.
     */
    public static List<ObjectViewCamOnline> listCamera = new ArrayList<>();
    public static List<ItemViewCamera> listPlayerCamera = new ArrayList<>();

    /**
     * Fixed play id of the placeholder tile. Tapping a tile with this id opens the add popup
     * instead of selecting it, and onDeletePlayer ignores it.
     */
    private String idItemPlayAdd = "ItemPlayIdAdd";
    /**
     * Play id and camera id of the selected tile; empty means nothing is selected. idCameraSelect
     * is the camera that ptzControl moves.
     */
    private String idItemPlaySelect = "";
    private String idCameraSelect = "";

    /**
     * Static, so it is shared by all instances. Set in onAttach and used for resources, toasts,
     * progress and orientation requests.
     */
    static MainActivity mActivity;
    static ControlListVideoListener videoListener;
    /**
     * Created in onCreateView, and again in onClickPlayer if it is null.
     */
    public PopupAddCameraToView popupAddCamera;
    /**
     * Index of the current pager page, reset to 0 whenever the adapter is rebuilt.
     */
    public static int pageSelect;
    public String userName = "";

    /**
     * Index in listPlayerCamera of the tile shown full screen, or -1 when none is.
     */
    private int positionFull = -1;
    private boolean volumeFullOn = false;
    /**
     * True while the PTZ panel is open or opening. It flips as soon as an animation starts, not
     * when the animation ends.
     */
    private boolean optionPtzShow = false;
    private boolean hasLANDSCAPE = false;

    /**
     * Cache of the add popup's group tree: entry "-1" for cameras outside any group, then one
     * entry per group. Filled by one fetch round and reused while non-empty.
     */
    private List<ObjectGroupWithCamera> listGroupCmera = new ArrayList<>();

    /**
     * Per-round counters: countGroupCam is the number of group requests sent and
     * countGetCameraInGroup the replies seen so far. The round is complete when the two are equal,
     * and hasGroupError records any failed group reply in that round.
     */
    private int countGroupCam = 0;
    private int countGetCameraInGroup = 0;
    private boolean hasGroupError = false;

    /**
     * Video view moved into the full-screen container by fullPlayer; the volume button acts on it.
     */
    private IjkVideoView ijkVideoViewFull;

    public static ViewOnlineFragment newInstance() {
        return new ViewOnlineFragment();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any activity other than MainActivity.
        mActivity = (MainActivity) activity;
        userName = Prefs.getInstance().getStringValue(getActivity(), Contants.KEY_SHA_UER_NAME);
        String type = Prefs.getInstance().getStringValue(getActivity(), Contants.KEY_SHA_TYPE_LAYOUT_VIEW + userName);
        // An empty saved value means layout 1 and any other value means layout 2; the value is
        // then rewritten as "" or "2" to match.
        if (type.length() == 0) {
            modeLayout = Contants.MODEL_LAYOUT_VIEW_CAMERA_1;
            Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_TYPE_LAYOUT_VIEW + userName, "");
        } else {
            modeLayout = Contants.MODEL_LAYOUT_VIEW_CAMERA_2;
            Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_TYPE_LAYOUT_VIEW + userName, "2");
        }
    }

    String videoRtspUrl = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    private String[] stringsUrlTest = {"rtsp://camera-test.example:1935/live/sys1.stream", "rtmp://live.hkstv.hk.lxdns.com/live/hks", "http://203.0.113.6:18080/172_2.m3u8?AdaptiveType=HLS", "http://stream-relay.example:1400"};
    private String[] stringsUrlTestVT = {"http://203.0.113.175:1935/live/STREAM_KEY/playlist.m3u8", "rtsp://203.0.113.175:1935/live/STREAM_KEY", "rtmp://203.0.113.175:1935/live/STREAM_KEY"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_view_online, container, false);
        initView(rootView);
        setOnClick();
        // The lists are static, so entries left by an earlier view must be dropped before
        // reloading. Both are cleared together to keep them parallel.
        if (listCamera.size() > 0) {
            listCamera.clear();
            listPlayerCamera.clear();
        }
        String dataCam = Prefs.getInstance().getStringValue(getActivity(), Contants.KEY_SHA_LIST_CAM + userName);
        // With nothing saved for this user, the list starts as a single placeholder tile and is
        // saved at once, so the next load takes the else branch.
        if (dataCam.length() == 0) {
            ObjectViewCamOnline objectViewCamOnline = new ObjectViewCamOnline();
            listCamera.add(objectViewCamOnline);
            ItemViewCamera itemViewCamera = new ItemViewCamera(mActivity, objectViewCamOnline, this, false);
            itemViewCamera.setItemPlayId(idItemPlayAdd);
            listPlayerCamera.add(itemViewCamera);
            Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_LIST_CAM + userName, Utils.saveJsonStringFromListCam(listCamera));
        } else {
            listCamera.addAll(Utils.getListCamFromString(dataCam));
            for (int i = 0; i < listCamera.size(); i++) {
                // An entry with empty cloud and camera ids is the saved placeholder and gets the
                // add id. Any other entry gets "PlayId" plus its cloud id, so two saved entries
                // with the same cloud id share a play id.
                if (listCamera.get(i).getCloudId().length() == 0 && listCamera.get(i).getIdCamera().length() == 0) {
                    ItemViewCamera itemViewCamera = new ItemViewCamera(mActivity, listCamera.get(i), this, false);
                    itemViewCamera.setItemPlayId(idItemPlayAdd);
                    listPlayerCamera.add(itemViewCamera);
                } else {
                    ItemViewCamera itemViewCamera = new ItemViewCamera(mActivity, listCamera.get(i), this, true);
                    itemViewCamera.setItemPlayId("PlayId" + listCamera.get(i).getCloudId());
                    listPlayerCamera.add(itemViewCamera);
                }
            }
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        mAdapter = new PagerOnlineAdapter(mActivity.getSupportFragmentManager(), mActivity, this);
        viewPager.setAdapter(mAdapter);
        // The indicator is bound after the adapter is set so its dots match the page count. The
        // same pair of calls follows every later adapter change.
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        pageSelect = 0;
        popupAddCamera = new PopupAddCameraToView(mActivity, this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelect = position;
                // Changing page clears any selection: the ids are emptied, PTZ is disabled and
                // hidden, the tile is unhighlighted and portrait is requested. As a result, PTZ
                // calls can no longer target a camera from another page.
                for (int i = 0; i < listPlayerCamera.size(); i++) {
                    if (listPlayerCamera.get(i).isSelect) {
                        idItemPlaySelect = "";
                        idCameraSelect = "";
                        setEnablePTZ(false);
                        hideLayoutPtz();
                        listPlayerCamera.get(i).changeColorBacground(false);
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("arg0", "" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("arg0", "" + state);
                // Closes an open PTZ panel once a swipe starts settling on a page.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (optionPtzShow) {
                        hideLayoutPtz();
                    }
                }
            }
        });

        // One-second window for batching PTZ taps, ticking every 100 ms with nothing done per
        // tick. The first tap starts it; onFinish sends the summed counts in one request and
        // resets them, so the next tap opens a new window. Example: right, right, up within a
        // second gives pan 2 and tilt 1.
        countDownPTZ = new CountDownTimer(1000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ptzControl(0, countPanPTZ, countTiltPTZ, countZoomPTZ);
                countPanPTZ = 0;
                countTiltPTZ = 0;
                countZoomPTZ = 0;
                onCountDown = false;
            }
        };
        return rootView;
    }

    private void initView(View rootView) {
        // The intro overlay and the full-screen container start hidden; showIntro and
        // onConfigurationChanged reveal them.
        layoutIntroView = (RelativeLayout) rootView.findViewById(R.id.layoutIntroView);
        layoutIntroView.setVisibility(View.GONE);

        layoutFullScreenPlayer = (LinearLayout) rootView.findViewById(R.id.layoutFullScreenPlayer);
        layoutParentFullPlay = (RelativeLayout) rootView.findViewById(R.id.layoutParentFullPlay);
        layoutParentFullPlay.setVisibility(View.GONE);

        imgCloseFullPlayer = (ImageView) rootView.findViewById(R.id.imgCloseFullPlayer);
        imgVolume = (ImageView) rootView.findViewById(R.id.imgVolume);

        layoutFuntion = (LinearLayout) rootView.findViewById(R.id.layoutFuntion);
        layoutOptionPTZ = (LinearLayout) rootView.findViewById(R.id.layoutOptionPTZ);
        // The PTZ panel starts collapsed at height 0. The PTZ button animates its height open, and
        // hideLayoutPtz animates it back to 0.
        ViewGroup.LayoutParams params = layoutOptionPTZ.getLayoutParams();
        params.height = 0;
        layoutOptionPTZ.setLayoutParams(params);
        layoutParentViewOnline = (RelativeLayout) rootView.findViewById(R.id.layoutParentViewOnline);

        layoutPtzLeft = (LinearLayout) rootView.findViewById(R.id.layoutPtzLeft);
        layoutPtzRight = (LinearLayout) rootView.findViewById(R.id.layoutPtzRight);
        layoutPtzUp = (LinearLayout) rootView.findViewById(R.id.layoutPtzUp);
        layoutPtzDown = (LinearLayout) rootView.findViewById(R.id.layoutPtzDown);

        layoutFuntionLayout1 = (LinearLayout) rootView.findViewById(R.id.layoutFuntionLayout1);
        layoutFuntionLayout2 = (LinearLayout) rootView.findViewById(R.id.layoutFuntionLayout2);
        layoutFuntionPTZ = (LinearLayout) rootView.findViewById(R.id.layoutFuntionPTZ);
        layoutFuntionZoomIn = (LinearLayout) rootView.findViewById(R.id.layoutFuntionZoomIn);
        layoutFuntionZoomOut = (LinearLayout) rootView.findViewById(R.id.layoutFuntionZoomOut);

        imgVoLayout1 = (ImageView) rootView.findViewById(R.id.imgVoLayout1);
        imgVoLayout2 = (ImageView) rootView.findViewById(R.id.imgVoLayout2);
        imgFuntionZoomOut = (ImageView) rootView.findViewById(R.id.imgFuntionZoomOut);
        imgFuntionZoomIn = (ImageView) rootView.findViewById(R.id.imgFuntionZoomIn);
        imgPTZ = (ImageView) rootView.findViewById(R.id.imgPTZ);

        // PTZ starts disabled until a tile is selected in onClickPlayer.
        setEnablePTZ(false);

        setImgLayoutModelView();
    }

    CountDownTimer countDownPTZ;
    /**
     * Tap counts summed during the current window. Each tap adds or subtracts 1, so the counts are
     * whole numbers of either sign.
     */
    float countPanPTZ = 0;
    float countTiltPTZ = 0;
    float countZoomPTZ = 0;

    /**
     * True from the first tap of a window until onFinish, so later taps only add to the counts
     * instead of restarting the timer.
     */
    boolean onCountDown = false;

    /**
     * Scales each count by 1/10 and sends it for idCameraSelect as read at call time, so a
     * selection change inside the window moves the newly selected camera. Example: three right
     * taps and one zoom-out give pan 0.3, tilt 0, zoom -0.1. A non-200 reply or a network failure
     * shows the PTZ error toast; with no connection nothing is sent.
     */
    public void ptzControl(int action, float pan, float tilt, float zoom) {
        if (Utils.hasConnection(mActivity)) {
            float panCal = pan / 10;
            float tiltCal = tilt / 10;
            float zoomCal = zoom / 10;
            RestClient.getInstance().getCameraService().ptzControl(idCameraSelect, panCal, tiltCal, zoomCal).enqueue(new Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    if (response.code() != 200) {
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                    }
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                }
            });
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * Every button routes to onClick, which dispatches on the view id.
     */
    private void setOnClick() {
        imgCloseFullPlayer.setOnClickListener(this);
        imgVolume.setOnClickListener(this);
        layoutPtzLeft.setOnClickListener(this);
        layoutPtzRight.setOnClickListener(this);
        layoutPtzUp.setOnClickListener(this);
        layoutPtzDown.setOnClickListener(this);

        layoutFuntionLayout1.setOnClickListener(this);
        layoutFuntionLayout2.setOnClickListener(this);
        layoutFuntionPTZ.setOnClickListener(this);
        layoutFuntionZoomIn.setOnClickListener(this);
        layoutFuntionZoomOut.setOnClickListener(this);

        // The overlay consumes every touch by returning true and is hidden by the first one. That
        // touch also resets the five option buttons to their normal background.
        layoutIntroView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutIntroView.setVisibility(View.GONE);
                layoutFuntionLayout1.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_button_option_viewon));
                layoutFuntionLayout2.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_button_option_viewon));
                layoutFuntionPTZ.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_button_option_viewon));
                layoutFuntionZoomIn.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_button_option_viewon));
                layoutFuntionZoomOut.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_button_option_viewon));
                return true;
            }
        });
    }

    public void showIntro() {
        layoutIntroView.setVisibility(View.VISIBLE);

    }

    /**
     * Sets the two layout icons from modeLayout, using the same icon pairs that the layout buttons
     * apply in onClick.
     */
    private void setImgLayoutModelView() {
        if (modeLayout == Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
            imgVoLayout1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout1));
            imgVoLayout2.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout2_on));
        } else {
            imgVoLayout1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout1_on));
            imgVoLayout2.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout2));
        }
    }

    /**
     * Only the PTZ button is disabled; the zoom buttons stay clickable, and onClick checks the PTZ
     * button's enabled state before counting a zoom tap. The icons switch between normal and
     * disabled drawables.
     */
    private void setEnablePTZ(boolean availble) {
        layoutFuntionPTZ.setEnabled(availble);
        if (availble) {
            imgPTZ.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_ptz));
            imgFuntionZoomOut.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_zoom_out));
            imgFuntionZoomIn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_zoom_in));
        } else {
            imgPTZ.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_ptz_disable));
            imgFuntionZoomOut.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_zoom_out_disnable));
            imgFuntionZoomIn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_zoom_in_disnable));
        }
    }

    /**
     * Animates the panel from its current height to 0 by rewriting its layout height on each
     * frame. The flag is cleared at once, so a tap during the animation opens the panel again.
     */
    private void hideLayoutPtz() {
        ValueAnimator va = ValueAnimator.ofInt(layoutOptionPTZ.getHeight(), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = layoutOptionPTZ.getLayoutParams();
                params.height = value.intValue();
                layoutOptionPTZ.setLayoutParams(params);
            }
        });
        va.start();
        optionPtzShow = false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only requests portrait; onConfigurationChanged then sees the portrait shape and
            // calls closeFullPlayer.
            case R.id.imgCloseFullPlayer:
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.layoutFuntionLayout1:
                imgVoLayout1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout1));
                imgVoLayout2.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout2_on));
                // The icons follow the tap even when the mode is unchanged. The pager is rebuilt
                // only on a real change, after taking the players off the current pages.
                if (modeLayout != Contants.MODEL_LAYOUT_VIEW_CAMERA_1) {
                    mAdapter.removePlayersFromPages();
                    modeLayout = Contants.MODEL_LAYOUT_VIEW_CAMERA_1;
                    // Saves "", the value onAttach maps back to layout 1.
                    Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_TYPE_LAYOUT_VIEW + userName, "");
                    // A new adapter is built rather than updated, and the pager returns to its
                    // first page.
                    mAdapter = new PagerOnlineAdapter(mActivity.getSupportFragmentManager(), mActivity, this);
                    viewPager.setAdapter(mAdapter);
                    indicator.setViewPager(viewPager);
                    viewPager.setCurrentItem(0);
                    pageSelect = 0;
                }
                break;
            case R.id.layoutFuntionLayout2:
                imgVoLayout1.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout1_on));
                imgVoLayout2.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_layout2));
                if (modeLayout != Contants.MODEL_LAYOUT_VIEW_CAMERA_2) {
                    mAdapter.removePlayersFromPages();
                    modeLayout = Contants.MODEL_LAYOUT_VIEW_CAMERA_2;
                    // Saves "2"; onAttach maps this, like any non-empty value, to layout 2.
                    Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_TYPE_LAYOUT_VIEW + userName, "2");
                    mAdapter = new PagerOnlineAdapter(mActivity.getSupportFragmentManager(), mActivity, this);
                    viewPager.setAdapter(mAdapter);
                    indicator.setViewPager(viewPager);
                    viewPager.setCurrentItem(0);
                    pageSelect = 0;
                }
                break;
            case R.id.layoutFuntionPTZ:
                if (!optionPtzShow) {
                    // Measures the panel with unspecified specs to get its natural height, which
                    // is the target of the open animation, because its layout height is 0 while
                    // collapsed.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    layoutOptionPTZ.measure(widthSpec, heightSpec);
                    ValueAnimator va = ValueAnimator.ofInt(0, layoutOptionPTZ.getMeasuredHeight());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Integer value = (Integer) animation.getAnimatedValue();
                            ViewGroup.LayoutParams params = layoutOptionPTZ.getLayoutParams();
                            params.height = value.intValue();
                            layoutOptionPTZ.setLayoutParams(params);
                        }
                    });
                    va.start();
                    optionPtzShow = true;
                } else {
                    hideLayoutPtz();
                }
                break;
            case R.id.layoutFuntionZoomIn:
                // Zoom taps are ignored while no tile is selected, judged by the PTZ button's
                // enabled state. The pan and tilt arrows sit in the PTZ panel and are counted
                // without this check.
                if (!layoutFuntionPTZ.isEnabled()) {
                    return;
                }
                // Inside a window the tap only adds to the count; otherwise it opens a new window
                // and starts the timer. The count changes the same way in both cases.
                if (onCountDown) {
                    countZoomPTZ += 1;
                } else {
                    onCountDown = true;
                    countZoomPTZ += 1;
                    countDownPTZ.start();
                }
                break;
            // Mirror of zoom in, with a count of -1 per tap.
            case R.id.layoutFuntionZoomOut:
                if (!layoutFuntionPTZ.isEnabled()) {
                    return;
                }
                if (onCountDown) {
                    countZoomPTZ -= 1;
                } else {
                    onCountDown = true;
                    countZoomPTZ -= 1;
                    countDownPTZ.start();
                }
                break;
            // Toggles the sound of the full-screen video; does nothing before fullPlayer has set a
            // view.
            case R.id.imgVolume:
                if (ijkVideoViewFull != null) {
                    if (volumeFullOn) {
                        ijkVideoViewFull.setVolumeOn(false);
                        imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_off));
                        volumeFullOn = false;
                    } else {
                        ijkVideoViewFull.setVolumeOn(true);
                        imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_on));
                        volumeFullOn = true;
                    }
                }
                break;
            // Left and down subtract 1, right and up add 1, on pan and tilt respectively; all four
            // share the same window.
            case R.id.layoutPtzLeft:
                if (onCountDown) {
                    countPanPTZ -= 1;
                } else {
                    onCountDown = true;
                    countPanPTZ -= 1;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzRight:
                if (onCountDown) {
                    countPanPTZ += 1;
                } else {
                    onCountDown = true;
                    countPanPTZ += 1;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzUp:
                if (onCountDown) {
                    countTiltPTZ += 1;
                } else {
                    onCountDown = true;
                    countTiltPTZ += 1;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzDown:
                if (onCountDown) {
                    countTiltPTZ -= 1;
                } else {
                    onCountDown = true;
                    countTiltPTZ -= 1;
                    countDownPTZ.start();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    @Override
    public void onStop() {
        // Leaving the screen stops every playing or loading tile and requests portrait.
        super.onStop();
        IjkMediaPlayer.native_profileEnd();
        stopAllVideo();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tiles that are neither playing nor loading are skipped.
     */
    public void stopAllVideo() {
        for (int i = 0; i < listPlayerCamera.size(); i++) {
            if (listPlayerCamera.get(i).isPlaying() || listPlayerCamera.get(i).isLoading()) {
                listPlayerCamera.get(i).stopVideo(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDeletePlayer(String itemPlayId) {

        // The placeholder can't be deleted. Otherwise the first tile with the id is removed from
        // both lists at the same index, which keeps them parallel; a later tile with the same id
        // stays.
        if (!itemPlayId.equals(idItemPlayAdd)) {
            for (int i = 0; i < listPlayerCamera.size(); i++) {
                if (listPlayerCamera.get(i).getItemPlayId().equals(itemPlayId)) {
                    listPlayerCamera.get(i).stopVideo(true);
                    listPlayerCamera.remove(listPlayerCamera.get(i));
                    listCamera.remove(listCamera.get(i));
                    // The list is saved after each removal, so the deletion survives a reload.
                    Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_LIST_CAM + userName, Utils.saveJsonStringFromListCam(listCamera));
                    // Selection is cleared even when the deleted tile was not the selected one.
                    idItemPlaySelect = "";
                    idCameraSelect = "";
                    setEnablePTZ(false);
                    hideLayoutPtz();
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (mAdapter != null) {
                        // The page count is refreshed and the indicator rebound so its dots match
                        // the shorter list.
                        mAdapter.updatePageCount();
                        indicator.setViewPager(viewPager);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onClickPlayer(String itemPlayId) {
        // The placeholder opens the add popup; any other tile toggles selection.
        if (itemPlayId.equals(idItemPlayAdd)) {//Add Camera To List Player
            if (popupAddCamera == null) {
                Log.e("create", "list data");
                popupAddCamera = new PopupAddCameraToView(mActivity, this);
            }
            // The popup opens before its data is ready. It is filled later by the fetch round, or
            // right away from the cache.
            popupAddCamera.openPopup();

            // The group tree is fetched only while listGroupCmera is empty. Only a round with a
            // failed group request clears it, so later opens otherwise reuse the first result.
            if (listGroupCmera.size() == 0) {
                // Without a connection the popup that was just opened is closed again.
                if (Utils.hasConnection(mActivity)) {
                    getListCameraTree();
                } else {
                    Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
                    if (popupAddCamera != null) {
                        popupAddCamera.closePopup();
                    }
                }
            } else {
                // Cameras already in the view are copied into ObjCamera with id, cloud id and name
                // and handed to the popup together with the cached tree. The placeholder is
                // included, with its empty ids.
                List<ObjCamera> listData = new ArrayList<>();
                for (int i = 0; i < listCamera.size(); i++) {
                    ObjCamera tem = new ObjCamera();
                    tem.setId(listCamera.get(i).getIdCamera());
                    tem.setCloudId(listCamera.get(i).getCloudId());
                    tem.setName(listCamera.get(i).getNameCamera());
                    listData.add(tem);
                }
                popupAddCamera.addListData(listGroupCmera, listData);
            }

        } else {
            // Tapping the selected tile deselects it and disables PTZ; tapping another tile
            // selects it, stores its camera id for ptzControl and enables PTZ. Every other tile is
            // unhighlighted, so at most one tile is selected.
            for (int i = 0; i < listPlayerCamera.size(); i++) {
                if (listPlayerCamera.get(i).getItemPlayId().equals(itemPlayId)) {
                    if (listPlayerCamera.get(i).isSelect) {
                        idItemPlaySelect = "";
                        idCameraSelect = "";
                        setEnablePTZ(false);
                        hideLayoutPtz();
                        listPlayerCamera.get(i).changeColorBacground(false);
                    } else {
                        idItemPlaySelect = itemPlayId;
                        idCameraSelect = listPlayerCamera.get(i).getCamId();
                        setEnablePTZ(true);
                        listPlayerCamera.get(i).changeColorBacground(true);
                    }
                } else {
                    listPlayerCamera.get(i).changeColorBacground(false);
                }
            }
        }
    }

    @Override
    public void onPlayerFullScreen(String itemPlayId) {
        // Only requests landscape. The full-screen switch happens in onConfigurationChanged and
        // uses idItemPlaySelect, not the id passed here.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        hasLANDSCAPE = false;

    }

    @Override
    public void onAddCam(final ObjCamera cam) {
        // Fetches the camera's stream URL first; nothing is added unless the reply is 200.
        Utils.progressShow(mActivity);
        RestClient.getInstance().getCameraService().getStream(cam.getId()).enqueue(new retrofit2.Callback<StreamModel>() {
            @Override
            public void onResponse(Call<StreamModel> call, Response<StreamModel> response) {
                Utils.progressDismiss();
                if (response.code() != 200) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                StreamModel streamModel = response.body();
                ObjectViewCamOnline objectViewCamOnline = new ObjectViewCamOnline();
                objectViewCamOnline.setIdCamera(String.valueOf(cam.getId()));
                objectViewCamOnline.setNameCamera(cam.getName());
                objectViewCamOnline.setCloudId(cam.getCloudId());
                objectViewCamOnline.setConnectionStatus(cam.getConnectionStatus());
                objectViewCamOnline.setUrlCamera(streamModel.getUrl());
                // Inserted before the last entry so the placeholder stays last. Example: [A, add]
                // becomes [A, B, add], and the tile below goes to the same index 1.
                listCamera.add(listCamera.size() - 1, objectViewCamOnline);
                Prefs.getInstance().putStringValue(getActivity(), Contants.KEY_SHA_LIST_CAM + userName, Utils.saveJsonStringFromListCam(listCamera));

                ItemViewCamera itemViewCamera = new ItemViewCamera(mActivity, objectViewCamOnline, ViewOnlineFragment.this, true);
                // The play id follows the onCreateView scheme, so the tile gets the same id after
                // a reload. Playback starts at once.
                itemViewCamera.setItemPlayId("PlayId" + cam.getCloudId());
                itemViewCamera.playVideo();
                listPlayerCamera.add(listPlayerCamera.size() - 1, itemViewCamera);

                if (mAdapter != null) {
                    mAdapter.updatePageCount();
                    indicator.setViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(Call<StreamModel> call, Throwable t) {
                Utils.progressDismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Decides by the actual screen shape rather than by newConfig. Wider than tall means full
        // screen for the selected tile; otherwise the tiles are restored.
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            fullPlayer(idItemPlaySelect);
        } else {
            closeFullPlayer();
        }
    }

    /**
     * Moves the matching tile's video view into the full-screen container with sound on, and hides
     * the grid and the activity bar. Each tile that is playing or loading also has its view
     * detached, which closeFullPlayer undoes through hasRemoveVideoView. With no selection no id
     * matches, positionFull stays -1 and the grid stays visible.
     */
    private void fullPlayer(String itemPlayId) {
        for (int i = 0; i < listPlayerCamera.size(); i++) {
            if (listPlayerCamera.get(i).getItemPlayId().equals(itemPlayId)) {
                positionFull = i;
                ijkVideoViewFull = listPlayerCamera.get(i).getmVideoView();
                ijkVideoViewFull.setVolumeOn(true);
                imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_on));
                volumeFullOn = true;
                // The view is detached from its tile before being added to the container, because
                // a view can have only one parent.
                listPlayerCamera.get(i).removeViewVideo();
                // Clears whatever an earlier full-screen switch left in the container.
                layoutFullScreenPlayer.removeAllViews();
                layoutFullScreenPlayer.addView(ijkVideoViewFull);
                layoutParentFullPlay.setVisibility(View.VISIBLE);
                layoutParentViewOnline.setVisibility(View.GONE);
                mActivity.visiblelayoutBar(false);
            }
            if (listPlayerCamera.get(i).isPlaying() || listPlayerCamera.get(i).isLoading) {
                listPlayerCamera.get(i).removeViewVideo();
            }
        }
    }

    /**
     * Reverses fullPlayer: the full-screen view, if any (positionFull not -1), goes back to tile
     * positionFull, audio is muted, and the other detached views are re-added.
     */
    private void closeFullPlayer() {
        if (positionFull >= 0) {
            layoutFullScreenPlayer.removeView(ijkVideoViewFull);
            ijkVideoViewFull.setVolumeOn(false);
            listPlayerCamera.get(positionFull).addViewVideo(ijkVideoViewFull);
        }
        imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_off));
        volumeFullOn = false;
        layoutParentFullPlay.setVisibility(View.GONE);
        layoutParentViewOnline.setVisibility(View.VISIBLE);
        mActivity.visiblelayoutBar(true);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Re-adds every view detached by fullPlayer, then clears positionFull so a second call
        // only resets the controls.
        for (int i = 0; i < listPlayerCamera.size(); i++) {
            if (listPlayerCamera.get(i).hasRemoveVideoView) {
                listPlayerCamera.get(i).reAddVideoView();
            }
        }
        positionFull = -1;
    }

    /**
     * First step of a fetch round. It is called only while listGroupCmera is empty, and it adds to
     * that list rather than replacing it.
     */
    private void getListCameraTree() {
        Utils.progressShow(mActivity);
        RestClient.getInstance().getCameraService().getListCamTree().enqueue(new Callback<ListCameraModel>() {
            @Override
            public void onResponse(Call<ListCameraModel> call, Response<ListCameraModel> response) {
                Utils.progressDismiss();
                if (response.code() != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    if (popupAddCamera != null) {
                        popupAddCamera.closePopup();
                    }
                    return;
                }
                ListCameraModel listCameraModel = response.body();
                List<ObjCamera> listCam = listCameraModel.getListCamera();
                List<GroupRequest> listGroup = listCameraModel.getListGroup();
                // Cameras outside any group go into a pseudo-group with id "-1", which is added
                // first.
                ObjectGroupWithCamera objectNotGroup = new ObjectGroupWithCamera();
                objectNotGroup.setIdGroup("-1");
                objectNotGroup.setNameGroup(mActivity.getResources().getString(R.string.lable_not_group));
                objectNotGroup.setListCamera(listCam);
                listGroupCmera.add(objectNotGroup);
                // The counters reset here begin the round; each group below adds one to
                // countGroupCam before its request is sent.
                countGroupCam = 0;
                countGetCameraInGroup = 0;
                hasGroupError = false;
                if (listGroup != null && listGroup.size() > 0) {
                    for (int i = 0; i < listGroup.size(); i++) {
                        ObjectGroupWithCamera objectGroupWithCamera = new ObjectGroupWithCamera();
                        objectGroupWithCamera.setIdGroup(listGroup.get(i).getId());
                        objectGroupWithCamera.setNameGroup(listGroup.get(i).getName());
                        listGroupCmera.add(objectGroupWithCamera);
                        countGroupCam += 1;
                        Utils.progressShow(mActivity);
                        getCamInGroup(listGroup.get(i).getId());
                    }
                }
                // The popup is filled now, with group entries that have no camera list set yet.
                // getCamInGroup refills it when the last group reply arrives; with no groups this
                // is the only fill.
                popupAddCamera.addListData(listGroupCmera, new ArrayList<ObjCamera>(listCamera));
            }

            @Override
            public void onFailure(Call<ListCameraModel> call, Throwable t) {
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                if (popupAddCamera != null) {
                    popupAddCamera.closePopup();
                }
            }
        });
    }

    /**
     * Fetches one group's cameras and stores them in every cached entry whose id equals the
     * requested one.
     */
    private void getCamInGroup(final String id) {
        RestClient.getInstance().getCameraService().getCamInGroup(id).enqueue(new Callback<ListCamInGroupModel>() {
            @Override
            public void onResponse(Call<ListCamInGroupModel> call, Response<ListCamInGroupModel> response) {
                // Counted before the status check, so a failed reply still counts toward the
                // total, and the last reply, failed or not, refills the popup.
                countGetCameraInGroup += 1;
                // A failed group keeps its entry without a camera list and flags the round.
                if (response.code() != 200) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    hasGroupError = true;
                } else {
                    ListCamInGroupModel listCamInGroupModel = response.body();
                    List<ObjCamera> lisCam = listCamInGroupModel.getListCamera();
                    Log.e(TAG, "CamInGroup " + lisCam.size());
                    for (int i = 0; i < listGroupCmera.size(); i++) {
                        if (String.valueOf(id).equals(listGroupCmera.get(i).getIdGroup())) {
                            Log.e(TAG, "IDGroup " + id);
                            listGroupCmera.get(i).setListCamera(lisCam);
                        }
                    }
                }
                // Refills the popup once replies from every group requested in this round have
                // arrived. It then dismisses the progress shown for the group requests.
                if (countGetCameraInGroup == countGroupCam) {
                    List<ObjCamera> listData = new ArrayList<>();
                    for (int j = 0; j < listCamera.size(); j++) {
                        ObjCamera tem = new ObjCamera();
                        tem.setId(listCamera.get(j).getIdCamera());
                        tem.setCloudId(listCamera.get(j).getCloudId());
                        tem.setName(listCamera.get(j).getNameCamera());
                        listData.add(tem);
                    }
                    popupAddCamera.addListData(listGroupCmera, listData);
                    Utils.progressDismiss();
                    // A round with a failed group is not kept, so the next open fetches again.
                    if (hasGroupError)
                        listGroupCmera.clear();
                }
            }

            @Override
            public void onFailure(Call<ListCamInGroupModel> call, Throwable t) {
                // Counts the failure and flags the round, so when this is the last reply the popup
                // is refilled and the cache cleared, and the next open fetches again. Progress is
                // dismissed on each failure, not only at the end.
                countGetCameraInGroup += 1;
                hasGroupError = true;
                Utils.progressDismiss();
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                if (countGetCameraInGroup == countGroupCam) {
                    popupAddCamera.addListData(listGroupCmera, new ArrayList<ObjCamera>(listCamera));
                    listGroupCmera.clear();
                }
            }
        });
    }

    @Override
    public void ListenerRequest(int requestCode, JsonObject data) {
        // JsonObject-based reply handler. A null reply dismisses progress and closes the popup.
        // Error objects carry "code", and a toast is shown only when "message" is also present.
        if (data == null) {
            Utils.progressDismiss();
            if (popupAddCamera != null) {
                popupAddCamera.closePopup();
            }
            return;
        }

        switch (requestCode) {
            case TypeRequestAPI.TYPE_REQUEST_MOVE_PTZ:
                // A PTZ reply only shows an error toast; a reply without "code" shows nothing.
                if (data.has("code")) {
                    if (data.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                    }
                } else {
                    data.has("data");
                }
                break;
            // A reply with "code" closes the popup, but parsing goes on, so any camera or group
            // arrays in it are still added to the cache.
            case TypeRequestAPI.TYPE_REQUEST_GET_GROUP_CAMERA:
                if (data.has("code")) {
                    if (data.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    }
                    if (popupAddCamera != null) {
                        popupAddCamera.closePopup();
                    }
                }

                // Unlike getListCameraTree, this path adds the "-1" pseudo-group only when the
                // camera array is non-empty.
                if (data.has("listCamera")) {
                    List<ObjCamera> listCam = new ArrayList<>();
                    JsonArray jsonArrayListCam = data.get("listCamera").getAsJsonArray();
                    if (jsonArrayListCam.size() > 0) {
                        for (int i = 0; i < jsonArrayListCam.size(); i++) {
                            listCam.add(new GsonBuilder().setPrettyPrinting().create().fromJson(jsonArrayListCam.get(i), ObjCamera.class));
                        }
                        ObjectGroupWithCamera objectNotGroup = new ObjectGroupWithCamera();
                        objectNotGroup.setIdGroup("-1");
                        objectNotGroup.setNameGroup(mActivity.getResources().getString(R.string.lable_not_group));
                        objectNotGroup.setListCamera(listCam);
                        listGroupCmera.add(objectNotGroup);
                    }
                }

                // Each group starts a request through getCamInGroup, so this round is completed in
                // that method's callbacks.
                if (data.has("listBunch")) {
                    countGroupCam = 0;
                    countGetCameraInGroup = 0;
                    hasGroupError = false;
                    JsonArray jsonArraylistBunch = data.get("listBunch").getAsJsonArray();
                    for (int i = 0; i < jsonArraylistBunch.size(); i++) {
                        ObjGroupCamera objGroupCamera = new GsonBuilder().setPrettyPrinting().create().fromJson(jsonArraylistBunch.get(i), ObjGroupCamera.class);
                        ObjectGroupWithCamera objectGroupWithCamera = new ObjectGroupWithCamera();
                        objectGroupWithCamera.setIdGroup(objGroupCamera.getId());
                        objectGroupWithCamera.setNameGroup(objGroupCamera.getName());
                        listGroupCmera.add(objectGroupWithCamera);
                        countGroupCam += 1;
                        Utils.progressShow(mActivity);
                        getCamInGroup(objGroupCamera.getId());
                    }
                }
                break;
        }
        // Dismisses progress for every request code, while the group requests started above may
        // still be running.
        Utils.progressDismiss();
    }

    @Override
    public void OnRespontCamInG(int idGroup, JsonObject data) {
        // Another per-group reply handler that shares the round counters. An error reply returns
        // before the completion check, so here only a successful reply can complete the round, and
        // hasGroupError is not set.
        countGetCameraInGroup += 1;
        if (data.has("code")) {
            if (data.has("message")) {
                Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            }
            return;
        } else {
            if (data.has("listCamera")) {
                List<ObjCamera> listCam = new ArrayList<>();
                JsonArray jsonArrayListCam = data.get("listCamera").getAsJsonArray();
                for (int i = 0; i < jsonArrayListCam.size(); i++) {
                    listCam.add(new GsonBuilder().setPrettyPrinting().create().fromJson(jsonArrayListCam.get(i), ObjCamera.class));
                }
                for (int i = 0; i < listGroupCmera.size(); i++) {
                    // The int group id is compared as a string against the cached ids.
                    if (String.valueOf(idGroup).equals(listGroupCmera.get(i).getIdGroup())) {
                        listGroupCmera.get(i).setListCamera(listCam);
                    }
                }
            }
        }

        // Same completion step as in getCamInGroup, but here the cache is kept.
        if (countGetCameraInGroup == countGroupCam) {
            List<ObjCamera> listData = new ArrayList<>();
            for (int j = 0; j < listCamera.size(); j++) {
                ObjCamera tem = new ObjCamera();
                tem.setId(listCamera.get(j).getIdCamera());
                tem.setCloudId(listCamera.get(j).getCloudId());
                tem.setName(listCamera.get(j).getNameCamera());
                listData.add(tem);
            }
            popupAddCamera.addListData(listGroupCmera, listData);
            Utils.progressDismiss();
        }
    }

    private void setVideoViewFull(ItemViewCamera itemViewCamera) {
    }
}
