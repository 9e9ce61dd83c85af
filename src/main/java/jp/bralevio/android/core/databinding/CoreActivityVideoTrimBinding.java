/*
 * Builds a typed view holder for the video trimming screen. inflate expands the layout and calls
 * bind. bind finds eleven views below a ConstraintLayout root: cancel, control and finish buttons,
 * three FrameLayout containers, a MultiSlider, a RecyclerView, a duration TextView, a SurfaceView
 * and a plain progress View. All of them must be present before the holder is built. A missing one
 * ends the search early, and its resource name is put in the failure message.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.apptik.widget.MultiSlider;

/**
 * Fields are fixed at construction; the only way to get an instance is through bind or inflate.
 */
public final class CoreActivityVideoTrimBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final ImageView buttonControl;

    @NonNull
    public final TextView buttonFinish;

    @NonNull
    public final FrameLayout layoutButtons;

    @NonNull
    public final FrameLayout layoutTrim;

    @NonNull
    public final FrameLayout layoutVideo;

    /**
     * The slider comes from the io.apptik widget library but is found like any other view, by id
     * and declared type.
     */
    @NonNull
    public final MultiSlider rangeBar;

    @NonNull
    public final RecyclerView recyclerVideoFrames;

    @NonNull
    public final TextView textTrimDuration;

    @NonNull
    public final SurfaceView videoView;

    /**
     * Declared as a plain View, so any view class with this id passes the lookup.
     */
    @NonNull
    public final View viewProgress;

    /**
     * Private; bind calls it only when all eleven lookups returned non-null.
     */
    private CoreActivityVideoTrimBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonCancel, @NonNull ImageView buttonControl,
            @NonNull TextView buttonFinish, @NonNull FrameLayout layoutButtons,
            @NonNull FrameLayout layoutTrim, @NonNull FrameLayout layoutVideo,
            @NonNull MultiSlider rangeBar, @NonNull RecyclerView recyclerVideoFrames,
            @NonNull TextView textTrimDuration, @NonNull SurfaceView videoView,
            @NonNull View viewProgress) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonControl = buttonControl;
        this.buttonFinish = buttonFinish;
        this.layoutButtons = layoutButtons;
        this.layoutTrim = layoutTrim;
        this.layoutVideo = layoutVideo;
        this.rangeBar = rangeBar;
        this.recyclerVideoFrames = recyclerVideoFrames;
        this.textTrimDuration = textTrimDuration;
        this.videoView = videoView;
        this.viewProgress = viewProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityVideoTrimBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; the addView below attaches when attachToParent is true, which
        // needs a non-null parent. A non-null parent also lets the inflater give the root matching
        // layout params.
        View root = inflater.inflate(2131558638, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityVideoTrimBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The order of these steps decides which id is reported: each one sets id before its
            // lookup, so the first null breaks out with that view's id.
            id = 2131362106;
            TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = 2131362113;
            ImageView buttonControl = ViewBindings.findChildViewById(rootView, id);
            if (buttonControl == null) {
                break missingId;
            }

            id = 2131362114;
            TextView buttonFinish = ViewBindings.findChildViewById(rootView, id);
            if (buttonFinish == null) {
                break missingId;
            }

            // Three separate FrameLayouts are looked up by three different ids; each must exist on
            // its own, and a missing one stops the search there.
            id = 2131362838;
            FrameLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutButtons == null) {
                break missingId;
            }

            id = 2131362874;
            FrameLayout layoutTrim = ViewBindings.findChildViewById(rootView, id);
            if (layoutTrim == null) {
                break missingId;
            }

            id = 2131362875;
            FrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
            if (layoutVideo == null) {
                break missingId;
            }

            id = 2131363267;
            MultiSlider rangeBar = ViewBindings.findChildViewById(rootView, id);
            if (rangeBar == null) {
                break missingId;
            }

            id = 2131363282;
            RecyclerView recyclerVideoFrames = ViewBindings.findChildViewById(rootView, id);
            if (recyclerVideoFrames == null) {
                break missingId;
            }

            id = 2131363564;
            TextView textTrimDuration = ViewBindings.findChildViewById(rootView, id);
            if (textTrimDuration == null) {
                break missingId;
            }

            id = 2131363642;
            // A SurfaceView is found by id like the other views; bind does not touch its surface.
            SurfaceView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            id = 2131363687;
            View viewProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; the cast needs the root passed to
            // bind to be a ConstraintLayout.
            return new CoreActivityVideoTrimBinding((ConstraintLayout) rootView, buttonCancel,
                    buttonControl, buttonFinish, layoutButtons, layoutTrim, layoutVideo, rangeBar,
                    recyclerVideoFrames, textTrimDuration, videoView, viewProgress);
        }
        // Converts the id of the first missing view into its resource name for the message passed
        // to b_2.i, then returns null.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
