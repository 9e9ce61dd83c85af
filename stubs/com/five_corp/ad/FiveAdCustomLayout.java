// Stand-in for the Five ad SDK (LINE Ads Network; an ad service, not served): an ad view that never fills; the load failure
// reaches the listener on the main looper.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFiveAdError(this, FiveAdListener.ErrorCode.NO_FILL);
            }
        });
    }
}
