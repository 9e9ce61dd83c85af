/*
 * Inflates the core_dialog_age_restrict_promote_yay layout and exposes its two text buttons,
 * banner and details images, details row, message and title, plus the root under two names. Both
 * inflate overloads end in bind, which finds each child under the root in a fixed order and calls
 * the private constructor only when all of them exist. The root and layoutContent are the same
 * ConstraintLayout object, so changes through either field affect one view. Nothing is shared
 * between instances, and all fields are final.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreDialogAgeRestrictPromoteYayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView buttonContactUs;

    @NonNull
    public final TextView buttonShowDetails;

    @NonNull
    public final ImageView imageBanner;

    @NonNull
    public final ImageView imageShowDetails;

    /**
     * Holds the same object as rootView, because bind passes the root itself for this field rather
     * than looking up a child.
     */
    @NonNull
    public final ConstraintLayout layoutContent;

    /**
     * Declared as LinearLayoutCompat, so the view with this id in the layout must be that type or
     * a subclass.
     */
    @NonNull
    public final LinearLayoutCompat layoutShowDetails;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final TextView textTitle;

    /**
     * Parameter order matches bind's argument list one for one; adding a view means changing both
     * together.
     */
    private CoreDialogAgeRestrictPromoteYayBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final TextView buttonContactUs, @NonNull final TextView buttonShowDetails,
            @NonNull final ImageView imageBanner, @NonNull final ImageView imageShowDetails,
            @NonNull final ConstraintLayout layoutContent,
            @NonNull final LinearLayoutCompat layoutShowDetails,
            @NonNull final TextView textMessage, @NonNull final TextView textTitle) {
        this.rootView = rootView;
        this.buttonContactUs = buttonContactUs;
        this.buttonShowDetails = buttonShowDetails;
        this.imageBanner = imageBanner;
        this.imageShowDetails = imageShowDetails;
        this.layoutContent = layoutContent;
        this.layoutShowDetails = layoutShowDetails;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogAgeRestrictPromoteYayBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Inflates without a parent, so the root's own layout params are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogAgeRestrictPromoteYayBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is given only for resolving layout params; attaching is done by hand below,
        // which means a true attachToParent needs a non-null parent.
        final View root = inflater.inflate(R.layout.core_dialog_age_restrict_promote_yay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogAgeRestrictPromoteYayBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Before each search id is set to the view being sought, so leaving the block by break
        // carries the id of the first missing view; for example, if imageBanner is absent, id
        // holds R.id.imageBanner and the later lookups are skipped.
        missingId: {
            id = R.id.buttonContactUs;
            final TextView buttonContactUs = ViewBindings.findChildViewById(rootView, id);
            if (buttonContactUs == null) {
                break missingId;
            }

            id = R.id.buttonShowDetails;
            final TextView buttonShowDetails = ViewBindings.findChildViewById(rootView, id);
            if (buttonShowDetails == null) {
                break missingId;
            }

            id = R.id.imageBanner;
            final ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
            if (imageBanner == null) {
                break missingId;
            }

            id = R.id.imageShowDetails;
            final ImageView imageShowDetails = ViewBindings.findChildViewById(rootView, id);
            if (imageShowDetails == null) {
                break missingId;
            }

            // No lookup here: the child search looks below the root, so the root's own view is
            // taken by casting rather than by id, and nothing can be missing at this step.
            final ConstraintLayout layoutContent = (ConstraintLayout) rootView;

            id = R.id.layoutShowDetails;
            final LinearLayoutCompat layoutShowDetails = ViewBindings.findChildViewById(rootView, id);
            if (layoutShowDetails == null) {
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

            // The root is cast a second time for rootView; both casts need the layout's top
            // element to be a ConstraintLayout or they throw ClassCastException.
            return new CoreDialogAgeRestrictPromoteYayBinding((ConstraintLayout) rootView,
                    buttonContactUs,
                    buttonShowDetails,
                    imageBanner,
                    imageShowDetails,
                    layoutContent,
                    layoutShowDetails, textMessage, textTitle
            );
        }
        // Only a break reaches this line; getResourceName converts the int id into its
        // package:type/name string so the message names the missing view.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        // Callers reach this null through either inflate overload as well, since they return
        // whatever bind gives.
        return null;
    }
}
