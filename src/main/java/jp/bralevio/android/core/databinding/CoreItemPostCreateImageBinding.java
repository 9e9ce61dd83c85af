/*
 * Binds the core_item_post_create_image layout, whose ConstraintLayout root holds three required
 * ImageViews: imageEdit, imageRemove and imageView. The inflate overloads inflate the layout and
 * pass its root to bind, which looks up each child and builds the binding only when all three
 * exist.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemPostCreateImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final ImageView imageRemove;

  @NonNull
  public final ImageView imageView;

  /**
   * Private, so bind is the only caller and every argument has already been checked for null.
   */
  private CoreItemPostCreateImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageEdit, @NonNull ImageView imageRemove, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageEdit = imageEdit;
    this.imageRemove = imageRemove;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostCreateImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostCreateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the item root. parent must be
    // non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.core_item_post_create_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostCreateImageBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    // A failed lookup leaves this block with id set to the first missing ID. For example, a
    // missing imageRemove leaves id as R.id.imageRemove.
    missingId: {
      id = R.id.imageEdit;
      ImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.imageRemove;
      ImageView imageRemove = ViewBindings.findChildViewById(rootView, id);
      if (imageRemove == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CoreItemPostCreateImageBinding((ConstraintLayout) rootView, imageEdit, imageRemove,
          imageView);
    }
    // Reports the missing view by its resource name through b_2.i, then returns null if that call
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
