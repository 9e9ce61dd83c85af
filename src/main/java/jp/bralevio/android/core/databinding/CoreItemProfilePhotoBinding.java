/*
 * Gives typed access to the avatar image and edit text of the core_item_profile_photo layout.
 * inflate builds the tree and calls bind, which looks up imageAvatar first and then textEdit, and
 * builds the binding only when both exist. If either lookup fails, bind passes the missing id's
 * resource name to b_2.i and returns null.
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

public final class CoreItemProfilePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textEdit;

  private CoreItemProfilePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull TextView textEdit) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textEdit = textEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemProfilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemProfilePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens solely through addView when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.core_item_profile_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemProfilePhotoBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported: if both views are absent, only imageAvatar is
    // named, because the block exits at the first null.
    missingId: {
      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textEdit;
      TextView textEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEdit == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new CoreItemProfilePhotoBinding((ConstraintLayout) rootView, imageAvatar, textEdit);
    }
    // For example, with imageAvatar found but textEdit absent, id is still R.id.textEdit, and its
    // name is given in the form package:id/textEdit.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
