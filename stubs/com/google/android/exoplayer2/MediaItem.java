// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core/-ui are not served on Maven Central): a
// media item by URI.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static MediaItem fromUri(Uri uri) {
        return new MediaItem(uri);
    }
}
