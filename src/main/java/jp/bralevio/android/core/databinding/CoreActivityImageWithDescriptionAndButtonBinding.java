/*
 * Binds a ConstraintLayout screen made of a status background, a status image, a status title, a
 * message title, a message description and one action button. inflate always ends in bind, which
 * resolves the six views by id in the order listed. bind either returns a fully populated binding
 * or throws a NullPointerException naming the first absent id. All fields are final and set once
 * by the private constructor, so a binding cannot be pointed at another tree.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * Holds references only. Nothing here sets text, images or listeners, so the caller fills the
 * views through the public fields.
 */
public final class CoreActivityImageWithDescriptionAndButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  /**
   * 状態表示画像.
   */
  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final TextView textStatusMessageDescription;

  @NonNull
  public final TextView textStatusMessageTitle;

  @NonNull
  public final TextView textStatusTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewStatusBackground;

  private CoreActivityImageWithDescriptionAndButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView imageStatus,
      @NonNull TextView textStatusMessageDescription, @NonNull TextView textStatusMessageTitle,
      @NonNull TextView textStatusTitle, @NonNull View viewStatusBackground) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageStatus = imageStatus;
    this.textStatusMessageDescription = textStatusMessageDescription;
    this.textStatusMessageTitle = textStatusMessageTitle;
    this.textStatusTitle = textStatusTitle;
    this.viewStatusBackground = viewStatusBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityImageWithDescriptionAndButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityImageWithDescriptionAndButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. Attaching is done next
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.core_activity_image_with_description_and_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityImageWithDescriptionAndButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order button_action, image_status, text_status_message_description,
    // text_status_message_title, text_status_title, view_status_background. If both image_status
    // and text_status_title are absent, the message names image_status.
    missingId: {
      id = R.id.button_action;
      // Assigning to MaterialButton means a view with this id but another type throws
      // ClassCastException here instead of being reported as missing.
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.image_status;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = R.id.text_status_message_description;
      TextView textStatusMessageDescription = ViewBindings.findChildViewById(rootView, id);
      if (textStatusMessageDescription == null) {
        break missingId;
      }

      id = R.id.text_status_message_title;
      TextView textStatusMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStatusMessageTitle == null) {
        break missingId;
      }

      id = R.id.text_status_title;
      TextView textStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStatusTitle == null) {
        break missingId;
      }

      id = R.id.view_status_background;
      View viewStatusBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBackground == null) {
        break missingId;
      }

      // Reached only when all six views are found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new CoreActivityImageWithDescriptionAndButtonBinding((ConstraintLayout) rootView,
          buttonAction, imageStatus, textStatusMessageDescription, textStatusMessageTitle,
          textStatusTitle, viewStatusBackground);
    }
    // Reached only through a break, with id holding the first missing view's id. The name is
    // looked up from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
