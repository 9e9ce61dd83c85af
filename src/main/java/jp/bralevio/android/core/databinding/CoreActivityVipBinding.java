/*
 * Builds a typed view holder for the VIP screen. inflate expands the layout and passes the root to
 * bind. bind finds sixteen views below a ConstraintLayout root: two images, a nested
 * ConstraintLayout, a RecyclerView, a NestedScrollView and eleven TextViews, including the one
 * used as the purchase button. The holder is built only when every lookup succeeds, so callers can
 * use each field without null checks. The first missing view stops the search, and its resource
 * name goes into the failure message.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;

/**
 * Every public field is final and set by bind through the private constructor, so the set of views
 * cannot change after binding.
 */
public final class CoreActivityVipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageCover;

    @NonNull
    public final ImageView imageVipCancel;

    /**
     * A second ConstraintLayout inside the root; it is a separate child found by its own id, not
     * the root itself.
     */
    @NonNull
    public final ConstraintLayout layoutAboutPayment;

    /**
     * Declared as a TextView, so the view with this id only has to be a TextView or a subclass of
     * it.
     */
    @NonNull
    public final TextView purchaseButton;

    @NonNull
    public final RecyclerView recyclerFeatures;

    /**
     * The scroll container is a child of the root, unlike the report screen, where the root is
     * itself the scroll view.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView textAboutPayment;

    @NonNull
    public final TextView textDetailPrice;

    @NonNull
    public final TextView textDetailRule;

    @NonNull
    public final TextView textMembership;

    @NonNull
    public final TextView textPrivacy;

    @NonNull
    public final TextView textTerms;

    @NonNull
    public final TextView textTransactionAct;

    @NonNull
    public final TextView textVipCancel;

    @NonNull
    public final TextView textVipDescription;

    @NonNull
    public final TextView textVipFeatures;

    /**
     * Private; only bind calls it, after all sixteen views were found.
     */
    private CoreActivityVipBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageCover, @NonNull ImageView imageVipCancel,
            @NonNull ConstraintLayout layoutAboutPayment, @NonNull TextView purchaseButton,
            @NonNull RecyclerView recyclerFeatures, @NonNull NestedScrollView scrollView,
            @NonNull TextView textAboutPayment, @NonNull TextView textDetailPrice,
            @NonNull TextView textDetailRule, @NonNull TextView textMembership,
            @NonNull TextView textPrivacy, @NonNull TextView textTerms,
            @NonNull TextView textTransactionAct, @NonNull TextView textVipCancel,
            @NonNull TextView textVipDescription, @NonNull TextView textVipFeatures) {
        this.rootView = rootView;
        this.imageCover = imageCover;
        this.imageVipCancel = imageVipCancel;
        this.layoutAboutPayment = layoutAboutPayment;
        this.purchaseButton = purchaseButton;
        this.recyclerFeatures = recyclerFeatures;
        this.scrollView = scrollView;
        this.textAboutPayment = textAboutPayment;
        this.textDetailPrice = textDetailPrice;
        this.textDetailRule = textDetailRule;
        this.textMembership = textMembership;
        this.textPrivacy = textPrivacy;
        this.textTerms = textTerms;
        this.textTransactionAct = textTransactionAct;
        this.textVipCancel = textVipCancel;
        this.textVipDescription = textVipDescription;
        this.textVipFeatures = textVipFeatures;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses the parent only for layout params; the addView below attaches when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(2131558639, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreActivityVipBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Each step sets id first, so a break leaves id on the first view that was not found.
            // For example, if imageCover and imageVipCancel exist but the third lookup returns
            // null, the message names the third id.
            id = 2131362519;
            ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
            if (imageCover == null) {
                break missingId;
            }

            id = 2131362578;
            ImageView imageVipCancel = ViewBindings.findChildViewById(rootView, id);
            if (imageVipCancel == null) {
                break missingId;
            }

            id = 2131362829;
            ConstraintLayout layoutAboutPayment = ViewBindings.findChildViewById(rootView, id);
            if (layoutAboutPayment == null) {
                break missingId;
            }

            id = 2131363263;
            TextView purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }

            id = 2131363274;
            RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFeatures == null) {
                break missingId;
            }

            // This id is read from R.id.scrollView instead of being written as a number; the
            // lookup and the missing-view handling work the same way.
            id = R.id.scrollView;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131363424;
            TextView textAboutPayment = ViewBindings.findChildViewById(rootView, id);
            if (textAboutPayment == null) {
                break missingId;
            }

            id = 2131363470;
            TextView textDetailPrice = ViewBindings.findChildViewById(rootView, id);
            if (textDetailPrice == null) {
                break missingId;
            }

            id = 2131363472;
            TextView textDetailRule = ViewBindings.findChildViewById(rootView, id);
            if (textDetailRule == null) {
                break missingId;
            }

            id = 2131363509;
            TextView textMembership = ViewBindings.findChildViewById(rootView, id);
            if (textMembership == null) {
                break missingId;
            }

            // The text views from here on are checked one by one in this fixed order; a missing
            // earlier one means the later ones are never looked up.
            id = 2131363528;
            TextView textPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (textPrivacy == null) {
                break missingId;
            }

            id = 2131363553;
            TextView textTerms = ViewBindings.findChildViewById(rootView, id);
            if (textTerms == null) {
                break missingId;
            }

            id = 2131363563;
            TextView textTransactionAct = ViewBindings.findChildViewById(rootView, id);
            if (textTransactionAct == null) {
                break missingId;
            }

            id = 2131363576;
            TextView textVipCancel = ViewBindings.findChildViewById(rootView, id);
            if (textVipCancel == null) {
                break missingId;
            }

            id = 2131363577;
            TextView textVipDescription = ViewBindings.findChildViewById(rootView, id);
            if (textVipDescription == null) {
                break missingId;
            }

            id = 2131363578;
            TextView textVipFeatures = ViewBindings.findChildViewById(rootView, id);
            if (textVipFeatures == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the cast needs the root passed to
            // bind to be a ConstraintLayout.
            return new CoreActivityVipBinding((ConstraintLayout) rootView, imageCover, imageVipCancel,
                    layoutAboutPayment, purchaseButton, recyclerFeatures, scrollView,
                    textAboutPayment, textDetailPrice, textDetailRule, textMembership, textPrivacy,
                    textTerms, textTransactionAct, textVipCancel, textVipDescription,
                    textVipFeatures);
        }
        // Resolves the missing view's id to its resource name, passes the message to b_2.i and
        // returns null.
        String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
