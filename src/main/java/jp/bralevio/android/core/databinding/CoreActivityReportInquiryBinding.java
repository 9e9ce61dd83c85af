/*
 * Builds a typed view holder for the inquiry layout. inflate expands the layout and hands the root
 * to bind, which finds one EditText and two TextViews below a ConstraintLayout root and returns
 * them together. The lookups stop at the first missing view, and that view's id is turned into a
 * resource name for the failure message.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoreActivityReportInquiryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText editInquiry;

    @NonNull
    public final TextView textInfo;

    @NonNull
    public final TextView textInquiry;

    /**
     * Called only from bind, after all three views were found.
     */
    private CoreActivityReportInquiryBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText editInquiry, @NonNull TextView textInfo,
            @NonNull TextView textInquiry) {
        this.rootView = rootView;
        this.editInquiry = editInquiry;
        this.textInfo = textInfo;
        this.textInquiry = textInquiry;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityReportInquiryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityReportInquiryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params but not attached to. The addView below attaches
        // only when attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(2131558636, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityReportInquiryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Views are checked in this order; the first null breaks out with id still holding
            // that view's id.
            id = 2131362291;
            EditText editInquiry = ViewBindings.findChildViewById(rootView, id);
            if (editInquiry == null) {
                break missingId;
            }

            id = 2131363500;
            TextView textInfo = ViewBindings.findChildViewById(rootView, id);
            if (textInfo == null) {
                break missingId;
            }

            id = 2131363501;
            TextView textInquiry = ViewBindings.findChildViewById(rootView, id);
            if (textInquiry == null) {
                break missingId;
            }

            // The root given to bind must be a ConstraintLayout for this cast to succeed.
            return new CoreActivityReportInquiryBinding((ConstraintLayout) rootView, editInquiry,
                    textInfo, textInquiry);
        }
        // Names the missing view by its resource name in the message passed to b_2.i before
        // returning null.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
