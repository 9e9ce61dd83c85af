// Stand-in for Google Mobile Ads 19.x (an ad service; not served): a loaded native ad (none is ever loaded here).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    /** Nothing is held by an ad here. */
    public void destroy() {
    }
}
