/*
 * Gives typed access to the views of the core_activity_vip_purchased layout. inflate builds the
 * view tree and passes its root to bind, which finds six required children by ID, casts them and
 * hands them with the root to the private constructor. bind stops at the first absent ID, reports
 * its resource name and returns null. The root must be a ConstraintLayout for the final cast.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * Each field points into the tree whose root getRoot returns and is set once by the private
 * constructor.
 */
public final class CoreActivityVipPurchasedBinding implements ViewBinding {

    @NonNull
    public final ImageView imageCongrats;

    @NonNull
    public final TextView textBecomeVipDescription;

    @NonNull
    public final TextView textBecomeVipTitle;

    @NonNull
    public final TextView textCongratsDescription;

    @NonNull
    public final TextView textCongratsTitle;

    @NonNull
    public final TextView textContinue;

    @NonNull
    private final ConstraintLayout rootView;

    private CoreActivityVipPurchasedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageCongrats,
            @NonNull TextView textBecomeVipDescription, @NonNull TextView textBecomeVipTitle,
            @NonNull TextView textCongratsDescription, @NonNull TextView textCongratsTitle,
            @NonNull TextView textContinue) {
        this.rootView = rootView;
        this.imageCongrats = imageCongrats;
        this.textBecomeVipDescription = textBecomeVipDescription;
        this.textBecomeVipTitle = textBecomeVipTitle;
        this.textCongratsDescription = textCongratsDescription;
        this.textCongratsTitle = textCongratsTitle;
        this.textContinue = textContinue;
    }

    @NonNull
    public static CoreActivityVipPurchasedBinding bind(@NonNull View rootView) {
        // i is updated before each search, so after an early exit it holds the ID that was not
        // found. For example, a missing textCongratsTitle leaves i at R.id.textCongratsTitle.
        int i = R.id.imageCongrats;
        missing_id: {
            ImageView imageCongrats = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (imageCongrats == null) {
                break missing_id;
            }

            i = R.id.textBecomeVipDescription;
            TextView textBecomeVipDescription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textBecomeVipDescription == null) {
                break missing_id;
            }

            i = R.id.textBecomeVipTitle;
            TextView textBecomeVipTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textBecomeVipTitle == null) {
                break missing_id;
            }

            i = R.id.textCongratsDescription;
            TextView textCongratsDescription = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textCongratsDescription == null) {
                break missing_id;
            }

            i = R.id.textCongratsTitle;
            TextView textCongratsTitle = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textCongratsTitle == null) {
                break missing_id;
            }

            i = R.id.textContinue;
            TextView textContinue = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (textContinue == null) {
                break missing_id;
            }

            // The root is cast only here, after all six lookups. A root of the wrong type
            // therefore throws ClassCastException only when every child exists, and otherwise the
            // missing child is reported first.
            return new CoreActivityVipPurchasedBinding((ConstraintLayout) rootView, imageCongrats, textBecomeVipDescription,
                    textBecomeVipTitle, textCongratsDescription, textCongratsTitle, textContinue);
        }
        // Reports the missing required view
        String missingId = rootView.getResources().getResourceName(i);
        b_2.i("Missing required view with ID: ".concat(missingId));
        // Callers of bind and of both inflate methods receive null whenever any of the six views
        // is absent.
        return null;
    }

    @NonNull
    public static CoreActivityVipPurchasedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreActivityVipPurchasedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false is always passed so the inflater returns the new root for bind. A non-null parent
        // still supplies layout parameters, and attachment is done by addView just below when
        // requested.
        View root = inflater.inflate(R.layout.core_activity_vip_purchased, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attachment, so the root stays added to parent even when bind returns
        // null.
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
