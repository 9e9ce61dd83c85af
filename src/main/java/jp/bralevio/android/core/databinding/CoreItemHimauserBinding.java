/*
 * Binds a small avatar item: a ConstraintLayout root holding an avatar image and an online-status
 * image. inflate always hands the new root to bind. bind checks the avatar first and the online
 * image second. The first missing one is named through b_2.i, and null is returned; otherwise both
 * are stored in final fields.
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

public final class CoreItemHimauserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageOnline;

  /**
   * Private so only bind, after both lookups succeed, can construct it.
   */
  private CoreItemHimauserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull ImageView imageOnline) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.imageOnline = imageOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemHimauserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemHimauserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(2131558679, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemHimauserBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Checked first, so when both images are missing only the avatar's id is reported.
      id = 2131362500;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = 2131362546;
      ImageView imageOnline = ViewBindings.findChildViewById(rootView, id);
      if (imageOnline == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CoreItemHimauserBinding((ConstraintLayout) rootView, imageAvatar, imageOnline);
    }
    // id is either the avatar's or the online image's, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
