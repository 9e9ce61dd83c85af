/*
 * Binds the audio volume setting item layout to typed view references. inflate builds the view
 * tree from core_item_audio_volume_setting and always passes its root to bind. bind finds each
 * required child by id and stores it, with the root, in a new instance. The nested volume view is
 * wrapped in its own CorePartVolumeSettingBinding, so callers reach its children through
 * layoutVolumeSetting.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemAudioVolumeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorePartVolumeSettingBinding layoutVolumeSetting;

  @NonNull
  public final TextView textTitle;

  private CoreItemAudioVolumeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorePartVolumeSettingBinding layoutVolumeSetting, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.layoutVolumeSetting = layoutVolumeSetting;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAudioVolumeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAudioVolumeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_audio_volume_setting, parent, false);
    // Inflation never attaches; the parent only supplies layout parameters. Passing true with a
    // null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAudioVolumeSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_volume_setting;
      View layoutVolumeSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolumeSetting == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before text_title is searched.
      CorePartVolumeSettingBinding binding_layoutVolumeSetting = CorePartVolumeSettingBinding.bind(layoutVolumeSetting);

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new CoreItemAudioVolumeSettingBinding((ConstraintLayout) rootView,
          binding_layoutVolumeSetting, textTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message. If b_2.i
    // returns, bind returns null, and so does inflate.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
