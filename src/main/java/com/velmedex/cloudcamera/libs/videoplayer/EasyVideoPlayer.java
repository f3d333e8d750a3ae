/*
 * Wraps a MediaPlayer lifecycle around a SurfaceView and control bar built in code. Each load goes
 * through prepare, which releases any old player, then makes a new one with its listeners and
 * prepares it asynchronously. onPrepared sets the prepared flag, which start, pause, seeking and
 * progress reports all check. The surface holder is tracked apart from the player, so the display
 * is attached whichever of the two appears first. While the video plays, a posted Runnable polls
 * the position every 100 ms, and failures release the player and show retry.
 */
package com.velmedex.cloudcamera.libs.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays one recording (setSource) through android.media.MediaPlayer on its own surface, starting
 * as soon as it is prepared. Its control bar, built in code, has retry, play/pause, position, a
 * seek bar, duration, submit and full screen; a tap on the video shows or hides the bar. Each state
 * change is told to the EasyVideoCallback. Around a seek: onStartTrackingTouch(true) when the drag
 * starts, (false) when the seek is sent, (true) again when the seek is done.
 */
public class EasyVideoPlayer extends FrameLayout {

    private EasyVideoCallback callback;
    private EasyVideoProgressCallback progressCallback;
    private Uri source;
    private MediaPlayer player;
    /**
     * True only between onPrepared and the next release; guards every call that needs a prepared
     * MediaPlayer.
     */
    private boolean prepared;
    /**
     * Last live surface, or null after surfaceDestroyed; prepare attaches it to a new player when
     * present.
     */
    private SurfaceHolder surfaceHolder;
    private final LinearLayout controls;
    private final ImageButton btnPlayPause;
    private final ImageButton btnRetry;
    private final TextView tvPosition;
    private final TextView tvDuration;
    private final SeekBar seekBar;
    /**
     * Reposts itself every 100 ms while playing; once paused, completed or released it stops by
     * itself, and start posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                updateProgress(player.getCurrentPosition());
                postDelayed(this, 100);
            }
        }
    };

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Covers a player made before the surface existed: it gets the display now.
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    // Detaches the display from the destroyed surface; the next surfaceCreated
                    // attaches it again.
                    player.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        // Semi-transparent black bar (alpha 0x99) laid over the bottom of the video.
        controls.setBackgroundColor(0x99000000);
        btnRetry = addButton(android.R.drawable.ic_menu_rotate);
        // Hidden until onFailure shows it; prepare hides it again.
        btnRetry.setVisibility(GONE);
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRetry(EasyVideoPlayer.this, source);
                }
                // Retries the same source, because prepare releases any remnant and builds a fresh
                // player.
                prepare();
            }
        });
        btnPlayPause = addButton(android.R.drawable.ic_media_play);
        btnPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every state other than prepared-and-playing goes to start, which returns early
                // when not prepared, so a tap while loading does nothing.
                if (player != null && prepared && player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        tvPosition = addLabel();
        seekBar = new SeekBar(context);
        // Zero width with weight 1 lets the seek bar take all the space the buttons and labels
        // leave.
        controls.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags set the label here; updateProgress sets it itself for
                // programmatic progress.
                if (fromUser) {
                    tvPosition.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (callback != null) {
                    callback.onStartTrackingTouch(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Before preparation, releasing a drag sends no seek and no false callback.
                if (player != null && prepared) {
                    // The seek bar max is the duration in ms, set in onPrepared, so progress is a
                    // position in ms.
                    player.seekTo(bar.getProgress());
                    if (callback != null) {
                        callback.onStartTrackingTouch(false);
                    }
                }
            }
        });
        tvDuration = addLabel();
        addButton(android.R.drawable.ic_menu_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSubmit(EasyVideoPlayer.this, source);
                }
            }
        });
        addButton(android.R.drawable.ic_menu_zoom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.toggleFullScreen();
                }
            }
        });
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that no child consumes toggles the bar; the buttons and seek bar take
                // their own touches.
                controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // Starts the label at 00:00; the progress callback is skipped because nothing is prepared
        // yet.
        updateProgress(0);
    }

    private ImageButton addButton(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        controls.addView(button);
        return button;
    }

    private TextView addLabel() {
        TextView label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        controls.addView(label);
        return label;
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(EasyVideoProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /** Prepares the recording at this address and plays it once ready. */
    public void setSource(Uri source) {
        this.source = source;
        prepare();
    }

    private void prepare() {
        // Releasing first keeps one MediaPlayer at a time and also resets prepared and the play
        // icon.
        release();
        btnRetry.setVisibility(GONE);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The duration in ms becomes the seek bar range, so progress, buffering and
                // positions share one unit.
                seekBar.setMax(mp.getDuration());
                tvDuration.setText(formatTime(mp.getDuration()));
                if (callback != null) {
                    callback.onPrepared(EasyVideoPlayer.this);
                }
                start();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Maps the buffered percent onto the ms range: with a 120000 ms duration, 50
                // percent puts secondary progress at 60000.
                seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
                if (callback != null) {
                    callback.onBuffering(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                updateProgress(mp.getCurrentPosition());
                if (callback != null) {
                    callback.onStartTrackingTouch(true);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                // Snaps bar and label to the end, since the polling loop may last have reported a
                // position just short of it.
                updateProgress(seekBar.getMax());
                if (callback != null) {
                    callback.onCompletion(EasyVideoPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onFailure(new Exception("Playback error " + what + ", extra " + extra));
                // Returning true marks the error handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
        // Attaches the surface now if it exists; otherwise surfaceCreated does it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            player.setDataSource(getContext(), source);
            if (callback != null) {
                callback.onPreparing(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            onFailure(e);
        }
    }

    private void onFailure(Exception e) {
        // Drops the failed player so start and pause stay no-ops until a retry or a new source.
        release();
        btnRetry.setVisibility(VISIBLE);
        if (callback != null) {
            callback.onError(this, e);
        }
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps a single polling loop even if start runs while already
        // playing.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    /** Pauses a playing recording; does nothing otherwise. */
    public void pause() {
        if (player == null || !prepared || !player.isPlaying()) {
            return;
        }
        player.pause();
        btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        removeCallbacks(progressUpdater);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /** Full screen hides the system bars over the player; the activity turns the screen. */
    public void setFullScreen(boolean fullScreen) {
        // Hides the status and navigation bars; SYSTEM_UI_FLAG_VISIBLE clears all three flags.
        setSystemUiVisibility(fullScreen ? SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LOW_PROFILE : SYSTEM_UI_FLAG_VISIBLE);
    }

    private void updateProgress(int position) {
        seekBar.setProgress(position);
        tvPosition.setText(formatTime(position));
        // Reports go out only once prepared, so the constructor's 00:00 call stays local.
        if (progressCallback != null && prepared) {
            progressCallback.onVideoProgressUpdate(position, seekBar.getMax());
        }
    }

    private static String formatTime(int millis) {
        // Negative input clamps to 0. 125000 ms gives 125 s, shown as 02:05, and minutes do not
        // roll into hours, so 3725000 ms shows 62:05.
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void release() {
        removeCallbacks(progressUpdater);
        prepared = false;
        if (player != null) {
            player.release();
            // Nulled so that later calls see no player and return early.
            player = null;
        }
        btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player and stops polling; playing again needs a new
        // setSource.
        release();
    }
}
