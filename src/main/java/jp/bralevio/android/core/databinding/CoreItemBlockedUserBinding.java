/*
 * Binds the blocked-user list item layout: an unblock button, an avatar image, nickname and status
 * texts, and the content layout. inflate creates core_item_blocked_user and passes the root to
 * bind. bind looks up the four children in order and stops at the first one missing. The content
 * layout is not looked up by id, because the root view itself serves as that layout.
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

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemBlockedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonUnblock;

  @NonNull
  public final ImageView imageAvatar;

  /**
   * The same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textStatus;

  private CoreItemBlockedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonUnblock, @NonNull ImageView imageAvatar,
      @NonNull ConstraintLayout layoutContent, @NonNull TextView textNickname,
      @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.buttonUnblock = buttonUnblock;
    this.imageAvatar = imageAvatar;
    this.layoutContent = layoutContent;
    this.textNickname = textNickname;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_blocked_user, parent, false);
    // A null parent here throws NullPointerException, so attachToParent true needs a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemBlockedUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_unblock;
      MaterialButton buttonUnblock = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnblock == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      // The root itself is taken as layoutContent, so no lookup or null check is done. id still
      // holds R.id.image_avatar but is only read after a break.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      // If text_nickname is missing, the break reports R.id.text_nickname. text_status is then
      // never searched.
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

      // rootView and layoutContent are passed as the same object. The cast throws
      // ClassCastException for a non-ConstraintLayout root.
      return new CoreItemBlockedUserBinding((ConstraintLayout) rootView, buttonUnblock, imageAvatar,
          layoutContent, textNickname, textStatus);
    }
    // The resource name of the id that failed becomes part of the message. bind returns null if
    // b_2.i returns.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
