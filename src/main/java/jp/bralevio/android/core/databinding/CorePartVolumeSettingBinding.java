/*
 * Inflates core_part_volume_setting and binds its two images and its volume SeekBar to fields next
 * to the ConstraintLayout root. Both inflate overloads lead into bind, which can also be called on
 * a view inflated elsewhere from this layout. Lookups run in the order image_high, image_low,
 * seek_bar_volume. The first absent ID ends the search and is reported through b_2.i by its
 * resource name.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CorePartVolumeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageHigh;

  @NonNull
  public final ImageView imageLow;

  /**
   * Assigned as a SeekBar, so the element with seek_bar_volume must be of that type, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SeekBar seekBarVolume;

  private CorePartVolumeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageHigh, @NonNull ImageView imageLow, @NonNull SeekBar seekBarVolume) {
    this.rootView = rootView;
    this.imageHigh = imageHigh;
    this.imageLow = imageLow;
    this.seekBarVolume = seekBarVolume;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so bind receives the layout root rather than the parent;
    // attaching, when requested, is done with addView.
    View root = inflater.inflate(R.layout.core_part_volume_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartVolumeSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_high;
      ImageView imageHigh = ViewBindings.findChildViewById(rootView, id);
      if (imageHigh == null) {
        break missingId;
      }

      id = R.id.image_low;
      ImageView imageLow = ViewBindings.findChildViewById(rootView, id);
      if (imageLow == null) {
        break missingId;
      }

      id = R.id.seek_bar_volume;
      SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      // All three lookups succeeded here; the cast requires the root to be a ConstraintLayout.
      return new CorePartVolumeSettingBinding((ConstraintLayout) rootView, imageHigh, imageLow,
          seekBarVolume);
    }
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
