/*
 * Exposes the barrier, the accept, action and reject buttons, the avatar image and the name text
 * of the core_item_user_action layout. The views are found by id under a root that is either
 * inflated here or supplied to bind. Six children are searched in order. The seventh field,
 * viewContent, is not searched at all but is the root itself, so it and getRoot always return the
 * same object.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemUserActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAccept;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final MaterialButton buttonReject;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textName;

  /**
   * Always the same object as rootView, because bind assigns the cast root to it instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout viewContent;

  private CoreItemUserActionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton buttonAccept, @NonNull MaterialButton buttonAction,
      @NonNull MaterialButton buttonReject, @NonNull ImageView imageAvatar,
      @NonNull TextView textName, @NonNull ConstraintLayout viewContent) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAccept = buttonAccept;
    this.buttonAction = buttonAction;
    this.buttonReject = buttonReject;
    this.imageAvatar = imageAvatar;
    this.textName = textName;
    this.viewContent = viewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemUserActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the inflater returns the item root, then attaches it manually
   * only when asked. A true attachToParent with a null parent would fail at addView.
   */
  @NonNull
  public static CoreItemUserActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_user_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemUserActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run barrier, buttonAccept, buttonAction, buttonReject, imageAvatar, textName, and the
    // first miss ends the search. If the first three exist but buttonReject is missing, id is
    // R.id.buttonReject, and imageAvatar and textName are never searched.
    missingId: {
      // This id is read from com.appsflyer.R instead of this module's R. The lookup succeeds only
      // if that value matches the id the layout gives the barrier.
      id = com.appsflyer.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buttonAccept;
      MaterialButton buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.buttonReject;
      MaterialButton buttonReject = ViewBindings.findChildViewById(rootView, id);
      if (buttonReject == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reuses the root instead of searching a child. Both this cast and the one passed to the
      // constructor require the root to be a ConstraintLayout.
      ConstraintLayout viewContent = (ConstraintLayout) rootView;

      return new CoreItemUserActionBinding((ConstraintLayout) rootView, barrier, buttonAccept,
          buttonAction, buttonReject, imageAvatar, textName, viewContent);
    }
    // Names the missing view by its resource name in the message handed to b_2.i.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
