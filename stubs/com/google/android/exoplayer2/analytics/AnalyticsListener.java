// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central):
// listener for playback analytics events.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    final class EventTime {
        public final long realtimeMs;
        public final long eventPlaybackPositionMs;

        public EventTime(long realtimeMs, long eventPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
        }
    }

    /** Called when the first frame after a prepare is shown on the video output. */
    default void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
    }
}
