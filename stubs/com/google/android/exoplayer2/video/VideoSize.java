// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central): the
// size of the video being played.
package com.google.android.exoplayer2.video;

public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
