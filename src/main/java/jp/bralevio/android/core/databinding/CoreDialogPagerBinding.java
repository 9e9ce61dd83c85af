/*
 * Inflates the core_dialog_pager layout and holds its next and previous controls and its
 * ViewPager2 under a ConstraintLayout root. The inflate overloads end in bind, which finds the
 * three children in order and constructs the binding only when all exist. The fields are final and
 * set only in the private constructor.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.bralevio.android.core.R;

public final class CoreDialogPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view type with this id satisfies the lookup, and callers have
     * only View methods without casting.
     */
    @NonNull
    public final View buttonNext;

    /**
     * Also plain View, with the same lookup rules as buttonNext.
     */
    @NonNull
    public final View buttonPrev;

    @NonNull
    public final ViewPager2 viewPager;

    private CoreDialogPagerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final View buttonNext, @NonNull final View buttonPrev,
            @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.buttonNext = buttonNext;
        this.buttonPrev = buttonPrev;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogPagerBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogPagerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params during inflation; attaching follows by hand and
        // needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.core_dialog_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogPagerBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is updated before each search, so a break leaves it naming the first absent view; if
        // buttonPrev is missing, id is R.id.buttonPrev and viewPager is not looked up.
        missingId: {
            id = R.id.buttonNext;
            final View buttonNext = ViewBindings.findChildViewById(rootView, id);
            if (buttonNext == null) {
                break missingId;
            }

            id = R.id.buttonPrev;
            final View buttonPrev = ViewBindings.findChildViewById(rootView, id);
            if (buttonPrev == null) {
                break missingId;
            }

            id = R.id.viewPager;
            final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root, or ClassCastException is thrown here.
            return new CoreDialogPagerBinding((ConstraintLayout) rootView, buttonNext, buttonPrev,
                    viewPager
            );
        }
        // Reached only through a break; the name of the recorded id goes into the message for
        // b_2.i, and null is returned.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
