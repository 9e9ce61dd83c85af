// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central): the
// player that ExoPlayer.Builder builds. It decodes nothing. prepare reads the media item's duration and video size
// through the platform's MediaMetadataRetriever, then the player is READY; while it plays, the position follows the
// clock, and at the end it loops (repeat modes) or is ENDED. A seek passes through BUFFERING back to READY. When it is
// READY with a video output, analytics listeners hear of the first rendered frame. Callbacks run on the looper of the
// thread that built it.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class StandInPlayer implements ExoPlayer {
    /** ExoPlayer's C.TIME_UNSET: the duration is not known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler handler;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;

    private MediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long durationMs = TIME_UNSET;
    private long positionMs;
    private long positionRealtimeMs;
    private Format videoFormat;
    private SurfaceView surfaceView;
    private boolean firstFrameRendered;
    private boolean released;
    /** Counts media changes, so that a load or seek posted for older media does nothing. */
    private int generation;

    StandInPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    @Override
    public void removeAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.remove(listener);
    }

    @Override
    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        generation++;
        handler.removeCallbacks(endOfMedia);
        durationMs = TIME_UNSET;
        videoFormat = null;
        firstFrameRendered = false;
        positionMs = 0;
        positionRealtimeMs = SystemClock.elapsedRealtime();
        if (state != STATE_IDLE) {
            startLoading();
        }
    }

    @Override
    public void prepare() {
        if (released || state != STATE_IDLE) {
            return;
        }
        if (mediaSource == null) {
            setState(STATE_ENDED);
            return;
        }
        startLoading();
    }

    private void startLoading() {
        setState(STATE_BUFFERING);
        int loading = generation;
        handler.post(() -> load(loading));
    }

    /**
     * The metadata read runs on the player's looper thread and blocks it until
     * MediaMetadataRetriever returns, and only the duration and video size are read; ExoPlayer
     * instead loads and decodes media on its own playback thread.
     */
    private void load(int loading) {
        if (released || loading != generation) {
            return;
        }
        Uri uri = mediaSource.getMediaItem().uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration;
        String width;
        String height;
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(uri.toString(), new HashMap<>());
            } else {
                retriever.setDataSource(context, uri);
            }
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (RuntimeException e) {
            // The media cannot be read: playback fails back to IDLE.
            setState(STATE_IDLE);
            // A failed read only moves the player to IDLE; ExoPlayer would also report the error
            // through Player.Listener.onPlayerError, which this stub neither declares nor calls.
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        durationMs = duration != null ? Long.parseLong(duration) : TIME_UNSET;
        if (width != null && height != null && Integer.parseInt(width) > 0 && Integer.parseInt(height) > 0) {
            videoFormat = new Format(Integer.parseInt(width), Integer.parseInt(height));
            VideoSize size = new VideoSize(videoFormat.width, videoFormat.height);
            for (Listener listener : listeners) {
                listener.onVideoSizeChanged(size);
            }
        }
        positionMs = clamp(positionMs);
        positionRealtimeMs = SystemClock.elapsedRealtime();
        setState(STATE_READY);
        renderFirstFrame();
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        pinPosition();
        this.playWhenReady = playWhenReady;
        notifyState();
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(getCurrentMediaItemIndex(), positionMs);
    }

    /**
     * The media item index is ignored because this stub holds a single media source; ExoPlayer
     * would seek to the given item of its playlist.
     */
    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        if (released) {
            return;
        }
        this.positionMs = clamp(positionMs);
        this.positionRealtimeMs = SystemClock.elapsedRealtime();
        if (state == STATE_READY || state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            int seeking = generation;
            // The seek finishes on the next looper turn without reading any data, whereas
            // ExoPlayer stays BUFFERING until media at the new position has loaded.
            handler.post(() -> {
                if (!released && seeking == generation && state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            });
        } else {
            scheduleEnd();
        }
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        return clamp(positionMs + SystemClock.elapsedRealtime() - positionRealtimeMs);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        renderFirstFrame();
    }

    @Override
    public Format getVideoFormat() {
        return videoFormat;
    }

    @Override
    public void release() {
        released = true;
        generation++;
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        playWhenReady = false;
    }

    private boolean isAdvancing() {
        return playWhenReady && state == STATE_READY;
    }

    private long clamp(long position) {
        long atLeastZero = Math.max(0, position);
        return durationMs == TIME_UNSET ? atLeastZero : Math.min(atLeastZero, durationMs);
    }

    private void pinPosition() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        if (this.state == state) {
            return;
        }
        pinPosition();
        this.state = state;
        notifyState();
        scheduleEnd();
    }

    @SuppressWarnings("deprecation")
    private void notifyState() {
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (isAdvancing() && durationMs != TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void onEndOfMedia() {
        if (!isAdvancing()) {
            return;
        }
        if (repeatMode != REPEAT_MODE_OFF) {
            positionMs = 0;
            positionRealtimeMs = SystemClock.elapsedRealtime();
            scheduleEnd();
        } else {
            positionMs = durationMs;
            positionRealtimeMs = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    }

    private void renderFirstFrame() {
        if (firstFrameRendered || surfaceView == null || state != STATE_READY) {
            return;
        }
        firstFrameRendered = true;
        AnalyticsListener.EventTime eventTime =
                new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
        for (AnalyticsListener listener : analyticsListeners) {
            // renderTimeMs is always 0 here, where ExoPlayer passes the elapsed-realtime time at
            // which the frame was rendered.
            listener.onRenderedFirstFrame(eventTime, surfaceView, 0);
        }
    }
}
