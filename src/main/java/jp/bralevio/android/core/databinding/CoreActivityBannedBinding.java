/*
 * Gives typed access to the banned-screen layout, a LinearLayout root with a single required
 * report_button view. inflate builds the layout without attaching it, adds it to the parent only
 * when asked, and hands the root to bind. bind returns a binding when the view is found; otherwise
 * it passes the missing id's resource name to b_2.i and returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityBannedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView reportButton;

    private CoreActivityBannedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView reportButton) {
        this.rootView = rootView;
        this.reportButton = reportButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityBannedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityBannedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.core_activity_banned, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityBannedBinding bind(@NonNull View rootView) {
        int id;
        // If report_button is absent, control breaks to the error code below with id still set to
        // that id.
        missingId: {
            id = R.id.report_button;
            TextView reportButton = ViewBindings.findChildViewById(rootView, id);
            if (reportButton == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new CoreActivityBannedBinding((LinearLayout) rootView, reportButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
