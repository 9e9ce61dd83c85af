/*
 * Binds a settings row built on a ConstraintLayout. It exposes three icons, a switch, badge, title
 * and value texts, and the row itself as layoutButton. inflate creates the tree unattached and
 * passes it to bind. bind checks seven children in a fixed order and returns a binding only when
 * all are present. layoutButton and the root are the same object, so listeners or state set
 * through either one affect the same view.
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

import com.google.android.material.switchmaterial.SwitchMaterial;

import jp.bralevio.android.core.R;

public final class CoreItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChevronRightIcon;

  @NonNull
  public final ImageView imageImportantIcon;

  @NonNull
  public final ImageView imageSettingIcon;

  /**
   * Always the same instance as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout layoutButton;

  @NonNull
  public final SwitchMaterial switchSetting;

  @NonNull
  public final TextView textSettingBadge;

  @NonNull
  public final TextView textSettingTitle;

  @NonNull
  public final TextView textSettingValue;

  /**
   * Takes both rootView and layoutButton even though bind passes the same view for each.
   */
  private CoreItemSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChevronRightIcon, @NonNull ImageView imageImportantIcon,
      @NonNull ImageView imageSettingIcon, @NonNull ConstraintLayout layoutButton,
      @NonNull SwitchMaterial switchSetting, @NonNull TextView textSettingBadge,
      @NonNull TextView textSettingTitle, @NonNull TextView textSettingValue) {
    this.rootView = rootView;
    this.imageChevronRightIcon = imageChevronRightIcon;
    this.imageImportantIcon = imageImportantIcon;
    this.imageSettingIcon = imageSettingIcon;
    this.layoutButton = layoutButton;
    this.switchSetting = switchSetting;
    this.textSettingBadge = textSettingBadge;
    this.textSettingTitle = textSettingTitle;
    this.textSettingValue = textSettingValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the row is returned detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the row root itself and not the
    // parent.
    View root = inflater.inflate(R.layout.core_item_setting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Checks run in field order, so the id reported is the earliest missing one. If switch_setting
    // and text_setting_value are both absent, switch_setting is named.
    missingId: {
      id = R.id.image_chevron_right_icon;
      ImageView imageChevronRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageChevronRightIcon == null) {
        break missingId;
      }

      id = R.id.image_important_icon;
      ImageView imageImportantIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageImportantIcon == null) {
        break missingId;
      }

      id = R.id.image_setting_icon;
      ImageView imageSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageSettingIcon == null) {
        break missingId;
      }

      // The button layout is the root view itself.
      ConstraintLayout layoutButton = (ConstraintLayout) rootView;

      id = R.id.switch_setting;
      SwitchMaterial switchSetting = ViewBindings.findChildViewById(rootView, id);
      if (switchSetting == null) {
        break missingId;
      }

      id = R.id.text_setting_badge;
      TextView textSettingBadge = ViewBindings.findChildViewById(rootView, id);
      if (textSettingBadge == null) {
        break missingId;
      }

      id = R.id.text_setting_title;
      TextView textSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSettingTitle == null) {
        break missingId;
      }

      id = R.id.text_setting_value;
      TextView textSettingValue = ViewBindings.findChildViewById(rootView, id);
      if (textSettingValue == null) {
        break missingId;
      }

      // The second cast of the same rootView repeats the one above and succeeds whenever that one
      // did.
      return new CoreItemSettingBinding((ConstraintLayout) rootView, imageChevronRightIcon,
          imageImportantIcon, imageSettingIcon, layoutButton, switchSetting, textSettingBadge,
          textSettingTitle, textSettingValue);
    }
    // Turns the failed numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
