/*
 * Inflates the core_dialog_alert layout and holds references to its four action buttons, two
 * guidelines, two images, content frame, progress bar, radio button, three text views and a footer
 * view. The inflate overloads funnel into bind, which finds each child under the root one by one
 * in field order and calls the private constructor only when all fifteen looked-up views exist.
 * The root doubles as layoutBg, so those two fields point to the same ConstraintLayout. All fields
 * are final and set once in the constructor.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreDialogAlertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonAction1;

    @NonNull
    public final MaterialButton buttonAction2;

    @NonNull
    public final MaterialButton buttonAction3;

    @NonNull
    public final MaterialButton buttonAction4;

    /**
     * Guidelines are ConstraintLayout helpers; holding them lets callers change their positions at
     * run time through this field.
     */
    @NonNull
    public final Guideline guideLineBegin;

    @NonNull
    public final Guideline guideLineEnd;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView imageTopIcon;

    /**
     * Same object as rootView: bind assigns the cast root here instead of searching for a child.
     */
    @NonNull
    public final ConstraintLayout layoutBg;

    /**
     * Typed as FrameLayout, so the view with id layoutContent must be a FrameLayout or a subclass
     * for the generic lookup's result to fit.
     */
    @NonNull
    public final FrameLayout layoutContent;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RadioButton radioDontShowItAgain;

    @NonNull
    public final TextView textBottom;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textTitle;

    /**
     * Kept as plain View, so callers can use only View methods on it without casting.
     */
    @NonNull
    public final View viewFooter;

    /**
     * Arguments arrive from bind in this exact order; the positional list must stay in step with
     * bind when views are added or removed.
     */
    private CoreDialogAlertBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton buttonAction1,
            @NonNull final MaterialButton buttonAction2,
            @NonNull final MaterialButton buttonAction3,
            @NonNull final MaterialButton buttonAction4, @NonNull final Guideline guideLineBegin,
            @NonNull final Guideline guideLineEnd, @NonNull final ImageView imageIcon,
            @NonNull final ImageView imageTopIcon, @NonNull final ConstraintLayout layoutBg,
            @NonNull final FrameLayout layoutContent, @NonNull final ProgressBar progress,
            @NonNull final RadioButton radioDontShowItAgain, @NonNull final TextView textBottom,
            @NonNull final TextView textMessage, @NonNull final TextView textTitle,
            @NonNull final View viewFooter) {
        this.rootView = rootView;
        this.buttonAction1 = buttonAction1;
        this.buttonAction2 = buttonAction2;
        this.buttonAction3 = buttonAction3;
        this.buttonAction4 = buttonAction4;
        this.guideLineBegin = guideLineBegin;
        this.guideLineEnd = guideLineEnd;
        this.imageIcon = imageIcon;
        this.imageTopIcon = imageTopIcon;
        this.layoutBg = layoutBg;
        this.layoutContent = layoutContent;
        this.progress = progress;
        this.radioDontShowItAgain = radioDontShowItAgain;
        this.textBottom = textBottom;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
        this.viewFooter = viewFooter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogAlertBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Inflates with no parent and no attaching, leaving the caller to place the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogAlertBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating against the parent with false gives the root layout params from that parent
        // without adding it; the add below runs only when attachToParent is true, which requires
        // parent to be non-null.
        final View root = inflater.inflate(R.layout.core_dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogAlertBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step writes the sought id into id before the lookup, so a break leaves id naming
        // the first missing view; for example, if buttonAction3 is absent, id is
        // R.id.buttonAction3 and buttonAction4 onward are never searched.
        missingId: {
            id = R.id.buttonAction1;
            final MaterialButton buttonAction1 = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction1 == null) {
                break missingId;
            }

            id = R.id.buttonAction2;
            final MaterialButton buttonAction2 = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction2 == null) {
                break missingId;
            }

            id = R.id.buttonAction3;
            final MaterialButton buttonAction3 = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction3 == null) {
                break missingId;
            }

            id = R.id.buttonAction4;
            final MaterialButton buttonAction4 = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction4 == null) {
                break missingId;
            }

            id = R.id.guideLineBegin;
            final Guideline guideLineBegin = ViewBindings.findChildViewById(rootView, id);
            if (guideLineBegin == null) {
                break missingId;
            }

            id = R.id.guideLineEnd;
            final Guideline guideLineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guideLineEnd == null) {
                break missingId;
            }

            id = R.id.imageIcon;
            final ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.imageTopIcon;
            final ImageView imageTopIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageTopIcon == null) {
                break missingId;
            }

            // Not looked up: the child search runs below the root, so the root's own view is
            // obtained by a cast, and this step cannot break out of the block.
            final ConstraintLayout layoutBg = (ConstraintLayout) rootView;

            id = R.id.layoutContent;
            final FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.progress;
            final ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.radioDontShowItAgain;
            final RadioButton radioDontShowItAgain = ViewBindings.findChildViewById(rootView, id);
            if (radioDontShowItAgain == null) {
                break missingId;
            }

            id = R.id.textBottom;
            final TextView textBottom = ViewBindings.findChildViewById(rootView, id);
            if (textBottom == null) {
                break missingId;
            }

            id = R.id.textMessage;
            final TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) {
                break missingId;
            }

            id = R.id.textTitle;
            final TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The footer is looked up last; its absence only shows once every earlier view has
            // been found.
            id = R.id.viewFooter;
            final View viewFooter = ViewBindings.findChildViewById(rootView, id);
            if (viewFooter == null) {
                break missingId;
            }

            // The root is cast again for rootView, so a top element that is not a ConstraintLayout
            // throws ClassCastException before any binding exists.
            return new CoreDialogAlertBinding((ConstraintLayout) rootView,
                    buttonAction1,
                    buttonAction2,
                    buttonAction3,
                    buttonAction4,
                    guideLineBegin,
                    guideLineEnd,
                    imageIcon,
                    imageTopIcon,
                    layoutBg,
                    layoutContent,
                    progress,
                    radioDontShowItAgain, textBottom, textMessage, textTitle, viewFooter
            );
        }
        // Reached only after a break; getResourceName turns the recorded int id into a
        // package:type/name string for the message given to b_2.i, and null is returned in place
        // of a binding.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
