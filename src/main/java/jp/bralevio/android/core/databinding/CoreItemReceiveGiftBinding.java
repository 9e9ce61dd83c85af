/*
 * Gives typed access to the gift image and name text of the core_item_receive_gift layout. inflate
 * builds the tree and calls bind, which looks up imageGift and then textName under the root. If
 * both are found, bind wraps them with the root cast to ConstraintLayout. Otherwise it passes the
 * missing id's resource name to b_2.i and returns null.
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

public final class CoreItemReceiveGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageGift;

  @NonNull
  public final TextView textName;

  private CoreItemReceiveGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageGift, @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageGift = imageGift;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemReceiveGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemReceiveGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape the root's layout params, while
    // attachToParent alone decides whether addView runs. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.core_item_receive_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemReceiveGiftBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    // If both views are absent, only imageGift is named, because the block exits at the first
    // null.
    missingId: {
      id = R.id.imageGift;
      ImageView imageGift = ViewBindings.findChildViewById(rootView, id);
      if (imageGift == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new CoreItemReceiveGiftBinding((ConstraintLayout) rootView, imageGift, textName);
    }
    // For example, with imageGift found but textName absent, id is R.id.textName, and its name is
    // given in the form package:id/textName.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
