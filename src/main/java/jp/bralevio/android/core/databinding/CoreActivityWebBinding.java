/*
 * Gives typed access to the toolbar and web view of the core_activity_web layout. inflate builds
 * the tree and passes its root to bind, which looks up both children by ID, stops at the first
 * absent one to report its resource name and return null, and otherwise casts the root to
 * ConstraintLayout and builds the binding.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityWebBinding implements ViewBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final WebView webView;

    @NonNull
    private final ConstraintLayout rootView;

    private CoreActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @NonNull
    public static CoreActivityWebBinding bind(@NonNull View rootView) {
        // i is set before each lookup so that a missing view is reported under its own ID, for
        // example R.id.webView when only the toolbar is found.
        int i = R.id.toolbar;
        missing_id: {
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, i);
            if (toolbar == null) {
                break missing_id;
            }

            i = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(rootView, i);
            if (webView == null) {
                break missing_id;
            }

            // The root cast comes after both lookups, so a root that is not a ConstraintLayout
            // throws ClassCastException only when both children exist.
            return new CoreActivityWebBinding((ConstraintLayout) rootView, toolbar, webView);
        }
        // Reports the missing required view
        String missingId = rootView.getResources().getResourceName(i);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }

    @NonNull
    public static CoreActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachment off so the root itself is returned. When attachToParent is
        // true, the root is added to parent manually before bind runs.
        View root = inflater.inflate(R.layout.core_activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
