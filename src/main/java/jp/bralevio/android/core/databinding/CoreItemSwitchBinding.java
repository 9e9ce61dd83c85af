/*
 * Binds a switch row: a ConstraintLayout root, also exposed as layoutContainer, holding an icon, a
 * SwitchCompat, a badge text and a title text. inflate builds the row unattached, optionally adds
 * it to the parent, then calls bind. bind checks four children in a fixed order and returns a
 * binding only when all exist. layoutContainer is the root itself, so anything set on it applies
 * to the whole row.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final SwitchCompat switchSwitch;

  @NonNull
  public final TextView textBadge;

  @NonNull
  public final TextView textTitle;

  /**
   * bind passes rootView twice, as rootView and as layoutContainer.
   */
  private CoreItemSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout layoutContainer, @NonNull SwitchCompat switchSwitch,
      @NonNull TextView textBadge, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.layoutContainer = layoutContainer;
    this.switchSwitch = switchSwitch;
    this.textBadge = textBadge;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the row gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives the row root and not the parent.
    View root = inflater.inflate(R.layout.core_item_switch, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Checks run in the order image_icon, switch_switch, text_badge, text_title. If only
    // text_badge and text_title are missing, text_badge is named.
    missingId: {
      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The container layout is the root view itself.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.switch_switch;
      SwitchCompat switchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchSwitch == null) {
        break missingId;
      }

      id = R.id.text_badge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Repeats the cast above, so it succeeds whenever that one did.
      return new CoreItemSwitchBinding((ConstraintLayout) rootView, imageIcon, layoutContainer,
          switchSwitch, textBadge, textTitle);
    }
    // Builds the error text from the resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
