/*
 * Plays one path at a time. setVideoPath releases any earlier player and builds a new
 * IjkMediaPlayer that prepares asynchronously, while the SurfaceView's holder callbacks attach and
 * detach the display on their own schedule. mCurrentState tracks what the player has reached, and
 * mTargetState tracks what the caller asked for, so a start() made during preparation is carried
 * out by the onPrepared callback. An attached IMediaController gets this view as its control and
 * is enabled only in a playback state, and touches toggle it. Volume is a flag that each new
 * player is given.
 */
package com.velmedex.cloudcamera.player.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view playing a path through an IjkMediaPlayer shown on its own SurfaceView. The player is
 * not tied to the surface: playback goes on while the view is moved to another parent, and the
 * picture comes back when the new surface is created. Every stop and release is safe when idle.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * isInPlaybackState counts PREPARED, PLAYING and PAUSED as playable, and ERROR, IDLE and
     * PREPARING as not.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private String mPath;
    /**
     * Null before the first setVideoPath and after release. Each method that uses it checks for
     * null, either directly or through isInPlaybackState.
     */
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    /** What start() or pause() asked for; applied once the player is prepared. */
    private int mTargetState = STATE_IDLE;
    /**
     * Null while no surface exists. openVideo attaches a new player to it only when it is set;
     * otherwise surfaceCreated does that later.
     */
    private SurfaceHolder mSurfaceHolder;
    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private boolean mVolumeOn = true;
    /**
     * The last percent from the buffering listener. openVideo resets it to 0 for each new player.
     */
    private int mBufferPercentage;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Also covers a player opened before this surface existed.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mSurfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is detached but not stopped or released. stopBackgroundPlay is what
                // ends playback in this state.
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the path in a new player, releasing the previous one; start() plays it. */
    public void setVideoPath(String path) {
        mPath = path;
        openVideo();
    }

    private void openVideo() {
        // release(false) frees the old player but keeps mTargetState. A start() asked for before
        // switching paths therefore still plays the new path once it is prepared.
        release(false);
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The state becomes PREPARED first, so the controller, the caller's listener and
                // start() all see a playable player. Example: setVideoPath then start() sets the
                // target to PLAYING while preparing, and start() runs here.
                mCurrentState = STATE_PREPARED;
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Setting the target to ERROR as well means a later onPrepared does not start
                // playback.
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                if (mMediaController != null) {
                    mMediaController.hide();
                }
                // Returns true only when a caller's listener exists and reports the error as
                // handled; otherwise the player gets false.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mBufferPercentage = 0;
        // setVolumeOn reached only the player that existed at the time, so each new player gets
        // the saved flag here.
        applyVolume();
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.prepareAsync();
            // Set only after prepareAsync returns without throwing. attachMediaController then
            // disables the controller, because PREPARING is not a playback state.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Setup failures go to the caller's listener as MEDIA_ERROR_UNKNOWN with extra 0.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        // Takes effect only if a player already exists; otherwise openVideo attaches the
        // controller after opening.
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Anchors to the parent when it is a View, and to this view when it has none.
            mMediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /** Sound on or off for this player and the ones later paths open. */
    public void setVolumeOn(boolean on) {
        mVolumeOn = on;
        applyVolume();
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mVolumeOn ? 1f : 0f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playing and keeps the player, which a new setVideoPath reopens. */
    public void stopVideo() {
        if (mMediaPlayer != null) {
            // reset keeps the player object, so mMediaPlayer stays non-null. The IDLE state below
            // is what makes isInPlaybackState false.
            mMediaPlayer.reset();
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /** Stops and releases the player; clearTargetState false keeps a pending start for the next path. */
    public void stopPlayback(boolean clearTargetState) {
        // stop() is called only on a prepared player; a preparing or failed one goes straight to
        // release.
        if (mMediaPlayer != null && isInPlaybackState()) {
            mMediaPlayer.stop();
        }
        release(clearTargetState);
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Goes to IDLE only when a player existed; the target state depends on the flag alone.
            mCurrentState = STATE_IDLE;
        }
        if (clearTargetState) {
            mTargetState = STATE_IDLE;
        }
    }

    /** Ends a playback that goes on with no surface to show it (the view is off screen). */
    public void stopBackgroundPlay() {
        // A null holder means no surface exists, either because surfaceDestroyed ran or because
        // one was never created. A view that still has its surface keeps playing.
        if (mSurfaceHolder == null) {
            release(true);
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a playable player with a controller reacts, showing the controller if hidden and
        // hiding it if shown.
        if (isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Returning false leaves the touch unconsumed for the views beneath.
        return false;
    }

    @Override
    public void start() {
        // Before preparation this only records the target, and onPrepared calls start() again.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Records PAUSED even when nothing is playing, so a pending start from onPrepared is
        // cancelled.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        // -1 for duration and 0 for position mean there is no playable player. The player's long
        // values are narrowed to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last reported percent even while preparing, and 0 when there is no player.
        return mMediaPlayer != null ? mBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        // These three are fixed at true, so a controller offers pause and seeking. seekTo still
        // ignores calls outside a playback state.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }
}
