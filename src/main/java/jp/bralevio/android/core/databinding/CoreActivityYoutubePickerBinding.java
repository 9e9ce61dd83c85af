/*
 * Inflates the core_activity_youtube_picker layout and holds direct references to its
 * ConstraintLayout root, the select button and the web view. Both inflate overloads lead to bind,
 * which looks up each child by id and only then calls the private constructor, so a binding always
 * has every field set. The fields are final and never reassigned, so the binding can be kept for
 * as long as the view tree is in use.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreActivityYoutubePickerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton buttonSelect;

    @NonNull
    public final WebView webView;

    /**
     * Only bind calls this, after every lookup has returned a non-null view.
     */
    private CoreActivityYoutubePickerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton buttonSelect, @NonNull final WebView webView) {
        this.rootView = rootView;
        this.buttonSelect = buttonSelect;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityYoutubePickerBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout params from a parent; the
        // caller sizes it when adding it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityYoutubePickerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing the parent with attachToParent false lets the inflater derive layout params from
        // it without adding the view; the add happens below only on request, so parent must be
        // non-null whenever attachToParent is true.
        final View root = inflater.inflate(R.layout.core_activity_youtube_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityYoutubePickerBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming the first
        // absent view; the views are checked in a fixed order and later ones are not looked at.
        missingId: {
            id = R.id.buttonSelect;
            final MaterialButton buttonSelect = ViewBindings.findChildViewById(rootView, id);
            if (buttonSelect == null) {
                break missingId;
            }

            id = R.id.webView;
            final WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new CoreActivityYoutubePickerBinding((ConstraintLayout) rootView, buttonSelect, webView);
        }
        // Reached only through a break; getResourceName turns the int id into its
        // package:type/name form for the message passed to b_2.i, after which null is returned.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
