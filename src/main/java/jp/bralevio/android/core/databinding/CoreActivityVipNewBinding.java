/*
 * Gives typed access to the views of the core_activity_vip_new layout. inflate turns the layout
 * resource into a view tree and hands its root to bind, which looks up each required child by
 * resource ID, casts it to the field's type and passes all of them to the private constructor. The
 * first absent ID stops the lookups, its resource name is reported and bind returns null, so no
 * instance is built with only some of its views. The root must be a NestedScrollView, because bind
 * casts it and stores it both as scrollView and as the value getRoot returns.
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

import jp.bralevio.android.core.R;
import jp.bralevio.common.view.ScalableImageTextView;

/**
 * Holds one inflated copy of the layout. Every public field points into the same view tree whose
 * root getRoot returns, and each field is assigned once, in the constructor, so the references
 * stay fixed for the life of the instance.
 */
public final class CoreActivityVipNewBinding implements ViewBinding {

    /**
     * Found under R.id.imageAppLogo and cast to ImageView, so a view of another type under that ID
     * makes bind throw ClassCastException instead of returning null.
     */
    @NonNull
    public final ImageView imageAppLogo;

    @NonNull
    public final ImageView imageBgPlan12Months;

    @NonNull
    public final ImageView imageThreeStars;

    @NonNull
    public final ImageView imageVipGame;

    /**
     * The three plan containers are cast to ConstraintLayout. bind checks them in the order 12
     * months, 1 month, 6 months, and if more than one is absent, that order decides which one is
     * reported.
     */
    @NonNull
    public final ConstraintLayout layoutPlan12Months;

    @NonNull
    public final ConstraintLayout layoutPlan1Month;

    @NonNull
    public final ConstraintLayout layoutPlan6Months;

    /**
     * Only found and cast by bind. Nothing in this class sets an adapter or layout manager on it,
     * so the code that uses the binding must do that.
     */
    @NonNull
    public final RecyclerView recyclerFeatures;

    /**
     * Not a child lookup: bind casts the root itself, so this is the same object that rootView
     * holds and getRoot returns.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Typed as ScalableImageTextView, like textChoosePlan and textVipCancel, so the views under
     * these IDs must be of that class or a subclass for the casts in bind to succeed.
     */
    @NonNull
    public final ScalableImageTextView textBenefits;

    @NonNull
    public final TextView textBenefitsDescription;

    @NonNull
    public final ScalableImageTextView textChoosePlan;

    @NonNull
    public final TextView textChoosePlanDescription;

    @NonNull
    public final TextView textDetailPlan12MonthsPrice;

    @NonNull
    public final TextView textDetailPlan12MonthsPricePerMonth;

    @NonNull
    public final TextView textDetailPlan12MonthsVipMembership;

    @NonNull
    public final TextView textDetailPlan1MonthPrice;

    @NonNull
    public final TextView textDetailPlan1MonthPricePerMonth;

    @NonNull
    public final TextView textDetailPlan6MonthsPrice;

    @NonNull
    public final TextView textDetailPlan6MonthsPricePerMonth;

    @NonNull
    public final TextView textDetailRenewal;

    @NonNull
    public final TextView textDetailRule;

    @NonNull
    public final TextView textDetailSubscription;

    @NonNull
    public final TextView textDetailVipGame1;

    @NonNull
    public final TextView textDetailVipGame2;

    @NonNull
    public final TextView textDetailVipGame3;

    @NonNull
    public final TextView textPlan12MonthsBadgePart1;

    @NonNull
    public final TextView textPlan12MonthsBadgePart2;

    @NonNull
    public final TextView textPlan6MonthsBadgePart1;

    @NonNull
    public final TextView textPlan6MonthsBadgePart2;

    @NonNull
    public final TextView textPrivacy;

    @NonNull
    public final TextView textTerms;

    @NonNull
    public final TextView textTransactionAct;

    @NonNull
    public final ScalableImageTextView textVipCancel;

    @NonNull
    public final TextView textVipTitle;

    @NonNull
    public final TextView textVipTitleDescription;

    /**
     * viewGame and the two badge fields are kept as plain View. bind does no cast on them, so any
     * view type under those IDs is accepted.
     */
    @NonNull
    public final View viewGame;

    @NonNull
    public final View viewPlan12MonthsBadge;

    @NonNull
    public final View viewPlan6MonthsBadge;

    /**
     * Private, so the root can only be read through getRoot, whose return type narrows the
     * ViewBinding contract to NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The only caller shown is bind, which passes views it has already found and checked for null,
     * in this exact parameter order. Many parameters share a type, so reordering them here without
     * changing bind would swap fields with no compile error.
     */
    private CoreActivityVipNewBinding(@NonNull NestedScrollView rootView, @NonNull ImageView imageAppLogo,
            @NonNull ImageView imageBgPlan12Months, @NonNull ImageView imageThreeStars,
            @NonNull ImageView imageVipGame, @NonNull ConstraintLayout layoutPlan12Months,
            @NonNull ConstraintLayout layoutPlan1Month, @NonNull ConstraintLayout layoutPlan6Months,
            @NonNull RecyclerView recyclerFeatures, @NonNull NestedScrollView scrollView,
            @NonNull ScalableImageTextView textBenefits, @NonNull TextView textBenefitsDescription,
            @NonNull ScalableImageTextView textChoosePlan, @NonNull TextView textChoosePlanDescription,
            @NonNull TextView textDetailPlan12MonthsPrice, @NonNull TextView textDetailPlan12MonthsPricePerMonth,
            @NonNull TextView textDetailPlan12MonthsVipMembership, @NonNull TextView textDetailPlan1MonthPrice,
            @NonNull TextView textDetailPlan1MonthPricePerMonth, @NonNull TextView textDetailPlan6MonthsPrice,
            @NonNull TextView textDetailPlan6MonthsPricePerMonth, @NonNull TextView textDetailRenewal,
            @NonNull TextView textDetailRule, @NonNull TextView textDetailSubscription,
            @NonNull TextView textDetailVipGame1, @NonNull TextView textDetailVipGame2,
            @NonNull TextView textDetailVipGame3, @NonNull TextView textPlan12MonthsBadgePart1,
            @NonNull TextView textPlan12MonthsBadgePart2, @NonNull TextView textPlan6MonthsBadgePart1,
            @NonNull TextView textPlan6MonthsBadgePart2, @NonNull TextView textPrivacy, @NonNull TextView textTerms,
            @NonNull TextView textTransactionAct, @NonNull ScalableImageTextView textVipCancel,
            @NonNull TextView textVipTitle, @NonNull TextView textVipTitleDescription, @NonNull View viewGame,
            @NonNull View viewPlan12MonthsBadge, @NonNull View viewPlan6MonthsBadge) {
        this.rootView = rootView;
        this.imageAppLogo = imageAppLogo;
        this.imageBgPlan12Months = imageBgPlan12Months;
        this.imageThreeStars = imageThreeStars;
        this.imageVipGame = imageVipGame;
        this.layoutPlan12Months = layoutPlan12Months;
        this.layoutPlan1Month = layoutPlan1Month;
        this.layoutPlan6Months = layoutPlan6Months;
        this.recyclerFeatures = recyclerFeatures;
        this.scrollView = scrollView;
        this.textBenefits = textBenefits;
        this.textBenefitsDescription = textBenefitsDescription;
        this.textChoosePlan = textChoosePlan;
        this.textChoosePlanDescription = textChoosePlanDescription;
        this.textDetailPlan12MonthsPrice = textDetailPlan12MonthsPrice;
        this.textDetailPlan12MonthsPricePerMonth = textDetailPlan12MonthsPricePerMonth;
        this.textDetailPlan12MonthsVipMembership = textDetailPlan12MonthsVipMembership;
        this.textDetailPlan1MonthPrice = textDetailPlan1MonthPrice;
        this.textDetailPlan1MonthPricePerMonth = textDetailPlan1MonthPricePerMonth;
        this.textDetailPlan6MonthsPrice = textDetailPlan6MonthsPrice;
        this.textDetailPlan6MonthsPricePerMonth = textDetailPlan6MonthsPricePerMonth;
        this.textDetailRenewal = textDetailRenewal;
        this.textDetailRule = textDetailRule;
        this.textDetailSubscription = textDetailSubscription;
        this.textDetailVipGame1 = textDetailVipGame1;
        this.textDetailVipGame2 = textDetailVipGame2;
        this.textDetailVipGame3 = textDetailVipGame3;
        this.textPlan12MonthsBadgePart1 = textPlan12MonthsBadgePart1;
        this.textPlan12MonthsBadgePart2 = textPlan12MonthsBadgePart2;
        this.textPlan6MonthsBadgePart1 = textPlan6MonthsBadgePart1;
        this.textPlan6MonthsBadgePart2 = textPlan6MonthsBadgePart2;
        this.textPrivacy = textPrivacy;
        this.textTerms = textTerms;
        this.textTransactionAct = textTransactionAct;
        this.textVipCancel = textVipCancel;
        this.textVipTitle = textVipTitle;
        this.textVipTitleDescription = textVipTitleDescription;
        this.viewGame = viewGame;
        this.viewPlan12MonthsBadge = viewPlan12MonthsBadge;
        this.viewPlan6MonthsBadge = viewPlan6MonthsBadge;
    }

    /**
     * Builds a binding from a view tree that has already been inflated. Each required ID is
     * searched for under rootView with ViewBindings.findChildViewById and the result is cast to
     * the field's type. The first null result leaves the labeled block early. When every ID is
     * found, the constructor receives all the views together with rootView.
     */
    @NonNull
    public static CoreActivityVipNewBinding bind(@NonNull View rootView) {
        // i always holds the ID currently being looked up, so after an early exit it still names
        // the view that was not found. For example, if imageAppLogo is found but
        // imageBgPlan12Months is not, i equals R.id.imageBgPlan12Months when the message is built.
        int i = R.id.imageAppLogo;
        // Labeled block used as the single exit for every missing view. break jumps past the
        // return inside the block to the reporting code below it, so the lookups need no nesting.
        missing_id: {
            // Searches the tree under rootView for the ID. A null result means the inflated layout
            // has no view with that ID.
            ImageView imageAppLogo = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageAppLogo == null) {
                break missing_id;
            }

            i = R.id.imageBgPlan12Months;
            ImageView imageBgPlan12Months = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageBgPlan12Months == null) {
                break missing_id;
            }

            i = R.id.imageThreeStars;
            ImageView imageThreeStars = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageThreeStars == null) {
                break missing_id;
            }

            i = R.id.imageVipGame;
            ImageView imageVipGame = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageVipGame == null) {
                break missing_id;
            }

            i = R.id.layoutPlan12Months;
            ConstraintLayout layoutPlan12Months = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
            if (layoutPlan12Months == null) {
                break missing_id;
            }

            i = R.id.layoutPlan1Month;
            ConstraintLayout layoutPlan1Month = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
            if (layoutPlan1Month == null) {
                break missing_id;
            }

            i = R.id.layoutPlan6Months;
            ConstraintLayout layoutPlan6Months = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
            if (layoutPlan6Months == null) {
                break missing_id;
            }

            i = R.id.recyclerFeatures;
            RecyclerView recyclerFeatures = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (recyclerFeatures == null) {
                break missing_id;
            }

            // Taken from the root rather than searched for, so it can never be reported missing.
            // The cast requires the root to be a NestedScrollView and throws ClassCastException
            // otherwise, before the remaining IDs are looked up.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // From here on, each step stores the ID in i before searching. Those two lines must
            // stay in that order, or a failed search would be reported under the previous view's
            // name.
            i = R.id.textBenefits;
            ScalableImageTextView textBenefits = (ScalableImageTextView) ViewBindings.findChildViewById(rootView, i);
            if (textBenefits == null) {
                break missing_id;
            }

            i = R.id.textBenefitsDescription;
            TextView textBenefitsDescription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textBenefitsDescription == null) {
                break missing_id;
            }

            i = R.id.textChoosePlan;
            ScalableImageTextView textChoosePlan = (ScalableImageTextView) ViewBindings.findChildViewById(rootView, i);
            if (textChoosePlan == null) {
                break missing_id;
            }

            i = R.id.textChoosePlanDescription;
            TextView textChoosePlanDescription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textChoosePlanDescription == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan12MonthsPrice;
            TextView textDetailPlan12MonthsPrice = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan12MonthsPrice == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan12MonthsPricePerMonth;
            TextView textDetailPlan12MonthsPricePerMonth = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan12MonthsPricePerMonth == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan12MonthsVipMembership;
            TextView textDetailPlan12MonthsVipMembership = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan12MonthsVipMembership == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan1MonthPrice;
            TextView textDetailPlan1MonthPrice = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan1MonthPrice == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan1MonthPricePerMonth;
            TextView textDetailPlan1MonthPricePerMonth = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan1MonthPricePerMonth == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan6MonthsPrice;
            TextView textDetailPlan6MonthsPrice = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan6MonthsPrice == null) {
                break missing_id;
            }

            i = R.id.textDetailPlan6MonthsPricePerMonth;
            TextView textDetailPlan6MonthsPricePerMonth = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailPlan6MonthsPricePerMonth == null) {
                break missing_id;
            }

            i = R.id.textDetailRenewal;
            TextView textDetailRenewal = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailRenewal == null) {
                break missing_id;
            }

            i = R.id.textDetailRule;
            TextView textDetailRule = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailRule == null) {
                break missing_id;
            }

            i = R.id.textDetailSubscription;
            TextView textDetailSubscription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailSubscription == null) {
                break missing_id;
            }

            i = R.id.textDetailVipGame1;
            TextView textDetailVipGame1 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailVipGame1 == null) {
                break missing_id;
            }

            i = R.id.textDetailVipGame2;
            TextView textDetailVipGame2 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailVipGame2 == null) {
                break missing_id;
            }

            i = R.id.textDetailVipGame3;
            TextView textDetailVipGame3 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textDetailVipGame3 == null) {
                break missing_id;
            }

            i = R.id.textPlan12MonthsBadgePart1;
            TextView textPlan12MonthsBadgePart1 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textPlan12MonthsBadgePart1 == null) {
                break missing_id;
            }

            i = R.id.textPlan12MonthsBadgePart2;
            TextView textPlan12MonthsBadgePart2 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textPlan12MonthsBadgePart2 == null) {
                break missing_id;
            }

            i = R.id.textPlan6MonthsBadgePart1;
            TextView textPlan6MonthsBadgePart1 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textPlan6MonthsBadgePart1 == null) {
                break missing_id;
            }

            i = R.id.textPlan6MonthsBadgePart2;
            TextView textPlan6MonthsBadgePart2 = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textPlan6MonthsBadgePart2 == null) {
                break missing_id;
            }

            i = R.id.textPrivacy;
            TextView textPrivacy = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textPrivacy == null) {
                break missing_id;
            }

            i = R.id.textTerms;
            TextView textTerms = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textTerms == null) {
                break missing_id;
            }

            i = R.id.textTransactionAct;
            TextView textTransactionAct = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textTransactionAct == null) {
                break missing_id;
            }

            // Cast to ScalableImageTextView rather than TextView, so the view under
            // R.id.textVipCancel must be of that class for bind to succeed.
            i = R.id.textVipCancel;
            ScalableImageTextView textVipCancel = (ScalableImageTextView) ViewBindings.findChildViewById(rootView, i);
            if (textVipCancel == null) {
                break missing_id;
            }

            i = R.id.textVipTitle;
            TextView textVipTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textVipTitle == null) {
                break missing_id;
            }

            i = R.id.textVipTitleDescription;
            TextView textVipTitleDescription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textVipTitleDescription == null) {
                break missing_id;
            }

            // The last three lookups use the result without a cast, since their fields are plain
            // View.
            i = R.id.viewGame;
            View viewGame = ViewBindings.findChildViewById(rootView, i);
            if (viewGame == null) {
                break missing_id;
            }

            i = R.id.viewPlan12MonthsBadge;
            View viewPlan12MonthsBadge = ViewBindings.findChildViewById(rootView, i);
            if (viewPlan12MonthsBadge == null) {
                break missing_id;
            }

            i = R.id.viewPlan6MonthsBadge;
            View viewPlan6MonthsBadge = ViewBindings.findChildViewById(rootView, i);
            if (viewPlan6MonthsBadge == null) {
                break missing_id;
            }

            // rootView reaches the constructor twice: once cast as the root, and once as
            // scrollView through the earlier cast. Both fields therefore refer to the same view.
            return new CoreActivityVipNewBinding((NestedScrollView) rootView, imageAppLogo, imageBgPlan12Months,
                    imageThreeStars, imageVipGame, layoutPlan12Months, layoutPlan1Month, layoutPlan6Months,
                    recyclerFeatures, scrollView, textBenefits, textBenefitsDescription, textChoosePlan,
                    textChoosePlanDescription, textDetailPlan12MonthsPrice, textDetailPlan12MonthsPricePerMonth,
                    textDetailPlan12MonthsVipMembership, textDetailPlan1MonthPrice, textDetailPlan1MonthPricePerMonth,
                    textDetailPlan6MonthsPrice, textDetailPlan6MonthsPricePerMonth, textDetailRenewal, textDetailRule,
                    textDetailSubscription, textDetailVipGame1, textDetailVipGame2, textDetailVipGame3,
                    textPlan12MonthsBadgePart1, textPlan12MonthsBadgePart2, textPlan6MonthsBadgePart1,
                    textPlan6MonthsBadgePart2, textPrivacy, textTerms, textTransactionAct, textVipCancel, textVipTitle,
                    textVipTitleDescription, viewGame, viewPlan12MonthsBadge, viewPlan6MonthsBadge);
        }
        // Reports the missing required view
        String missingId = rootView.getResources().getResourceName(i);
        // getResourceName turns the ID left in i into its full resource name, so the message names
        // the first absent view instead of a bare number. It throws Resources.NotFoundException if
        // i is not a valid resource ID.
        b_2.i("Missing required view with ID: ".concat(missingId));
        // Reached only when a required view was absent. In that case callers of bind, and of both
        // inflate methods, which return bind's result, receive null.
        return null;
    }

    /**
     * Shorthand for the three-argument form with no parent and no attachment, so the inflater
     * gives the root no layout parameters from a parent.
     */
    @NonNull
    public static CoreActivityVipNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates core_activity_vip_new and binds it. When parent is given, it goes to the inflater
     * only so that the root's layout parameters are generated from it. Attachment happens here
     * through addView when attachToParent is true, after inflation and before bind.
     */
    @NonNull
    public static CoreActivityVipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed so the inflater returns the inflated root itself, which bind
        // needs, rather than returning parent.
        View root = inflater.inflate(R.layout.core_activity_vip_new, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so if bind returns null because a view is missing,
        // the root has still been added to parent.
        return bind(root);
    }

    /**
     * Returns the root stored by the constructor, which is the same NestedScrollView as
     * scrollView.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
