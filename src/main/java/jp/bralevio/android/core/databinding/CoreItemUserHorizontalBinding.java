/*
 * Binds the avatar image, online image and title text of the core_item_user_horizontal layout.
 * Callers either inflate that layout or pass an existing root to bind. Both routes lead to bind,
 * which looks up the three children by id in a fixed order. It returns a binding only when each
 * one is present.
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

public final class CoreItemUserHorizontalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so when several views are absent the message names this one.
   */
  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageOnline;

  @NonNull
  public final TextView textTitle;

  private CoreItemUserHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull ImageView imageOnline,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.imageOnline = imageOnline;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemUserHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the call returns the item root and parent only lends layout params. The
   * root is then added manually when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CoreItemUserHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_user_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemUserHorizontalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is imageAvatar, imageOnline, textTitle. With only imageAvatar present, the search
    // stops at imageOnline, so id is R.id.imageOnline and textTitle is never looked up.
    missingId: {
      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageOnline;
      ImageView imageOnline = ViewBindings.findChildViewById(rootView, id);
      if (imageOnline == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Accepts only a ConstraintLayout root; anything else throws ClassCastException at this
      // cast.
      return new CoreItemUserHorizontalBinding((ConstraintLayout) rootView, imageAvatar,
          imageOnline, textTitle);
    }
    // Uses the id left by the failed step to build the message text.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
