// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central): the
// format of a video, as far as the stand-in player knows it.
package com.google.android.exoplayer2;

public final class Format {
    public final int width;
    public final int height;

    Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
