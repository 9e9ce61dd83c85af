/*
 * Binds a layout with a ConstraintLayout root that holds a MaterialButton and two TextViews.
 * inflate builds the tree from a layout resource and passes it to bind, which finds the three
 * children by id in order and builds the binding only when all of them are present.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class CorePartIdCardCheckStepBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton textStep;

    @NonNull
    public final TextView textStepSubtitle;

    @NonNull
    public final TextView textStepTitle;

    /**
     * Private; only bind calls it, once all three lookups have succeeded.
     */
    private CorePartIdCardCheckStepBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton textStep, @NonNull TextView textStepSubtitle, @NonNull TextView textStepTitle) {
        this.rootView = rootView;
        this.textStep = textStep;
        this.textStepSubtitle = textStepSubtitle;
        this.textStepTitle = textStepTitle;
    }

    @NonNull
    public static CorePartIdCardCheckStepBinding bind(@NonNull View rootView) {
        // The button is looked up first, then the subtitle and title text views; id moves forward
        // before each lookup, so a failure names the first missing view.
        int id = 2131363546;
        MaterialButton materialButton = (MaterialButton)ViewBindings.findChildViewById(rootView, 2131363546);
        if (materialButton != null) {
            id = 2131363549;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(rootView, 2131363549);
            if (textView1 != null) {
                id = 2131363550;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, 2131363550);
                // The root is cast to ConstraintLayout only here, after every child has been
                // found.
                if (textView2 != null)
                    return new CorePartIdCardCheckStepBinding((ConstraintLayout)rootView, materialButton, textView1, textView2);
            }
        }
        // Reached when any lookup returns null; the message names the resource of the remembered
        // id, and null is returned.
        b_2.i("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static CorePartIdCardCheckStepBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    @NonNull
    public static CorePartIdCardCheckStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root; parent only supplies layout parameters, and
        // attaching happens on the next line if requested.
        View root = inflater.inflate(2131558734, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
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
