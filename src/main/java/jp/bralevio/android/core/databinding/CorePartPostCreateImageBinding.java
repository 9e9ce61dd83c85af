/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView; inflate builds the tree and
 * calls bind, which finds the RecyclerView by id and wraps it together with the root.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CorePartPostCreateImageBinding implements ViewBinding {
    @NonNull
    public final RecyclerView imageItemRecycleView;

    @NonNull
    private final ConstraintLayout rootView;

    private CorePartPostCreateImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView imageItemRecycleView) {
        this.rootView = rootView;
        this.imageItemRecycleView = imageItemRecycleView;
    }

    @NonNull
    public static CorePartPostCreateImageBinding bind(@NonNull View rootView) {
        // There is only one lookup, so id never changes; it is kept for the resource name in the
        // failure message.
        int id = 2131362535;
        RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, 2131362535);
        // The root is cast to ConstraintLayout only once the RecyclerView has been found.
        if (recyclerView != null)
            return new CorePartPostCreateImageBinding((ConstraintLayout)rootView, recyclerView);
        // Reached only when the RecyclerView is missing; the message names its resource, and null
        // is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartPostCreateImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartPostCreateImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the root; the following check attaches it by hand, and it
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(2131558736, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
