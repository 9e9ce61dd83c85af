/*
 * Binds a search bar layout whose ConstraintLayout root holds an EditText and a clear ImageView.
 * inflate builds the tree and passes it to bind, which finds the two children by id and then
 * builds the binding. The root also fills the public layoutSearch field, so that field and getRoot
 * return the same view.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CorePartSearchBinding implements ViewBinding {
    @NonNull
    public final EditText editSearch;

    @NonNull
    public final ImageView imageSearchClear;

    /**
     * layoutSearch is never looked up by id; bind sets it to the cast root.
     */
    @NonNull
    public final ConstraintLayout layoutSearch;

    @NonNull
    private final ConstraintLayout rootView;

    private CorePartSearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editSearch,
            @NonNull ImageView imageSearchClear, @NonNull ConstraintLayout layoutSearch) {
        this.rootView = rootView;
        this.editSearch = editSearch;
        this.imageSearchClear = imageSearchClear;
        this.layoutSearch = layoutSearch;
    }

    @NonNull
    public static CorePartSearchBinding bind(@NonNull View rootView) {
        // id starts at the edit field's id and changes to the clear image's id before the second
        // lookup, so the message names whichever of the two is missing.
        int id = 2131362299;
        EditText editText = (EditText)ViewBindings.findChildViewById(rootView, 2131362299);
        if (editText != null) {
            id = 2131362556;
            ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, 2131362556);
            if (imageView != null) {
                // The root is cast only after both children have been found.
                ConstraintLayout constraintLayout = (ConstraintLayout)rootView;
                // constraintLayout is passed as both rootView and layoutSearch.
                return new CorePartSearchBinding(constraintLayout, editText, imageView, constraintLayout);
            }
        }
        // Reached when either lookup fails; the message names the remembered id's resource, and
        // null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the root; when attachToParent is true the next line adds
        // it, and parent must not be null then.
        View root = inflater.inflate(2131558740, parent, false);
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
