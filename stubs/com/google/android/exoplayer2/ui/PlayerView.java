// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-ui is not served on Maven Central): the view that
// shows a player. It gives the player its SurfaceView as video output and holds the playback controls, which a tap
// shows or hides.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private final PlayerControlView controller;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        controller.setVisibility(View.GONE);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceView(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void showController() {
        controller.setVisibility(View.VISIBLE);
    }

    public void hideController() {
        controller.setVisibility(View.GONE);
    }

    public boolean isControllerFullyVisible() {
        return controller.getVisibility() == View.VISIBLE;
    }

    /**
     * A tap only toggles the controls, and they never hide by themselves; ExoPlayer's PlayerView
     * hides them again after a show timeout.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (isControllerFullyVisible()) {
            hideController();
        } else {
            showController();
        }
        return true;
    }
}
