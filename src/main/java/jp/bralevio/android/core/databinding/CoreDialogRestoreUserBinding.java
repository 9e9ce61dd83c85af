/*
 * Inflates the core_dialog_restore_user layout and holds its RecyclerView and title text under a
 * ConstraintLayout root. The inflate overloads call bind, which finds both children in order and
 * builds the binding only if both exist. The fields are final and set only by the private
 * constructor.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreDialogRestoreUserBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView textTitle;

    private CoreDialogRestoreUserBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final RecyclerView recycler, @NonNull final TextView textTitle) {
        this.rootView = rootView;
        this.recycler = recycler;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogRestoreUserBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogRestoreUserBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent resolves layout params only; attaching happens on the next lines and needs a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.core_dialog_restore_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogRestoreUserBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id records each view before its search, so a break leaves it naming the first missing
        // one; if recycler is absent, textTitle is never looked up.
        missingId: {
            id = R.id.recycler;
            final RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.textTitle;
            final TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new CoreDialogRestoreUserBinding((ConstraintLayout) rootView, recycler, textTitle);
        }
        // Reached only by a break; getResourceName gives the missing view's package:type/name for
        // the message passed to b_2.i, and null is returned.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
