/*
 * Binds a footprint row with a ConstraintLayout root, an action button, an avatar and three text
 * views. inflate creates the view tree and always hands it to bind. bind looks up the five
 * children in a fixed order and stops at the first that is missing. It then names that id through
 * b_2.i and returns null; otherwise it stores the five children in final fields.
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

public final class CoreItemFootprintBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root when it builds the instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTime;

  /**
   * Private so instances exist only after all five lookups succeed.
   */
  private CoreItemFootprintBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView imageAvatar,
      @NonNull TextView textName, @NonNull TextView textStatus, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageAvatar = imageAvatar;
    this.textName = textName;
    this.textStatus = textStatus;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemFootprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemFootprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it without a
    // check.
    View root = inflater.inflate(2131558678, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemFootprintBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = 2131362096;
      // Looked up first, so a missing button is reported even if the other views are also absent.
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = 2131362500;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = 2131363512;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = 2131363542;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = 2131363555;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // succeed.
      return new CoreItemFootprintBinding((ConstraintLayout) rootView, buttonAction, imageAvatar,
          textName, textStatus, textTime);
    }
    // id is the first failed lookup. For example, if only textTime is missing, id is the last
    // value assigned before the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
