/*
 * Gives typed access to the avatar image and the message, nickname and status texts of the
 * core_part_dialog_user_info_message layout. inflate builds the layout and forwards its root to
 * bind. bind resolves the four children by id in declaration order and stops at the first one it
 * cannot find. The root is kept as a ConstraintLayout and returned by getRoot.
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

public final class CorePartDialogUserInfoMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textStatus;

  private CorePartDialogUserInfoMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar, @NonNull TextView textMessage, @NonNull TextView textNickname,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.textMessage = textMessage;
    this.textNickname = textNickname;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartDialogUserInfoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartDialogUserInfoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_part_dialog_user_info_message, parent, false);
    // Attaching is done here rather than by the inflater, so bind receives the inflated root
    // instead of parent. When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartDialogUserInfoMessageBinding bind(@NonNull View rootView) {
    int id;
    // The block exits by break at the first missing child, with id still holding that child's id.
    // If all four children are found, it returns from inside the block and the code after it is
    // not reached.
    missingId: {
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_nickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // some other type.
      return new CorePartDialogUserInfoMessageBinding((ConstraintLayout) rootView, imageAvatar,
          textMessage, textNickname, textStatus);
    }
    // Builds the message from the resource entry name of the missing id, passes it to b_2.i and
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
