/*
 * Every IMediaPlayer call goes to the one framework MediaPlayer this object owns, and each
 * listener is wrapped so its callback gets this wrapper, not the framework player, while a null
 * listener clears the framework one.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer, a native video player that is not served: the playing is
 * handed on to android.media.MediaPlayer, so prepare, start, stop, errors and listeners happen for
 * real. There is no native library: loadLibrariesOnce and the profiling calls only log.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";
    private static boolean librariesLoaded;
    private static String profiledLibrary;
    private static long profileStart;

    private final MediaPlayer player = new MediaPlayer();

    /** The real one loads the native libraries; here the framework player needs none. */
    public static synchronized void loadLibrariesOnce(Object libLoader) {
        if (!librariesLoaded) {
            librariesLoaded = true;
            Log.i(TAG, "playing through android.media.MediaPlayer, no native library to load");
        }
    }

    /** Starts timing a profiling session of the named library; native_profileEnd logs it. */
    public static synchronized void native_profileBegin(String libName) {
        profiledLibrary = libName;
        profileStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void native_profileEnd() {
        if (profiledLibrary != null) {
            Log.d(TAG, "profile " + profiledLibrary + ": " + (SystemClock.elapsedRealtime() - profileStart) + " ms");
            profiledLibrary = null;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        // The offset is cast to int here, so values past the int range wrap, unlike ijkplayer,
        // whose seekTo passes the long on.
        player.seekTo((int) msec);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }
}
