/*
 * Builds a typed view holder for the report screen. inflate expands the layout resource and passes
 * the new root to bind. bind looks up ten child views by id and, only when all are found, stores
 * them with the ScrollView root in one object whose fields never change. Callers then reach the
 * category, content, reason and attachment views through the public fields instead of repeated
 * lookups. bind can also be called on a tree inflated elsewhere, as long as its root is a
 * ScrollView and every required id is found below it.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind creates instances, so on the success path every field is set once and none is null.
 */
public final class CoreActivityReportBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView imageContentIcon;

    @NonNull
    public final RecyclerView recyclerAttachments;

    @NonNull
    public final TextView textCategory;

    @NonNull
    public final TextView textContentDescription;

    @NonNull
    public final TextView textContentName;

    @NonNull
    public final TextView textContentStatus;

    @NonNull
    public final TextView textContentTime;

    @NonNull
    public final TextView textContentTitle;

    @NonNull
    public final EditText textReason;

    @NonNull
    public final LinearLayout viewPostContent;

    /**
     * Private, so no holder can exist unless bind first found every view; the constructor only
     * stores references.
     */
    private CoreActivityReportBinding(@NonNull ScrollView rootView,
            @NonNull ImageView imageContentIcon, @NonNull RecyclerView recyclerAttachments,
            @NonNull TextView textCategory, @NonNull TextView textContentDescription,
            @NonNull TextView textContentName, @NonNull TextView textContentStatus,
            @NonNull TextView textContentTime, @NonNull TextView textContentTitle,
            @NonNull EditText textReason, @NonNull LinearLayout viewPostContent) {
        this.rootView = rootView;
        this.imageContentIcon = imageContentIcon;
        this.recyclerAttachments = recyclerAttachments;
        this.textCategory = textCategory;
        this.textContentDescription = textContentDescription;
        this.textContentName = textContentName;
        this.textContentStatus = textContentStatus;
        this.textContentTime = textContentTime;
        this.textContentTitle = textContentTitle;
        this.textReason = textReason;
        this.viewPostContent = viewPostContent;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and attaching is done by addView below. A non-null
        // parent still lets the inflater build matching layout params for the root. When
        // attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(2131558635, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached.
        return bind(root);
    }

    @NonNull
    public static CoreActivityReportBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step stores the id before its lookup, so after a break the id variable names
        // exactly the view that was not found. For example, if the first three lookups succeed and
        // the fourth returns null, the message is built from the fourth id.
        missingId: {
            id = 2131362518;
            ImageView imageContentIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageContentIcon == null) {
                break missingId;
            }

            id = 2131363273;
            RecyclerView recyclerAttachments = ViewBindings.findChildViewById(rootView, id);
            if (recyclerAttachments == null) {
                break missingId;
            }

            id = 2131363442;
            TextView textCategory = ViewBindings.findChildViewById(rootView, id);
            if (textCategory == null) {
                break missingId;
            }

            id = 2131363449;
            TextView textContentDescription = ViewBindings.findChildViewById(rootView, id);
            if (textContentDescription == null) {
                break missingId;
            }

            id = 2131363450;
            TextView textContentName = ViewBindings.findChildViewById(rootView, id);
            if (textContentName == null) {
                break missingId;
            }

            id = 2131363451;
            TextView textContentStatus = ViewBindings.findChildViewById(rootView, id);
            if (textContentStatus == null) {
                break missingId;
            }

            id = 2131363452;
            TextView textContentTime = ViewBindings.findChildViewById(rootView, id);
            if (textContentTime == null) {
                break missingId;
            }

            id = 2131363453;
            TextView textContentTitle = ViewBindings.findChildViewById(rootView, id);
            if (textContentTitle == null) {
                break missingId;
            }

            id = 2131363530;
            EditText textReason = ViewBindings.findChildViewById(rootView, id);
            if (textReason == null) {
                break missingId;
            }

            id = 2131363685;
            LinearLayout viewPostContent = ViewBindings.findChildViewById(rootView, id);
            if (viewPostContent == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned non-null; the cast requires the root
            // given to bind to be a ScrollView.
            return new CoreActivityReportBinding((ScrollView) rootView, imageContentIcon,
                    recyclerAttachments, textCategory, textContentDescription, textContentName,
                    textContentStatus, textContentTime, textContentTitle, textReason,
                    viewPostContent);
        }
        // Turns the numeric id into its resource name so the message names the missing view,
        // passes that message to b_2.i, then returns null.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
