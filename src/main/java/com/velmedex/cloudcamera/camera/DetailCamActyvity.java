/*
 * Shows one cloud camera: it plays the camera's live stream, shows its details, and lets the user
 * rename the camera, change its stream URL and model, steer it with pan, tilt and zoom (PTZ), and
 * edit its PTZ connection settings. onCreate reads the camera id from the intent and calls
 * getDetailCam, whose reply goes to setDataDetail, which fills the views and starts the player;
 * every successful save or PTZ setup calls getDetailCam again so the screen reloads. PTZ taps
 * within one second are summed and sent as one request when the timer ends. Most methods share
 * objDetailCamera (null until the first load succeeds), modelCameraDetail, and the flags for full
 * screen, volume and the PTZ panel; ListenerRequest handles JSON replies for the same actions,
 * keyed by request type.
 */
package com.velmedex.cloudcamera.camera;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.AlertPopupOK;
import com.velmedex.cloudcamera.common.PopupSelectModel;
import com.velmedex.cloudcamera.common.TypeRequestAPI;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.listener.ChooseModleCamersListener;
import com.velmedex.cloudcamera.model.BaseObjectModel;
import com.velmedex.cloudcamera.model.ObjModelCamera;
import com.velmedex.cloudcamera.model.camera.CameraOtherRequest;
import com.velmedex.cloudcamera.model.camera.CameraViettelRequest;
import com.velmedex.cloudcamera.model.camera.DetailCamModel;
import com.velmedex.cloudcamera.model.camera.ParentDetailCamModel;
import com.velmedex.cloudcamera.model.camera.ParentObjModel;
import com.velmedex.cloudcamera.model.camera.PtzRequest;
import com.velmedex.cloudcamera.player.widget.media.IjkVideoView;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as its own click listener for every button, as the API reply listener, and as the model
 * picker's listener, so onClick, ListenerRequest and onChoose all run on this one instance and
 * share its fields.
 */
public class DetailCamActyvity extends AppCompatActivity implements View.OnClickListener, ListenerRequestAPI, ChooseModleCamersListener {


    /**
     * Set to this in onCreate before initView runs, because initView and the listeners it
     * registers read it.
     */
    private Activity mActivity;
    private LinearLayout layoutPtzUp, layoutPtzDown, layoutCamOther;
    private RelativeLayout layoutDetailCam, layoutBarCamDetail;
    private ImageView imgBackDetail, imgFullScreenDetail, imgReplayDetail, imgVolume, imgStateCamDetail, imgPTZDetail;
    private LinearLayout layoutFuntionZoomOutDetail, layoutFuntionZoomInDetail, layoutFuntionPTZDetail;
    private ProgressBar prBarPlayDetail;
    private IjkVideoView mVideoViewDetail;
    private FrameLayout frVideoDetail;
    /**
     * Source URL from the last loaded details; replay restarts the player with it. It stays empty
     * until setDataDetail runs.
     */
    private String pathVideoCam = "";
    private LinearLayout layoutFuntionDetail, layoutOptionPTZDetail, layoutToolBarCamDetail;
    /**
     * Starts true to match the player's default of sound on; each tap on imgVolume flips it and
     * the icon together.
     */
    private boolean volumeOn = true;// mac dinh bat am thanh
    /**
     * True while the PTZ panel is expanded or expanding. It flips as soon as an animation starts,
     * so the next tap reverses from whatever height the panel has reached.
     */
    private boolean optionPtzShow = false;
    /**
     * True while fullVideoView is in effect; the full-screen button and onConfigurationChanged
     * read it to pick the opposite layout.
     */
    private boolean modeVideoFull = false;
    private TextView imgSave, tvTitleDetailCam, tvDateBackage, tvNameBackage, tvNameCloudIDCam, tvNameCamModel, tvNameGroupCam, tvSetupPTZ;
    private EditText tvNameNameCam, edNameCamURL;
    private LinearLayout llNameBackage, layoutPtzLeft, layoutPtzRight;
    private ScrollView layoutContentDetail;
    /**
     * Filled from the "IDCAMERA" and "NAMECAMERA" extras; when cameraID is empty, getDetailCam and
     * requestSetupPtz send nothing.
     */
    private String cameraID = "", cameraName = "";
    /**
     * Cache of camera models for the picker. It is fetched only when empty; getAllModel replaces
     * it, while ListenerRequest appends to it.
     */
    private List<ObjModelCamera> listModelCameras = new ArrayList<>();
    /**
     * Model sent with a third-party save. setDataDetail fills it from the loaded details and
     * onChoose overwrites it when the user picks another model.
     */
    private ObjModelCamera modelCameraDetail = new ObjModelCamera();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_detail_cam);
        mActivity = this;
        // Views are found first, so the title view exists when the extras are read and the camera
        // name is put into it.
        Bundle bundle = getIntent().getExtras();
        initView();
        if (bundle != null) {
            cameraID = bundle.getString("IDCAMERA");
            cameraName = bundle.getString("NAMECAMERA");
            tvTitleDetailCam.setText(cameraName);
        }

        // The request is asynchronous, so the timer and dialog below are created before any reply
        // can be handled on the main thread.
        getDetailCam();

        //Function PTZ
        countDownPTZ = new CountDownTimer(1000, 100) {
            // Ticks are ignored; the 1000 ms window only matters for the moment onFinish fires.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Sends the taps summed during the window in one request, then zeroes the counters
                // and clears onCountDown so the next tap opens a new window. Example: left, left,
                // up within a second gives pan -2, tilt 1, zoom 0.
                ptzControl(0, countPanPTZ, countTiltPTZ, countZoomPTZ);
                countPanPTZ = 0;
                countTiltPTZ = 0;
                countZoomPTZ = 0;
                onCountDown = false;
            }
        };
        // Created once and reused; openPopupSetupPTZ replaces its content each time it opens, and
        // the setup replies dismiss it.
        dialogSetupPTZ = new Dialog(mActivity, R.style.DialogThemeCorner);
        dialogSetupPTZ.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Finds the views, sizes the video frame, collapses the PTZ panel, and registers this activity
     * as the click listener for every control.
     */
    private void initView() {
        prBarPlayDetail = findViewById(R.id.prBarPlayDetail);
        // The spinner stays hidden until startVideo shows it; the prepared and error listeners
        // hide it again.
        prBarPlayDetail.setVisibility(View.GONE);

        imgFullScreenDetail = findViewById(R.id.imgFullScreenDetail);
        imgReplayDetail = findViewById(R.id.imgReplayDetail);
        imgVolume = findViewById(R.id.imgVolume);

        imgStateCamDetail = findViewById(R.id.imgStateCamDetail);
        imgPTZDetail = findViewById(R.id.imgPTZDetail);
        imgSave = findViewById(R.id.imgSave);

        // chuc nang PTZ
        layoutPtzLeft = findViewById(R.id.layoutPtzLeft);
        layoutPtzUp = findViewById(R.id.layoutPtzUp);
        layoutPtzDown = findViewById(R.id.layoutPtzDown);
        layoutPtzRight = findViewById(R.id.layoutPtzRight);
        // chuc nang hin
        layoutFuntionZoomOutDetail = findViewById(R.id.layoutFuntionZoomOutDetail);
        layoutFuntionZoomInDetail = findViewById(R.id.layoutFuntionZoomInDetail);
        layoutFuntionPTZDetail = findViewById(R.id.layoutFuntionPTZDetail);

        tvNameNameCam = findViewById(R.id.tvNameNameCam);
        edNameCamURL = findViewById(R.id.edNameCamURL);
        llNameBackage = findViewById(R.id.llNameBackage);
        layoutCamOther = findViewById(R.id.layoutCamOther);

        tvTitleDetailCam = findViewById(R.id.tvTitleDetailCam);
        imgBackDetail = findViewById(R.id.imgBackDetail);


        tvDateBackage = findViewById(R.id.tvDateBackage);
        tvNameBackage = findViewById(R.id.tvNameBackage);
        tvNameCloudIDCam = findViewById(R.id.tvNameCloudIDCam);
        tvNameCamModel = findViewById(R.id.tvNameCamModel);
        tvSetupPTZ = findViewById(R.id.tvSetupPTZ);
        tvNameGroupCam = findViewById(R.id.tvNameGroupCam);

        layoutFuntionDetail = findViewById(R.id.layoutFuntionDetail);
        layoutOptionPTZDetail = findViewById(R.id.layoutOptionPTZDetail);
        layoutContentDetail = findViewById(R.id.layoutContentDetail);


        frVideoDetail = findViewById(R.id.frVideoDetail);

        layoutToolBarCamDetail = findViewById(R.id.layoutToolBarCamDetail);

        layoutOptionPTZDetail = findViewById(R.id.layoutOptionPTZDetail);
        // hien tai an layout option PTZ
        int height = 0;
        // A height of 0 makes the PTZ panel start collapsed; the panel toggle later measures its
        // real height and animates open from 0.
        ViewGroup.LayoutParams params2 = layoutOptionPTZDetail.getLayoutParams();
        params2.height = height;
        layoutOptionPTZDetail.setLayoutParams(params2);

        // The disabled icon matches the collapsed panel and optionPtzShow starting false.
        imgPTZDetail.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_ptz_disable));

        layoutFuntionDetail = findViewById(R.id.layoutFuntionDetail);
        layoutBarCamDetail = findViewById(R.id.layoutBarCamDetail);
        layoutDetailCam = findViewById(R.id.layoutDetailCam);
        // VideoPlay
        setupVideoView();

        // click event
        tvSetupPTZ.setOnClickListener(this);
        imgBackDetail.setOnClickListener(this);
        layoutFuntionPTZDetail.setOnClickListener(this);
        layoutFuntionZoomInDetail.setOnClickListener(this);
        layoutFuntionZoomOutDetail.setOnClickListener(this);
        layoutPtzLeft.setOnClickListener(this);
        layoutPtzUp.setOnClickListener(this);
        layoutPtzDown.setOnClickListener(this);
        layoutPtzRight.setOnClickListener(this);
        imgFullScreenDetail.setOnClickListener(this);
        imgVolume.setOnClickListener(this);
        imgReplayDetail.setOnClickListener(this);
        tvNameCamModel.setOnClickListener(this);
        imgSave.setOnClickListener(this);

        // Touching the background hides the soft keyboard. Returning false leaves the event
        // unconsumed, so scrolling and child clicks still work.
        layoutDetailCam.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });
        layoutContentDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

    }


    /**
     * Fixes the video frame at one third of the screen height, for example 640 px on a 1920 px
     * screen, and hooks the spinner and an error toast to the player's events.
     */
    private void setupVideoView() {
        mVideoViewDetail = findViewById(R.id.video_view_detail);
        // video frame takes a third of the screen height
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels / 3;
        ViewGroup.LayoutParams params = frVideoDetail.getLayoutParams();
        params.height = height;
        frVideoDetail.setLayoutParams(params);
        // Hides the spinner once the stream is ready to play.
        mVideoViewDetail.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prBarPlayDetail.setVisibility(View.GONE);
            }
        });

        // Hides the spinner and shows a load error toast.
        mVideoViewDetail.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                prBarPlayDetail.setVisibility(View.GONE);
                Utils.showToast(mActivity.getResources().getString(R.string.error_load_camera), mActivity);
                // Returning false does not mark the error as handled, so the player's own error
                // handling can still run.
                return false;
            }
        });
    }

    /**
     * Shows the spinner before the stream starts; the prepared or error listener hides it again.
     */
    private void startVideo(String path) {
        prBarPlayDetail.setVisibility(View.VISIBLE);
        mVideoViewDetail.setVideoPath(path);
        mVideoViewDetail.start();
    }

    /**
     * Hides the top bar, the details and the toolbar, stretches the video frame to the parent
     * height, swaps the button icon, and turns the window's fullscreen flag on.
     */
    private void fullVideoView() {
        modeVideoFull = true;
        layoutBarCamDetail.setVisibility(View.GONE);
        layoutContentDetail.setVisibility(View.GONE);
        layoutToolBarCamDetail.setVisibility(View.GONE);
        // MATCH_PARENT lets the frame take all the space freed by hiding the other sections.
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = frVideoDetail.getLayoutParams();
        params.height = height;
        frVideoDetail.setLayoutParams(params);
        imgFullScreenDetail.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_full));
        // FORCE_NOT_FULLSCREEN is cleared first so it cannot override the fullscreen flag set
        // next.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Reverses fullVideoView: shows the hidden sections again, puts the frame back to a third of
     * the current screen height, and restores the normal window flags.
     */
    private void closeFullVideoView() {
        modeVideoFull = false;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        layoutBarCamDetail.setVisibility(View.VISIBLE);
        layoutContentDetail.setVisibility(View.VISIBLE);
        layoutToolBarCamDetail.setVisibility(View.VISIBLE);
        // Uses the current display metrics, so after a rotation the third is taken from the new
        // height.
        int height = displayMetrics.heightPixels / 3;
        ViewGroup.LayoutParams params = frVideoDetail.getLayoutParams();
        params.height = height;
        frVideoDetail.setLayoutParams(params);
        imgFullScreenDetail.setImageDrawable(getResources().getDrawable(R.drawable.ic_full_screen));
        // Clears FLAG_FULLSCREEN, then adds FORCE_NOT_FULLSCREEN to bring the status bar back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Loads the camera details and passes them to setDataDetail. It is called on start and again
     * after each successful save or PTZ setup, so the views always show what the server holds.
     */
    private void getDetailCam() {
        if (Utils.hasConnection(mActivity)) {
            // With an empty id nothing is sent and no message is shown.
            if (cameraID.length() > 0) {
                // The spinner is dismissed in both callbacks, so each branch below closes it.
                Utils.progressShow(mActivity);
                Call<ParentDetailCamModel> objectCall = RestClient.getInstance().getCameraService().detailCamera(cameraID);
                objectCall.enqueue(new retrofit2.Callback<ParentDetailCamModel>() {
                    @Override
                    public void onResponse(Call<ParentDetailCamModel> call, Response<ParentDetailCamModel> response) {
                        Utils.progressDismiss();
                        // Any status other than 200, including other 2xx codes, is treated as a
                        // failure and leaves the current views unchanged.
                        if (response.code() != 200) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ParentDetailCamModel modelcam = response.body();
                        // Kept in a field because saving and the PTZ setup dialog read the loaded
                        // camera later.
                        objDetailCamera = modelcam.getmDetailCam();
                        setDataDetail(objDetailCamera);
                    }

                    @Override
                    public void onFailure(Call<ParentDetailCamModel> call, Throwable t) {
                        Utils.progressDismiss();
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * True while a one-second PTZ window is open; further taps only add to the counters until
     * onFinish clears it.
     */
    boolean onCountDown = false;
    /**
     * Created in onCreate; each first tap of a window starts it.
     */
    CountDownTimer countDownPTZ;
    /**
     * Net taps per axis during the current window. Right, up and zoom in add 1; left, down and
     * zoom out subtract 1. ptzControl divides each by 10, so three taps right send a pan of 0.3.
     */
    float countPanPTZ = 0, countTiltPTZ = 0, countZoomPTZ = 0;

    /**
     * Dispatches every control registered in initView by view id.
     */
    @Override
    public void onClick(View v) {
        // Each tap moves an axis counter by this amount.
        float step = 1;
        switch (v.getId()) {
            case R.id.imgBackDetail:
                onBackPressed();
                break;
            case R.id.imgFullScreenDetail:
                if (modeVideoFull) {
                    closeFullVideoView();
                } else {
                    fullVideoView();
                }
                break;
            case R.id.imgReplayDetail:
                // The old player is stopped and released before restarting, so replay begins a
                // fresh session on pathVideoCam.
                mVideoViewDetail.stopPlayback(true);
                mVideoViewDetail.release(true);
                startVideo(pathVideoCam);
                break;
            case R.id.imgSave:
                // Checks run in order and the first failure shows its toast and stops: name, then
                // URL, then URL scheme, then loaded details.
                if (tvNameNameCam.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_name_cam), mActivity);
                    return;
                }
                if (edNameCamURL.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_link), mActivity);
                    return;
                }
                if (!edNameCamURL.getText().toString().trim().contains("http://") && !edNameCamURL.getText().toString().trim().contains("https://")
                        && !edNameCamURL.getText().toString().trim().contains("rtsp://") && !edNameCamURL.getText().toString().trim().contains("rtmp://")) {
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_emty_error_formart), mActivity);
                    return;
                }

                // Without loaded details there is no camera to save: only a toast shows.
                if (objDetailCamera == null) {
                    Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
                    return;
                }
                // Third-party cameras save name, model id and URL; every other provider saves only
                // the name.
                if (objDetailCamera.getProvider().equals("THIRD_PARTY")) {

                    // An empty camera id sends nothing and shows no message.
                    if (objDetailCamera.getId().length() > 0) {
                        saveCameraOther(objDetailCamera.getId(), tvNameNameCam.getText().toString().trim(),
                                String.valueOf(modelCameraDetail.getId()), edNameCamURL.getText().toString().trim());
                    }
                } else {
                    if (objDetailCamera.getId().length() > 0) {
                        saveCameraVT(objDetailCamera.getId(), tvNameNameCam.getText().toString().trim());
                    }
                }

                break;
            case R.id.imgVolume:
                // Switches sound on the player, the flag and the icon together, so all three stay
                // in step.
                if (volumeOn) {
                    mVideoViewDetail.setVolumeOn(false);
                    volumeOn = false;
                    imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_off));
                } else {
                    mVideoViewDetail.setVolumeOn(true);
                    volumeOn = true;
                    imgVolume.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_volume_on));
                }
                break;
            case R.id.layoutFuntionPTZDetail:
                // show layut PTZ
                if (!optionPtzShow) {

                    // Lấy chiều cao thật khi đo
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    // Measuring with UNSPECIFIED specs gives the panel's full content height, even
                    // though its layout height is currently 0.
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    layoutOptionPTZDetail.measure(widthSpec, heightSpec);
                    // Animates the panel's layout height from 0 up to the measured height, for
                    // example 0 to 300 px; each update writes the new height back into the layout
                    // params.
                    ValueAnimator mAnimator = ValueAnimator.ofInt(0, layoutOptionPTZDetail.getMeasuredHeight());
                    mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int value = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = layoutOptionPTZDetail.getLayoutParams();
                            layoutParams.height = value;
                            layoutOptionPTZDetail.setLayoutParams(layoutParams);
                        }
                    });
                    mAnimator.start();
                    // Set at animation start rather than at its end, so a fast second tap
                    // collapses from the height reached so far.
                    optionPtzShow = true;
                    imgPTZDetail.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_ptz));
                } else {
                    // Collapses from the current on-screen height down to 0.
                    ValueAnimator anim = ValueAnimator.ofInt(layoutOptionPTZDetail.getHeight(), 0);
                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int val = (Integer) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = layoutOptionPTZDetail.getLayoutParams();
                            layoutParams.height = val;
                            layoutOptionPTZDetail.setLayoutParams(layoutParams);
                        }
                    });
                    anim.start();
                    optionPtzShow = false;
                    imgPTZDetail.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_view_online_ptz_disable));
                }
                break;

            case R.id.layoutPtzLeft:
                // The first tap of a window starts the timer; later taps in the same second only
                // add to the sum. The five PTZ cases below follow the same pattern on their own
                // axis and sign.
                if (onCountDown) {
                    countPanPTZ -= step;
                } else {
                    onCountDown = true;
                    countPanPTZ -= step;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzUp:
                if (onCountDown) {
                    countTiltPTZ += step;
                } else {
                    onCountDown = true;
                    countTiltPTZ += step;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzDown:
                if (onCountDown) {
                    countTiltPTZ -= step;
                } else {
                    onCountDown = true;
                    countTiltPTZ -= step;
                    countDownPTZ.start();
                }
                break;
            case R.id.layoutPtzRight:
                if (onCountDown) {
                    countPanPTZ += step;
                } else {
                    onCountDown = true;
                    countPanPTZ += step;
                    countDownPTZ.start();
                }

                break;

            case R.id.layoutFuntionZoomOutDetail:
                if (onCountDown) {
                    countZoomPTZ -= step;
                } else {
                    onCountDown = true;
                    countZoomPTZ -= step;
                    countDownPTZ.start();
                }
                break;

            case R.id.layoutFuntionZoomInDetail:
                if (onCountDown) {
                    countZoomPTZ += step;
                } else {
                    onCountDown = true;
                    countZoomPTZ += step;
                    countDownPTZ.start();
                }
                break;

            case R.id.tvNameCamModel:
                // The model list is fetched only once. getAllModel opens the picker itself when
                // the reply comes, and later taps reuse the cached list.
                if (listModelCameras.size() == 0) {
                    if (Utils.hasConnection(mActivity)) {
                        Utils.progressShow(mActivity);
                        getAllModel();
                    } else {
                        Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
                    }
                } else {
                    // The picker reports the chosen model back through onChoose on this activity.
                    PopupSelectModel popupSelectModel = new PopupSelectModel(mActivity, listModelCameras, this);
                    popupSelectModel.openPopup();
                }
                break;
            case R.id.tvSetupPTZ:
                openPopupSetupPTZ();
                break;
            default:
                break;
        }
    }

    /**
     * Expects the caller to have shown the spinner; both callbacks dismiss it. On success it
     * replaces listModelCameras and opens the picker.
     */
    public void getAllModel() {
        Call<ParentObjModel> call = RestClient.getInstance().getCameraService().getAllModel();
        call.enqueue(new retrofit2.Callback<ParentObjModel>() {
            @Override
            public void onResponse(Call<ParentObjModel> call, Response<ParentObjModel> response) {
                Utils.progressDismiss();
                // A status other than 200 shows an error and leaves the cache empty, so the next
                // tap fetches again.
                if (response.code() != 200) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                ParentObjModel modelcam = response.body();
                // Replaces the list rather than appending, so a repeated fetch does not duplicate
                // entries.
                listModelCameras = modelcam.getListModel();
                PopupSelectModel popupSelectModel = new PopupSelectModel(mActivity, listModelCameras, DetailCamActyvity.this);
                popupSelectModel.openPopup();
            }

            @Override
            public void onFailure(Call<ParentObjModel> call, Throwable t) {
                Utils.progressDismiss();
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one PTZ move with each axis count divided by 10; for example pan -2, tilt 1, zoom 0
     * become -0.2, 0.1, 0. The request uses cameraID from the intent, not the id from the loaded
     * details.
     */
    public void ptzControl(float panSpeed, float panx, float tilty, float zoomz) {
        if (Utils.hasConnection(mActivity)) {
            // Only panx, tilty and zoomz go into the request.
            Call<BaseObjectModel<String>> call = RestClient.getInstance().getCameraService().
                    ptzControl(cameraID, panx / 10, tilty / 10, zoomz / 10);
            call.enqueue(new retrofit2.Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    // No spinner is shown for PTZ moves; the dismiss call is kept in both
                    // callbacks. A failed move only shows a toast, so the taps it carried are not
                    // retried.
                    Utils.progressDismiss();
                    if (response.code() != 200) {
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                    }
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                }
            });

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }


    /**
     * Decides orientation from the display size, not from newConfig: wider than tall enters full
     * screen, otherwise it leaves full screen or resizes the frame to a third of the new height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Landscape enters full screen only if not already in it, so the window flags are not set
        // twice.
        if (width > height) {
            if (!modeVideoFull) fullVideoView();
        } else {
            if (modeVideoFull) {
                closeFullVideoView();
            } else {
                // Portrait without full screen still needs resizing, because a third of the new
                // height differs from the old one.
                int height1 = height / 3;
                ViewGroup.LayoutParams params = frVideoDetail.getLayoutParams();
                params.height = height1;
                frVideoDetail.setLayoutParams(params);
            }
        }
    }

    /**
     * Finishes the activity after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Stops and releases the player when the screen is no longer visible; nothing here restarts it
     * when the activity comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops first, then the player is released, then background playback ends, and
        // last the native profiling session is closed.
        mVideoViewDetail.stopPlayback(true);
        mVideoViewDetail.release(true);
        mVideoViewDetail.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * Handles JSON replies keyed by a TypeRequestAPI constant. In each case a reply with a "code"
     * field is an error, and the "data" field marks success. The spinner is dismissed after every
     * case.
     */
    @Override
    public void ListenerRequest(int key, JsonObject jsonObject) {
        // A null reply only closes the spinner, with no message.
        if (jsonObject == null) {
            Utils.progressDismiss();
            return;
        }
        switch (key) {
            case TypeRequestAPI.TYPE_REQUEST_GET_LIST_MODEL:
                // Each element of "data" is turned into one model and appended to the cache, then
                // the picker opens. A reply without "data" but with both "code" and "message"
                // shows an error.
                if (jsonObject.has("data")) {
                    JsonArray array = jsonObject.get("data").getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        // The array is read again from the object for each index; it is the same
                        // array as the one held in array.
                        ObjModelCamera objModelCamera = gson.fromJson(jsonObject.get("data").getAsJsonArray().get(i), ObjModelCamera.class);
                        listModelCameras.add(objModelCamera);
                    }
                    PopupSelectModel popupSelectModel = new PopupSelectModel(mActivity, listModelCameras, DetailCamActyvity.this);
                    popupSelectModel.openPopup();

                } else {
                    if (jsonObject.has("code") && jsonObject.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case TypeRequestAPI.TYPE_REQUEST_DETAIL_CAMERA:
                // On success this refreshes the views from the details already held in
                // objDetailCamera; the "camera" field is only tested for presence.
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (jsonObject.has("camera")) {

                        setDataDetail(objDetailCamera);
                    }
                }
                break;
            case TypeRequestAPI.TYPE_REQUEST_UPDATE_CAMERA_OTHER:
                // Both update replies, for third-party and other cameras, handle things the same
                // way: an error toast for code plus message, or a success popup and a reload of
                // the details when "data" is present.
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (jsonObject.has("data")) {
                        AlertPopupOK alertPopupOK = new AlertPopupOK(mActivity, getResources().getString(R.string.lable_update_cam_succeed));
                        alertPopupOK.openPopup();
                        getDetailCam();
                    }
                }
                break;
            case TypeRequestAPI.TYPE_REQUEST_UPDATE_CAMERA_VT:
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (jsonObject.has("data")) {
                        AlertPopupOK alertPopupOK = new AlertPopupOK(mActivity, getResources().getString(R.string.lable_update_cam_succeed));
                        alertPopupOK.openPopup();
                        getDetailCam();
                    }
                }
                break;
            // A PTZ move error shows the PTZ toast only when both "code" and "message" are
            // present; a success shows nothing.
            case TypeRequestAPI.TYPE_REQUEST_MOVE_PTZ:
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Utils.showToast(mActivity.getResources().getString(R.string.lable_mome_ptz_error), mActivity);
                    }
                } else {
                    jsonObject.has("data");
                }
                break;
            // Success shows a toast, closes the setup dialog if it is open, and reloads the
            // details so the new settings are shown.
            case TypeRequestAPI.TYPE_REQUEST_SETUP_PTZ:
                if (jsonObject.has("code")) {
                    if (jsonObject.has("message")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (jsonObject.has("data")) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.setup_ptz_success), Toast.LENGTH_SHORT).show();
                        if (dialogSetupPTZ != null && dialogSetupPTZ.isShowing()) {
                            dialogSetupPTZ.dismiss();
                        }
                        getDetailCam();
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every case, so each handled reply closes the spinner whatever its outcome.
        Utils.progressDismiss();
    }

    /**
     * Last loaded camera; null until getDetailCam first succeeds. Saving and the PTZ dialog check
     * it before use.
     */
    private DetailCamModel objDetailCamera;

    /**
     * Fills the screen from one details object and starts the stream. It runs after every reload,
     * so a successful save also restarts playback.
     */
    public void setDataDetail(DetailCamModel objDetail) {
        // The same source URL feeds both the player and the editable URL field below.
        pathVideoCam = objDetail.getmStreamModel().getSourceUrl();
        startVideo(pathVideoCam);
        // Any status other than exactly "CONNECTED" shows the error icon.
        if (!objDetail.getConnectionStatus().equals("CONNECTED")) {
            imgStateCamDetail.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_state_camera_error));
        } else {
            imgStateCamDetail.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_state_camera_active));
        }
        tvNameNameCam.setText(objDetail.getName());
        // Cameras without a group show the "not group" label instead of a name.
        if (objDetail.getmGroup() != null) {
            tvNameGroupCam.setText(objDetail.getmGroup().getName());
        } else {
            tvNameGroupCam.setText(mActivity.getResources().getString(R.string.lable_not_group));
        }

        tvNameCloudIDCam.setText(objDetail.getCloudId());

        // With a package, its name and expiry date are shown. Without one, the package label says
        // none was bought and the date field is emptied and hidden.
        if (objDetail.getPackageCamera() != null) {
            tvNameBackage.setText(objDetail.getPackageCamera().getName());
            tvDateBackage.setText(convertTime(objDetail.getDateExpiration()));
        } else {
            tvNameBackage.setText(mActivity.getResources().getString(R.string.lable_option_not_buy));
            tvDateBackage.setText("");
            tvDateBackage.setVisibility(View.GONE);
        }

        // The model row is shown only when the details carry a model, and then its id and name
        // seed modelCameraDetail so a save without a new pick resends the current model.
        if (objDetail.getmModel() == null) {
            layoutCamOther.setVisibility(View.GONE);
        } else {
            layoutCamOther.setVisibility(View.VISIBLE);
            // Only third-party cameras have a model. Its id arrives as a string and must be
            // numeric; anything else throws NumberFormatException here.
            modelCameraDetail.setId(Integer.parseInt(objDetail.getmModel().getId()));
            modelCameraDetail.setName(objDetail.getmModel().getName());
            tvNameCamModel.setText(objDetail.getmModel().getName());

        }
        // Filled last, so the URL field shows the server's value even if the user had edited it
        // before a reload.
        edNameCamURL.setText(objDetail.getmStreamModel().getSourceUrl());
    }

    /**
     * Saves only the name for non-third-party cameras. It shows the spinner itself, and on a 200
     * reply shows a success popup and reloads the details.
     */
    private void saveCameraVT(String id, String name) {
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            // The request carries just the id and the new name; model and URL are not sent on this
            // path.
            CameraViettelRequest request = new CameraViettelRequest(id, name);
            Call<BaseObjectModel<String>> call = RestClient.getInstance().getCameraService().updateCamViettel(request);
            call.enqueue(new retrofit2.Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    // Only 200 counts as success; other codes show an error and skip the reload.
                    if (response.code() != 200) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertPopupOK alertPopupOK = new AlertPopupOK(mActivity, getResources().getString(R.string.lable_update_cam_succeed));
                    alertPopupOK.openPopup();
                    getDetailCam();
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * Saves name, model id and URL for a third-party camera, then follows the same success, error
     * and reload flow as saveCameraVT.
     */
    private void saveCameraOther(String id, String name, String model_id, String url) {
        if (Utils.hasConnection(mActivity)) {
            Utils.progressShow(mActivity);
            // model_id is the string form of modelCameraDetail's integer id, taken from the loaded
            // details or from the last pick.
            CameraOtherRequest request = new CameraOtherRequest(id, name, model_id, url);
            Call<BaseObjectModel<String>> call = RestClient.getInstance().getCameraService().updateCamOther(request);
            call.enqueue(new retrofit2.Callback<BaseObjectModel<String>>() {
                @Override
                public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                    Utils.progressDismiss();
                    if (response.code() != 200) {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertPopupOK alertPopupOK = new AlertPopupOK(mActivity, getResources().getString(R.string.lable_update_cam_succeed));
                    alertPopupOK.openPopup();
                    getDetailCam();
                }

                @Override
                public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                    Utils.progressDismiss();
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }

    /**
     * Called by the model picker. It only updates the label and modelCameraDetail; nothing is sent
     * until Save is tapped.
     */
    @Override
    public void onChoose(ObjModelCamera objModelCamera) {
        tvNameCamModel.setText(objModelCamera.getName());
        modelCameraDetail.setId(objModelCamera.getId());
        modelCameraDetail.setName(objModelCamera.getName());
    }

    /**
     * Turns a string of milliseconds since the epoch into a dd/MM/yyyy date in the device's
     * default time zone. A non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    private String convertTime(String time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The ENGLISH locale only affects the calendar's locale rules; the time zone still comes
        // from the device.
        cal.setTimeInMillis(Long.parseLong(time));
        String date = DateFormat.format("dd/MM/yyyy", cal).toString();
        return date;
    }

    /**
     * Collapses the PTZ panel from its current height to 0 and clears optionPtzShow, but leaves
     * the PTZ icon as it is.
     */
    private void hideLayoutPtz() {
        ValueAnimator anim = ValueAnimator.ofInt(layoutOptionPTZDetail.getHeight(), 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = layoutOptionPTZDetail.getLayoutParams();
                layoutParams.height = val;
                layoutOptionPTZDetail.setLayoutParams(layoutParams);
            }
        });
        anim.start();
        optionPtzShow = false;
    }

    // Setup dialog
    private EditText edIpPTZ, edPortPTZ, edUsernamePTZ, edPassPTZ;
    /**
     * Views of the setup dialog. They are looked up again each time openPopupSetupPTZ inflates a
     * fresh layout, so they always point at the current content.
     */
    private TextView tvCancel, tvConfirm, tvTitlePTZ;
    /**
     * Shown by openPopupSetupPTZ, then dismissed by Cancel or by a successful setup reply.
     */
    private Dialog dialogSetupPTZ;

    /**
     * Opens the PTZ settings dialog filled with the loaded host, port, username and password, and
     * sends them through requestSetupPtz once all four fields are non-empty.
     */
    public void openPopupSetupPTZ() {
        // Without loaded details there are no settings to show: only a toast shows.
        if (objDetailCamera == null) {
            Utils.showToast(mActivity.getResources().getString(R.string.error_connect_data), mActivity);
            return;
        }
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int widthPopup;
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // The dialog takes 90% of the width in portrait and 50% in landscape, for example 972 px
        // on a 1080 px wide screen or 960 px on a 1920 px wide one.
        if (width < height) {
            widthPopup = width * 90 / 100;
        } else {
            widthPopup = width * 50 / 100;
        }

        LayoutInflater inflaterPlayer = LayoutInflater.from(mActivity);
        // A fresh layout is inflated on every open, so fields typed earlier and then cancelled are
        // reset to the loaded values.
        View layoutParent = inflaterPlayer.inflate(R.layout.layout_setupptz, null);

        dialogSetupPTZ.setContentView(layoutParent);
        // Not cancelable, so Back and outside touches do not close it; only Cancel or a successful
        // setup closes it.
        dialogSetupPTZ.setCancelable(false);

        // The window is sized and centred after show(); the height wraps its content and only the
        // width comes from the calculation above.
        dialogSetupPTZ.show();
        dialogSetupPTZ.getWindow().setLayout(widthPopup, height = WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSetupPTZ.getWindow().setGravity(Gravity.CENTER);
        tvTitlePTZ = layoutParent.findViewById(R.id.tvTitle);
        edIpPTZ = layoutParent.findViewById(R.id.edIpPTZ);
        edPortPTZ = layoutParent.findViewById(R.id.edPortPTZ);
        edUsernamePTZ = layoutParent.findViewById(R.id.edUsernamePTZ);
        edPassPTZ = layoutParent.findViewById(R.id.edPassPTZ);

        // Filled from the details loaded earlier, not fetched again, so the dialog shows values as
        // of the last reload.
        edIpPTZ.setText(objDetailCamera.getHost());
        edPortPTZ.setText(objDetailCamera.getPort());
        edUsernamePTZ.setText(objDetailCamera.getUsername());
        edPassPTZ.setText(objDetailCamera.getPassword());
        tvCancel = layoutParent.findViewById(R.id.tvCancel);
        tvConfirm = layoutParent.findViewById(R.id.tvConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order (IP, port, username, password); the first empty one
                // shows its toast and nothing is sent.
                if (edIpPTZ.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.label_ip_empty), mActivity);
                    return;
                }
                if (edPortPTZ.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.label_port_empty), mActivity);
                    return;
                }
                if (edUsernamePTZ.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.label_uername_empty), mActivity);
                    return;
                }
                if (edPassPTZ.getText().toString().trim().length() == 0) {
                    Utils.showToast(mActivity.getResources().getString(R.string.label_pass_empty), mActivity);
                    return;
                }
                // Values are trimmed, so surrounding spaces are never sent.
                requestSetupPtz(edIpPTZ.getText().toString().trim(), edPortPTZ.getText().toString().trim(),
                        edUsernamePTZ.getText().toString().trim(), edPassPTZ.getText().toString().trim());
            }
        });

        // Cancel only closes the dialog; nothing is saved.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetupPTZ.dismiss();
            }
        });
    }

    /**
     * Sends new PTZ connection settings for the loaded camera. On a 200 reply it shows a toast,
     * closes the dialog and reloads the details; any other outcome shows an error and leaves the
     * dialog open for another try.
     */
    private void requestSetupPtz(String ip, String port, String user, String pass) {
        if (Utils.hasConnection(mActivity)) {
            // Guarded by cameraID from the intent, while the request itself uses the id from the
            // loaded details.
            if (cameraID.length() > 0) {
                Utils.progressShow(mActivity);
                Call<BaseObjectModel<String>> objectCall = RestClient.getInstance().getCameraService().updatePtz(new PtzRequest(objDetailCamera.getId(), ip, port, user, pass));
                objectCall.enqueue(new retrofit2.Callback<BaseObjectModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseObjectModel<String>> call, Response<BaseObjectModel<String>> response) {
                        Utils.progressDismiss();
                        if (response.code() != 200) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.setup_ptz_success), Toast.LENGTH_SHORT).show();
                        // The dialog is checked before dismissal, since it may already have been
                        // closed by the time the reply arrives.
                        if (dialogSetupPTZ != null && dialogSetupPTZ.isShowing()) {
                            dialogSetupPTZ.dismiss();
                        }
                        getDetailCam();
                    }

                    @Override
                    public void onFailure(Call<BaseObjectModel<String>> call, Throwable t) {
                        Utils.progressDismiss();
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else {
            Utils.showToast(mActivity.getString(R.string.error_noconnect), mActivity);
        }
    }
}
