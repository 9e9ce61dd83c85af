/*
 * Binds the core_item_user_popup layout: an action button, a menu image, avatar and cover images,
 * a popup container and bio and nickname texts. Its root is a FrameLayout. layoutBackground is not
 * searched but is that root, so it always equals getRoot. bind looks up the other seven children
 * by id in order. It builds the binding only when none is missing.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class CoreItemUserPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView buttonMenu;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageCover;

  /**
   * Always the same object as rootView, because bind assigns the cast root here instead of
   * searching.
   */
  @NonNull
  public final FrameLayout layoutBackground;

  @NonNull
  public final ConstraintLayout layoutPopup;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textNickname;

  private CoreItemUserPopupBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView buttonMenu,
      @NonNull ImageView imageAvatar, @NonNull ImageView imageCover,
      @NonNull FrameLayout layoutBackground, @NonNull ConstraintLayout layoutPopup,
      @NonNull TextView textBio, @NonNull TextView textNickname) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonMenu = buttonMenu;
    this.imageAvatar = imageAvatar;
    this.imageCover = imageCover;
    this.layoutBackground = layoutBackground;
    this.layoutPopup = layoutPopup;
    this.textBio = textBio;
    this.textNickname = textNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemUserPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the inflater returns the popup root itself. That root is added to
   * parent afterwards only when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static CoreItemUserPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_user_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemUserPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups run buttonAction, buttonMenu, imageAvatar, imageCover, layoutPopup, textBio,
    // textNickname. If everything through imageCover exists but layoutPopup is missing, id is
    // R.id.layoutPopup and the two text views are never searched.
    missingId: {
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.buttonMenu;
      ImageView buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      // Needs no lookup and does not change id, so a failure after this step still reports the
      // later view's id.
      FrameLayout layoutBackground = (FrameLayout) rootView;

      id = R.id.layoutPopup;
      // The result is typed by the assignment, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException rather than breaking out.
      ConstraintLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      id = R.id.textBio;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      // The root must be a FrameLayout, and this cast repeats the one made for layoutBackground.
      return new CoreItemUserPopupBinding((FrameLayout) rootView, buttonAction, buttonMenu,
          imageAvatar, imageCover, layoutBackground, layoutPopup, textBio, textNickname);
    }
    // Converts the id left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
