/*
 * Binds the core_item_post_image_counter layout: a ConstraintLayout root with an imageThumbnail
 * ImageView and a textCounter TextView. inflate builds the tree and passes it to bind, which
 * creates the binding only if both children are found.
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

public final class CoreItemPostImageCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageThumbnail;

  @NonNull
  public final TextView textCounter;

  /**
   * Private, so the only route to an instance is bind, which supplies the root and both non-null
   * children.
   */
  private CoreItemPostImageCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageThumbnail, @NonNull TextView textCounter) {
    this.rootView = rootView;
    this.imageThumbnail = imageThumbnail;
    this.textCounter = textCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostImageCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostImageCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request. A null parent combined
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.core_item_post_image_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostImageCounterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    // The thumbnail is looked up first, so when both views are absent the message names
    // imageThumbnail.
    missingId: {
      id = R.id.imageThumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.textCounter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a ConstraintLayout.
      return new CoreItemPostImageCounterBinding((ConstraintLayout) rootView, imageThumbnail,
          textCounter);
    }
    // Builds the missing-view message from the resource name held in id and passes it to b_2.i.
    // null is returned if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
