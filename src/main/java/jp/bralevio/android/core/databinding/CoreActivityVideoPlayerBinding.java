/*
 * Builds a typed view holder for the video player screen. inflate expands the layout and passes
 * the root to bind. bind finds two ImageView buttons, a ScalableImageTextView, an ExoPlayer
 * PlayerView and a TextView below a FrameLayout root. Only when all five exist does it return a
 * holder, so callers can reach the player and its controls through fixed fields. A missing view
 * stops the lookups, and its resource name goes into the failure message.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import jp.bralevio.common.view.ScalableImageTextView;

/**
 * Every field holds a view found by bind; the holder never looks views up again.
 */
public final class CoreActivityVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView buttonClose;

    @NonNull
    public final ImageView buttonShrink;

    @NonNull
    public final ScalableImageTextView buttonYoutube;

    @NonNull
    public final PlayerView videoPlayerView;

    @NonNull
    public final TextView viewButtons;

    /**
     * Private, so instances come only from bind with all five views present.
     */
    private CoreActivityVideoPlayerBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView buttonClose, @NonNull ImageView buttonShrink,
            @NonNull ScalableImageTextView buttonYoutube, @NonNull PlayerView videoPlayerView,
            @NonNull TextView viewButtons) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.buttonShrink = buttonShrink;
        this.buttonYoutube = buttonYoutube;
        this.videoPlayerView = videoPlayerView;
        this.viewButtons = viewButtons;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the addView below does that when attachToParent is true,
        // and then parent must be non-null.
        View root = inflater.inflate(2131558637, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityVideoPlayerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is set before each lookup, so a break leaves it naming the first view that is
            // missing.
            id = 2131362109;
            ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) {
                break missingId;
            }

            id = 2131362150;
            ImageView buttonShrink = ViewBindings.findChildViewById(rootView, id);
            if (buttonShrink == null) {
                break missingId;
            }

            id = 2131362159;
            ScalableImageTextView buttonYoutube = ViewBindings.findChildViewById(rootView, id);
            if (buttonYoutube == null) {
                break missingId;
            }

            id = 2131363641;
            // The PlayerView is found the same way as the framework views; the lookup needs only
            // its id and the declared type.
            PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerView == null) {
                break missingId;
            }

            id = 2131363647;
            TextView viewButtons = ViewBindings.findChildViewById(rootView, id);
            if (viewButtons == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root given to bind must be a
            // FrameLayout.
            return new CoreActivityVideoPlayerBinding((FrameLayout) rootView, buttonClose,
                    buttonShrink, buttonYoutube, videoPlayerView, viewButtons);
        }
        // The resource name of the id that was not found goes into the message passed to b_2.i,
        // and null is returned.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
