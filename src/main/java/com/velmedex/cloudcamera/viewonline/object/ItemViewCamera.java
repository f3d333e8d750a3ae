/*
 * A LinearLayout tile for one camera that either plays the camera's stream in an embedded
 * IjkVideoView or, when built as a non-player, shows only an add placeholder. playVideo and
 * stopVideo drive the video view, and isLoading with the progress bar tracks the span from start
 * until the prepared or error callback. Clicks on parts of the tile go to a ClickPlayerOnListener
 * with the tile's itemPlayId, except replay and refresh, which act on the tile itself. Refresh
 * fetches a new stream URL, saves the camera list and restarts playback. The video view can be
 * detached and swapped for another through removeViewVideo and addViewVideo.
 */
package com.velmedex.cloudcamera.viewonline.object;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmedex.cloudcamera.R;
import com.velmedex.cloudcamera.common.Contants;
import com.velmedex.cloudcamera.listener.ClickPlayerOnListener;
import com.velmedex.cloudcamera.model.camera.StreamModel;
import com.velmedex.cloudcamera.player.widget.media.AndroidMediaController;
import com.velmedex.cloudcamera.player.widget.media.IjkVideoView;
import com.velmedex.cloudcamera.restclient.RestClient;
import com.velmedex.cloudcamera.util.Prefs;
import com.velmedex.cloudcamera.util.Utils;
import com.velmedex.cloudcamera.viewonline.fragment.ViewOnlineFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ItemViewCamera extends LinearLayout implements View.OnClickListener {
    private ClickPlayerOnListener mPlayerOnListener;
    private Activity mContext;
    private IjkVideoView mVideoView;
    private String mVideoPath;
    private FrameLayout frContenVideo;
    private RelativeLayout layoutView, layoutViewAdd,layoutOptionBottom;
    private View viewRoot;
    private TextView tvNameCamera;
    private ImageView imgDeleteViewCamera, imgRefreshPlayer,imgFullScreen,imgStateCamera,imgReplay;
    private ProgressBar progressBar;
    private AndroidMediaController mMediaController;
    private ObjectViewCamOnline objectCamOnline;
    /**
     * Identifier passed to every listener callback; it stays null until setItemPlayId is called.
     */
    private String itemPlayId;
    /**
     * Chooses between a playing tile and an add placeholder; playVideo and the click handlers
     * check it.
     */
    private boolean isPlayer = true;
    /**
     * True from playVideo until the player reports prepared or an error, or until stopVideo runs.
     */
    public boolean isLoading = false;
    public boolean isSelect = false;

    /**
     * Set by removeViewVideo and cleared by addViewVideo.
     */
    public boolean hasRemoveVideoView = false;

    public String getItemPlayId() {
        return itemPlayId;
    }

    public void setItemPlayId(String itemPlayId) {
        this.itemPlayId = itemPlayId;
    }

    public boolean isPlayer() {
        return isPlayer;
    }

    public void setIsPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
    }

    /**
     * Inflates the tile layout into this view and puts a new IjkVideoView in frContenVideo. Only
     * player tiles get a name and video callbacks, and nothing plays until playVideo is called.
     */
    public ItemViewCamera(final Activity mContext, ObjectViewCamOnline objectCamOnline, ClickPlayerOnListener listener, boolean isPlayer) {
        super(mContext);
        this.mContext = mContext;
        this.mPlayerOnListener = listener;
        this.objectCamOnline = objectCamOnline;
        this.isPlayer = isPlayer;
        mVideoView = new IjkVideoView(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewRoot = inflater.inflate(R.layout.layout_item_view_camera, this, true);
        frContenVideo = (FrameLayout) viewRoot.findViewById(R.id.frContenVideo);
        frContenVideo.addView(mVideoView);
        layoutView = (RelativeLayout) viewRoot.findViewById(R.id.layoutView);
        layoutViewAdd = (RelativeLayout) viewRoot.findViewById(R.id.layoutViewAdd);
        layoutOptionBottom = (RelativeLayout) viewRoot.findViewById(R.id.layoutOptionBottom);
        tvNameCamera = (TextView) viewRoot.findViewById(R.id.tvNameCamera);
        imgDeleteViewCamera = (ImageView) viewRoot.findViewById(R.id.imgDeleteViewCamera);
        imgRefreshPlayer = (ImageView) viewRoot.findViewById(R.id.imgRefreshPlayer);
        imgFullScreen = (ImageView) viewRoot.findViewById(R.id.imgFullScreen);
        imgStateCamera = (ImageView) viewRoot.findViewById(R.id.imgStateCamera);
        progressBar = (ProgressBar) viewRoot.findViewById(R.id.progressBar);
        imgReplay = (ImageView) viewRoot.findViewById(R.id.imgReplay);

        // Any status other than these two strings leaves the icon from the layout.
        if(this.objectCamOnline.getConnectionStatus().equals("CONNECTED")){
            imgStateCamera.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_active));
        } else if(this.objectCamOnline.getConnectionStatus().equals("DISCONNECTED")){
            imgStateCamera.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_error));
        }

        // The delete button and bottom options stay hidden until changeColorBacground selects the
        // tile.
        imgDeleteViewCamera.setVisibility(INVISIBLE);
        progressBar.setVisibility(GONE);
        imgReplay.setVisibility(GONE);
        layoutOptionBottom.setVisibility(GONE);

        layoutView.setOnClickListener(this);
        layoutViewAdd.setOnClickListener(this);
        imgDeleteViewCamera.setOnClickListener(this);
        imgReplay.setOnClickListener(this);
        imgRefreshPlayer.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);

        mVideoPath = objectCamOnline.getUrlCamera();

        if (this.isPlayer) {
            layoutViewAdd.setVisibility(GONE);
            layoutView.setVisibility(VISIBLE);
            tvNameCamera.setText(this.objectCamOnline.getNameCamera());
            setupVideoView();
        } else {
            layoutViewAdd.setVisibility(VISIBLE);
            layoutView.setVisibility(GONE);
        }
    }

    /**
     * Registers callbacks: prepared hides the progress bar, clears isLoading, marks the camera
     * active and mutes audio by setting both channel volumes to 0.
     */
    private void setupVideoView() {
        mVideoPath = objectCamOnline.getUrlCamera();
        mMediaController = new AndroidMediaController(mContext, false);
        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                progressBar.setVisibility(GONE);
                isLoading = false;
                imgStateCamera.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_state_camera_active));
                iMediaPlayer.setVolume(0, 0);
            }
        });
        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() { // Đăng ký một callback
            // để xử lý trong trường hợp có lỗi trả về.
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(GONE);
                isLoading = false;
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });
    }

    /**
     * Does nothing on a placeholder tile or while the view reports playing, so repeated calls from
     * the fragment do not restart a running stream.
     */
    public void playVideo() {
        if (isPlayer) {
            if (!isPlaying()) {
                isLoading = true;
                progressBar.setVisibility(VISIBLE);
                imgReplay.setVisibility(GONE);
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }

        }
    }

    /**
     * Clears the loading state even if the stream never prepared, so callers checking isLoading no
     * longer see it as pending.
     */
    public void stopVideo(boolean clear) {
        mVideoView.stopVideo();
        mVideoView.stopPlayback(clear);
        mVideoView.release(true);
        mVideoView.stopBackgroundPlay();
        progressBar.setVisibility(GONE);
        isLoading = false;
    }

    /**
     * Reflects only the video view; a stream that is still loading reports false here and shows up
     * through isLoading instead.
     */
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void onClick(View v) {
        // Placeholder tiles react only to layoutViewAdd; player tiles react to layoutView, delete
        // and replay; refresh and full screen run for either kind.
        switch (v.getId()) {
            case R.id.layoutViewAdd:
                if (!isPlayer) {
                    mPlayerOnListener.onClickPlayer(getItemPlayId());
                }
                break;
            case R.id.layoutView:
                if (isPlayer) {
                    Log.d("onClick", "layoutView");
                    mPlayerOnListener.onClickPlayer(getItemPlayId());
                }
                break;
            case R.id.imgDeleteViewCamera:
                if (isPlayer) {
                    mPlayerOnListener.onDeletePlayer(getItemPlayId());
                }
                break;
            case R.id.imgReplay:
                if (isPlayer) {
                    playVideo();
                    imgReplay.setVisibility(GONE);
                }
                break;
            case R.id.imgRefreshPlayer:
                getLinkStream();
                break;
            case R.id.imgFullScreen:
                mPlayerOnListener.onPlayerFullScreen(getItemPlayId());
                break;
            default:
                break;
        }
    }

    /**
     * Selection highlights the tile and reveals delete and bottom options; isSelect records the
     * state.
     */
    public void changeColorBacground(boolean isSelect) {
        if(isSelect){
            layoutView.setBackgroundColor(mContext.getResources().getColor(R.color.color_bg_player_select));
            imgDeleteViewCamera.setVisibility(VISIBLE);
            layoutOptionBottom.setVisibility(VISIBLE);
        } else {
            layoutView.setBackgroundColor(Color.WHITE);
            imgDeleteViewCamera.setVisibility(INVISIBLE);
            layoutOptionBottom.setVisibility(GONE);
        }
        this.isSelect = isSelect;
    }

    public IjkVideoView getmVideoView() {
        return mVideoView;
    }

    public void setmVideoView(IjkVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    /**
     * Takes the video view out of its frame but keeps the reference in mVideoView, so
     * reAddVideoView can put it back.
     */
    public void removeViewVideo() {
        frContenVideo.removeView(mVideoView);
        hasRemoveVideoView = true;
    }

    /**
     * From here on, playVideo and stopVideo drive videoView.
     */
    public void addViewVideo(IjkVideoView videoView) {
        frContenVideo.addView(videoView);
        setmVideoView(videoView);
        hasRemoveVideoView = false;
    }

    /**
     * Re-attaches the current video view only when the frame has no first child, so the view is
     * never added twice.
     */
    public void reAddVideoView() {
        if (frContenVideo.getChildAt(0) == null) {
            frContenVideo.addView(mVideoView);
        }
    }

    public String getCamId() {
        return objectCamOnline.getIdCamera();
    }

    /**
     * A non-200 code shows a toast with the code and response text and leaves the URL unchanged; a
     * failed call shows the connection error string.
     */
    private void getLinkStream() {
        RestClient.getInstance().getCameraService().getStream(objectCamOnline.getIdCamera()).enqueue(new Callback<StreamModel>() {
            @Override
            public void onResponse(Call<StreamModel> call, Response<StreamModel> response) {
                if (response.code() != 200) {
                    Toast.makeText(mContext, response.code() + response.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                StreamModel streamModel = response.body();
                objectCamOnline.setUrlCamera(streamModel.getUrl());
                // Persists ViewOnlineFragment.listCamera as JSON under a key built from the list
                // prefix and the stored user name.
                Prefs.getInstance().putStringValue(mContext, Contants.KEY_SHA_LIST_CAM + Prefs.getInstance().getStringValue(mContext, Contants.KEY_SHA_UER_NAME), Utils.saveJsonStringFromListCam(ViewOnlineFragment.listCamera));
                mVideoPath = objectCamOnline.getUrlCamera();
                // Playback is stopped first because playVideo does nothing while the view reports
                // playing; it then starts again from the new mVideoPath.
                stopVideo(true);
                playVideo();

            }

            @Override
            public void onFailure(Call<StreamModel> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.error_connect_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
