/*
 * Binds the core_item_user_call layout: two images, two text views and an included block of
 * avatars. The avatars block is exposed as a nested CorePartFourAvatarsBinding rather than as a
 * view. inflate produces a root and passes it to bind. bind finds each child by id in order and
 * builds the binding only when all five lookups succeed.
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

public final class CoreItemUserCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonAction;

  @NonNull
  public final ImageView imageLocked;

  /**
   * A nested binding rather than a view; callers reach the avatar views through its own fields.
   */
  @NonNull
  public final CorePartFourAvatarsBinding layoutAvatars;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTopic;

  private CoreItemUserCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonAction, @NonNull ImageView imageLocked,
      @NonNull CorePartFourAvatarsBinding layoutAvatars, @NonNull TextView textTitle,
      @NonNull TextView textTopic) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageLocked = imageLocked;
    this.layoutAvatars = layoutAvatars;
    this.textTitle = textTitle;
    this.textTopic = textTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemUserCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets attachToRoot false so it hands back the item root. That root is added to
   * parent only when attachToParent is true, so a null parent is only allowed with false.
   */
  @NonNull
  public static CoreItemUserCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_user_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemUserCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonAction;
      ImageView buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.imageLocked;
      ImageView imageLocked = ViewBindings.findChildViewById(rootView, id);
      if (imageLocked == null) {
        break missingId;
      }

      // The included block is first found as a plain View, so a missing include is reported with
      // R.id.layoutAvatars like any other child.
      id = R.id.layoutAvatars;
      View layoutAvatars = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatars == null) {
        break missingId;
      }
      // Built as soon as the include is found, before textTitle and textTopic are checked, so this
      // nested binding is created even when a later lookup then fails.
      CorePartFourAvatarsBinding binding_layoutAvatars = CorePartFourAvatarsBinding.bind(layoutAvatars);

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTopic;
      TextView textTopic = ViewBindings.findChildViewById(rootView, id);
      if (textTopic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CoreItemUserCallBinding((ConstraintLayout) rootView, buttonAction, imageLocked,
          binding_layoutAvatars, textTitle, textTopic);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
