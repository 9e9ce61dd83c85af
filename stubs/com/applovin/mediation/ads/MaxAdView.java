// Stand-in for AppLovin MAX (an ad mediation service; not served): a banner view that never fills; the load
// failure reaches the listener on the main looper.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(adUnitId, new NoFill());
            }
        });
    }

    /**
     * Unlike AppLovin MAX, where auto-refresh reloads the banner on a timer, this flag is only
     * stored and nothing reloads; the extra parameters below are likewise kept but never read.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static final class NoFill implements MaxError {
        @Override
        public int getCode() {
            return MaxError.NO_FILL;
        }

        @Override
        public String getMessage() {
            return "No Fill";
        }
    }
}
