// Stand-in for Amazon Publisher Services (an ad bidding service; not served): a bid request that never fills; the failure
// reaches the callback on the main looper unless the request was stopped first.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DTBAdNetworkInfo networkInfo;
    private final List<DTBAdSize> sizes = new ArrayList<>();
    private int autoRefreshSeconds;
    private boolean autoRefreshPaused;
    private boolean stopped;

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void setAutoRefresh(int seconds) {
        autoRefreshSeconds = seconds;
    }

    public void loadAd(final DTBAdCallback callback) {
        stopped = false;
        mainHandler.post(() -> {
            if (!stopped) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No ad available"));
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    public void pauseAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void resumeAutoRefresh() {
        autoRefreshPaused = false;
    }
}
