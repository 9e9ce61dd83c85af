/*
 * Inflates the core_dialog_bottom_sheet_menu_item layout, whose root is itself a MaterialButton,
 * and wraps that root. No child lookup is needed, so bind only checks for null and casts.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * The binding holds the root alone; getRoot is the only way to reach the button.
 */
public final class CoreDialogBottomSheetMenuItemBinding implements ViewBinding {
    @NonNull
    private final MaterialButton rootView;

    private CoreDialogBottomSheetMenuItemBinding(@NonNull final MaterialButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogBottomSheetMenuItemBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogBottomSheetMenuItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The parent gives layout params only; attaching is done below and requires a non-null
        // parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.core_dialog_bottom_sheet_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogBottomSheetMenuItemBinding bind(@NonNull final View rootView) {
        // A null root is passed on as the text "rootView" to b_2.i, and null is returned instead
        // of a binding.
        if (rootView == null) {
            b_2.i("rootView");
            return null;
        }
        // The layout's top element must be a MaterialButton, or this cast throws
        // ClassCastException.
        final MaterialButton rootView2 = (MaterialButton) rootView;

        return new CoreDialogBottomSheetMenuItemBinding(rootView2);
    }
}
