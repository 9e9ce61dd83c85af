/*
 * Holds typed references to the views of the core_message_with_top_image_alert_dialog layout: two
 * action buttons, two guidelines, an icon image and three text views under a ConstraintLayout
 * root. Callers get an instance from inflate, which inflates the layout and passes the new root to
 * bind, or call bind directly on a root that is already inflated. bind looks up each required
 * child by id and builds the binding only when every one is found. All fields are final and set
 * once by the private constructor, so a binding never changes which views it points at.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreMessageWithTopImageAlertDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot; bind stores the same object here
   * and in layoutRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction1;

  @NonNull
  public final MaterialButton buttonAction2;

  @NonNull
  public final Guideline guideLineBegin;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Not found by a child lookup: bind casts the root itself, so this is the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textMainTitle;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private CoreMessageWithTopImageAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction1, @NonNull MaterialButton buttonAction2,
      @NonNull Guideline guideLineBegin, @NonNull Guideline guideLineEnd,
      @NonNull ImageView imageIcon, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView textMainTitle, @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAction1 = buttonAction1;
    this.buttonAction2 = buttonAction2;
    this.guideLineBegin = guideLineBegin;
    this.guideLineEnd = guideLineEnd;
    this.imageIcon = imageIcon;
    this.layoutRoot = layoutRoot;
    this.textMainTitle = textMainTitle;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreMessageWithTopImageAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreMessageWithTopImageAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater only uses parent to build the root's layout params;
    // attaching is done separately below. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.core_message_with_top_image_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the step that checks every required child exists in the freshly inflated tree.
    return bind(root);
  }

  @NonNull
  public static CoreMessageWithTopImageAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so after a break id still names the view that was
    // not found. For example, if both buttons are found but guideLineBegin is not, id equals
    // R.id.guideLineBegin when the block is left.
    missingId: {
      id = R.id.buttonAction1;
      // The result type is taken from the assignment, so a view with this id but a different class
      // throws ClassCastException instead of yielding null.
      MaterialButton buttonAction1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction1 == null) {
        break missingId;
      }

      id = R.id.buttonAction2;
      MaterialButton buttonAction2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction2 == null) {
        break missingId;
      }

      id = R.id.guideLineBegin;
      Guideline guideLineBegin = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBegin == null) {
        break missingId;
      }

      id = R.id.guideLineEnd;
      Guideline guideLineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The root gets no lookup and no null check; it is cast directly, and a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.textMainTitle;
      TextView textMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMainTitle == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all seven child lookups succeeded; the same root object goes in as both
      // rootView and layoutRoot.
      return new CoreMessageWithTopImageAlertDialogBinding((ConstraintLayout) rootView,
          buttonAction1, buttonAction2, guideLineBegin, guideLineEnd, imageIcon, layoutRoot,
          textMainTitle, textMessage, textTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
