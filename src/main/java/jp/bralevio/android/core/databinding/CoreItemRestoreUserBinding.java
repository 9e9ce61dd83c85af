/*
 * Gives typed access to the avatar image and nickname text of the core_item_restore_user layout.
 * inflate builds the tree and hands it to bind. bind looks up imageAvatar and then textNickname
 * under the root, and builds the binding only when both exist. Otherwise it passes the first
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

public final class CoreItemRestoreUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textNickname;

  private CoreItemRestoreUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull TextView textNickname) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textNickname = textNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemRestoreUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemRestoreUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used to build the root's layout params, but attaching happens only in the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.core_item_restore_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemRestoreUserBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    // Lookup order decides the reported id: with both views missing, only imageAvatar is named.
    missingId: {
      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new CoreItemRestoreUserBinding((ConstraintLayout) rootView, imageAvatar, textNickname);
    }
    // For example, with imageAvatar found but textNickname absent, id is R.id.textNickname, and
    // its name is given in the form package:id/textNickname.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
