// Stand-in for MoPub's inline ad view type (a retired ad service; not served): an ad view with a controller and
// the size it asks for.
package com.mopub.mobileads;

import android.graphics.Point;

public interface MoPubAd {
    AdViewController getAdViewController();

    Point resolveAdSize();
}
