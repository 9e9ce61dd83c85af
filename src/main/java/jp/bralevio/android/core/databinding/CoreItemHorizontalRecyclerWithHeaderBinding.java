/*
 * Wraps the horizontal list with a header layout and holds direct references to its RecyclerView
 * and header TextView, so callers never look them up again. Both inflate overloads end in bind,
 * and bind can also be called on a view that is already inflated. bind resolves each child once,
 * and the fields never change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemHorizontalRecyclerWithHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerHorizontalItems;

  @NonNull
  public final TextView textHorizontalItemsHeader;

  private CoreItemHorizontalRecyclerWithHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerHorizontalItems, @NonNull TextView textHorizontalItemsHeader) {
    this.rootView = rootView;
    this.recyclerHorizontalItems = recyclerHorizontalItems;
    this.textHorizontalItemsHeader = textHorizontalItemsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemHorizontalRecyclerWithHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemHorizontalRecyclerWithHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is always
    // false here and happens below, so bind always receives the bare root. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.core_item_horizontal_recycler_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemHorizontalRecyclerWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so leaving the block early lets the code after it
    // name exactly the first missing view. The recycler is checked before the header.
    missingId: {
      id = 2131363275;
      RecyclerView recyclerHorizontalItems = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHorizontalItems == null) {
        break missingId;
      }

      id = 2131363487;
      TextView textHorizontalItemsHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHorizontalItemsHeader == null) {
        break missingId;
      }

      // The root view itself must be a LinearLayout, or this cast throws.
      return new CoreItemHorizontalRecyclerWithHeaderBinding((LinearLayout) rootView,
          recyclerHorizontalItems, textHorizontalItemsHeader);
    }
    // Reached only after a lookup returned null; getResourceName turns the numeric ID into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
