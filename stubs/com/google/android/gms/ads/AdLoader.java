// Stand-in for Google Mobile Ads 19.x (an ad service; not served): native ad loads never fill; the failure
// reaches the AdListener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored and every load fails with ERROR_CODE_NO_FILL, where the real AdLoader
     * asks the ad network for an ad.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
