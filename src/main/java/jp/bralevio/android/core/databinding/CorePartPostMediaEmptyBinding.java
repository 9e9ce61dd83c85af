/*
 * Binds a layout whose ConstraintLayout root holds one ImageView; inflate builds the tree and
 * passes it to bind, which finds that image through an R field instead of a numeric id.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;

public final class CorePartPostMediaEmptyBinding implements ViewBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    private final ConstraintLayout rootView;

    private CorePartPostMediaEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static CorePartPostMediaEmptyBinding bind(@NonNull View rootView) {
        // The id is com.appsflyer.R.id.image, as imported; the lookup finds the view only if that
        // constant equals the id the view has in the inflated layout.
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, R.id.image);
        if (imageView != null)
            return new CorePartPostMediaEmptyBinding((ConstraintLayout)rootView, imageView);
        // The same constant is reused for the message, because there is only one lookup; null is
        // returned afterwards.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image)));
        return null;
    }

    @NonNull
    public static CorePartPostMediaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartPostMediaEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach the root, and attaching on request below needs a non-null
        // parent.
        View root = inflater.inflate(2131558738, parent, false);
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
