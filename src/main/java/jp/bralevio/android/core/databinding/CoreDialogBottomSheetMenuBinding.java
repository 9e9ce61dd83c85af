/*
 * Inflates the core_dialog_bottom_sheet_menu layout, whose root is a NestedScrollView, and holds
 * its single RecyclerView. The inflate overloads call bind, which looks up the list under the root
 * and builds the binding only if it is present.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreDialogBottomSheetMenuBinding implements ViewBinding {
    /**
     * The getRoot override returns this narrower type, so callers get the NestedScrollView without
     * a cast.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private CoreDialogBottomSheetMenuBinding(@NonNull final NestedScrollView rootView,
            @NonNull final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreDialogBottomSheetMenuBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoreDialogBottomSheetMenuBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent serves only to resolve layout params here; attaching happens afterwards and
        // needs a non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.core_dialog_bottom_sheet_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoreDialogBottomSheetMenuBinding bind(@NonNull final View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // With one view to find, id can only be R.id.recyclerView when the block is left by break.
        missingId: {
            id = R.id.recyclerView;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a NestedScrollView, otherwise
            // ClassCastException is thrown.
            return new CoreDialogBottomSheetMenuBinding((NestedScrollView) rootView, recyclerView);
        }
        // Runs only when the list is absent; its resource name goes into the message for b_2.i,
        // and null is returned.
        final String missingId = rootView.getResources().getResourceName(id);
        b_2.i("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
