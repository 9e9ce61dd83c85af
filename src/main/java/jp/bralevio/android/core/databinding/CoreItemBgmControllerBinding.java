/*
 * Binds the background music controller layout to typed references: a play image, a nested volume
 * setting part and two divider views. inflate builds the tree from core_item_bgm_controller and
 * passes the root to bind. bind checks each required child in order and wraps the nested volume
 * view in a CorePartVolumeSettingBinding before continuing. A missing view stops the search and
 * leads to the error path at the end of bind.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemBgmControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final CorePartVolumeSettingBinding layoutVolumeSetting;

  /**
   * Held as a plain View, since the binding needs no widget-specific methods on the dividers.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  private CoreItemBgmControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imagePlay, @NonNull CorePartVolumeSettingBinding layoutVolumeSetting,
      @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.imagePlay = imagePlay;
    this.layoutVolumeSetting = layoutVolumeSetting;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemBgmControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemBgmControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_bgm_controller, parent, false);
    // The inflater is always told not to attach, so the root is added at most once here. A null
    // parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemBgmControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_play;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      // Only the root of the included layout is searched here; its own children are resolved by
      // CorePartVolumeSettingBinding.bind on the next step.
      id = R.id.layout_volume_setting;
      View layoutVolumeSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolumeSetting == null) {
        break missingId;
      }
      CorePartVolumeSettingBinding binding_layoutVolumeSetting = CorePartVolumeSettingBinding.bind(layoutVolumeSetting);

      // The dividers are looked up after the nested binding is built, so a missing divider is
      // reported only when image_play and layout_volume_setting were both found.
      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new CoreItemBgmControllerBinding((ConstraintLayout) rootView, imagePlay,
          binding_layoutVolumeSetting, viewDivider1, viewDivider2);
    }
    // The message names the last id assigned before the break. bind returns null if b_2.i returns.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
