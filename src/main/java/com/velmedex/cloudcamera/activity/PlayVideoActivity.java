/*
 * Plays a recorded video full screen. onCreate reads the recordId extra, asks the camera service
 * for that record's stream URL and passes the URL to the EasyVideoPlayer; when the device is
 * offline or the request fails, it shows the tv_novideo text instead. The activity is also the
 * player's callback: most callbacks only log, onStartTrackingTouch shows or hides the loading
 * spinner, and toggleFullScreen flips isFullScreen, the requested orientation and the window's
 * fullscreen flags. onConfigurationChanged also sets isFullScreen from the display's current
 * shape, so both paths write the same field.
 */
package com.velmedex.cloudcamera.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.connect.ListenerRequestAPI;
import com.velmedex.cloudcamera.libs.videoplayer.EasyVideoCallback;
import com.velmedex.cloudcamera.libs.videoplayer.EasyVideoPlayer;
import com.velmedex.cloudcamera.model.camera.StreamModel;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Constant;
import com.velmedex.cloudcamera.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity display full screen video
 */

public class PlayVideoActivity extends AppCompatActivity implements ListenerRequestAPI, EasyVideoCallback {
    private TextView tv_novideo;
    private ProgressBar prLoading;
    private EasyVideoPlayer videoPlayer;
    /**
     * Replaced by the "recordId" extra when the intent carries extras; Bundle.getString returns
     * null if that key is absent, and the value is sent to the service as it is.
     */
    private String recordId = "";
    private boolean isFullScreen = false;
    /**
     * Set only by ListenerRequest; the REST path in getLinkCamera passes the URL straight to
     * setVideoData without storing it here.
     */
    private String strURL = "";//link video
    private int currentDuration = 0;//time current video play
    private FrameLayout rlVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // call activity slide in
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // FLAG_FORCE_NOT_FULLSCREEN takes precedence over FLAG_FULLSCREEN, so it is cleared first;
        // both are set before setContentView so the first layout is already full screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_view_layout);
        // get data from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            recordId = extras.getString("recordId");
        }
        // initView must come before getLinkCamera, which touches tv_novideo and videoPlayer right
        // away.
        initView();
        //request link video
        getLinkCamera(recordId);
        Log.d("PlayVideoActivitys", "onCreate");
    }

    /**
     * intion view
     */
    private void initView() {
        prLoading = (ProgressBar) findViewById(R.id.prLoading);
        prLoading.setVisibility(View.GONE);
        videoPlayer = (EasyVideoPlayer) findViewById(R.id.videoPlayer);
        videoPlayer.setCallback(this);
        tv_novideo = (TextView) findViewById(R.id.tv_novideo);
        rlVideoView = (FrameLayout) findViewById(R.id.rlVideoView);
    }

    /*
      get url video from server
     */
    private void getLinkCamera(String idRecord) {
        tv_novideo.setVisibility(View.GONE);
        // With no network, the no-connection text is shown and no request is made.
        if (!Utils.isNetworkAvailable(this)) {
            Utils.progressDismiss();
            tv_novideo.setVisibility(View.VISIBLE);
            tv_novideo.setText(getResources().getString(R.string.error_noconnect));
            return;
        }
        // Retrofit's enqueue runs the call off the main thread and delivers onResponse or
        // onFailure on Android's main thread, so the callbacks can change views directly.
        RestClient.getInstance().getCameraService().getUrlRecord(idRecord).enqueue(new Callback<StreamModel>() {
            @Override
            public void onResponse(Call<StreamModel> call, Response<StreamModel> response) {
                // Only status 200 counts as success; any other code, such as 404 or 500, and any
                // transport failure both end in getUrlFail.
                if (response.code() == 200) {
                    StreamModel streamModel = response.body();
                    videoPlayer.setVisibility(View.VISIBLE);
                    tv_novideo.setVisibility(View.GONE);
                    setVideoData(streamModel.getUrl());
                } else {
                    getUrlFail();
                }
            }

            @Override
            public void onFailure(Call<StreamModel> call, Throwable t) {
                getUrlFail();
            }
        });
    }

    /**
     * function not display video when have loi
     */
    private void getUrlFail(){
        videoPlayer.setVisibility(View.GONE);
        tv_novideo.setVisibility(View.VISIBLE);
        tv_novideo.setText("Không có dữ liệu video");
    }

    @Override
    public void ListenerRequest(int type, JsonObject result) {
        // Acts only on REQUEST_GET_LINK_CAMERA results; a missing "url" key and an empty url both
        // leave the player hidden and the no-video text shown.
        if (type == Constant.REQUEST_GET_LINK_CAMERA) {
            if (result.has("url")) {
                strURL = result.get("url").getAsString();
                if (!strURL.equals("")) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    tv_novideo.setVisibility(View.GONE);
                    setVideoData(strURL);
                } else {
                    videoPlayer.setVisibility(View.GONE);
                    tv_novideo.setVisibility(View.VISIBLE);
                    tv_novideo.setText("Không có dữ liệu video");
                }
            } else {
                videoPlayer.setVisibility(View.GONE);
                tv_novideo.setVisibility(View.VISIBLE);
                tv_novideo.setText("Không có dữ liệu video");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;
        // Portrait or landscape is judged from the display size: 1080x1920 gives height greater
        // than width, so portrait and isFullScreen false; 1920x1080 gives landscape and true;
        // equal sides fall into the landscape branch.
        if (height > width) {
            // in portrait
            isFullScreen = false;
        } else {
            // in landscape
            isFullScreen = true;
        }
        if (videoPlayer != null) {
            videoPlayer.setFullScreen(isFullScreen);
        }
    }

    /*
       Set data link video from server and show video
     */
    private void setVideoData(final String strURL) {
        if (videoPlayer != null) {
            // Registers the callback again before setSource so player events for the new source
            // reach this activity.
            videoPlayer.setCallback(this);
            videoPlayer.setSource(Uri.parse(strURL));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pauses on every resume, so coming back to the activity leaves the video paused rather
        // than continuing playback.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animations on exit, matching the slide_in and slide_out pair
        // used on entry.
        overridePendingTransition(R.anim.slide_in2, R.anim.slide_out2);
        finish();
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        Log.d("PlayVideoActivitys", "onStarted");
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
        Log.d("PlayVideoActivitys", "onPaused");
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        Log.d("PlayVideoActivitys", "onPreparing");
    }


    @Override
    public void onPrepared(EasyVideoPlayer player) {
        Log.d("PlayVideoActivitys", "onPrepared");
    }

    @Override
    public void onBuffering(int percent) {
        Log.d("PlayVideoActivitys", "onBuffering");
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        Log.d("PlayVideoActivitys", "onError");
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        Log.d("PlayVideoActivitys", "onCompletion");
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        Log.d("PlayVideoActivitys", "onRetry");
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
        Log.d("PlayVideoActivitys", "onSubmit");

    }

    @Override
    public void onStartTrackingTouch(boolean disable) {
        // When disable is true, the spinner is hidden 700 ms later so it stays briefly visible;
        // when false, it appears at once. The Handler is created here on the main thread, so the
        // delayed Runnable runs there too.
        if (disable) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prLoading.setVisibility(View.GONE);
                }
            }, 700);
        } else {
            prLoading.setVisibility(View.VISIBLE);
        }

    }

    /**
     * when click screen
     */
    @Override
    public void toggleFullScreen() {
        // Flips the flag, then pushes it to the player so the player's layout and the window stay
        // in step. Going from false to true requests landscape and sets FLAG_FULLSCREEN after
        // clearing the force flag; the reverse requests portrait, clears FLAG_FULLSCREEN and adds
        // FLAG_FORCE_NOT_FULLSCREEN so the status bar returns.
        isFullScreen = !isFullScreen;
        videoPlayer.setFullScreen(isFullScreen);
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }
}
