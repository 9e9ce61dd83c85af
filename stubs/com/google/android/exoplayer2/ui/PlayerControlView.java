// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-ui is not served on Maven Central): the playback
// controls of a PlayerView. The stand-in draws no buttons; it is shown or hidden, and tells its listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    private VisibilityListener visibilityListener;

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    PlayerControlView(Context context) {
        super(context);
    }

    void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }
}
