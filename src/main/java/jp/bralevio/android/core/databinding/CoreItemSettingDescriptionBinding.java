/*
 * Binds a settings description row whose whole layout is a single TextView. That view is both the
 * root and textTitle. inflate builds the view unattached, optionally adds it to the parent, and
 * calls bind. Because there are no children to look up, bind only rejects null and casts. Text set
 * through either field therefore changes the same view.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CoreItemSettingDescriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTitle;

  /**
   * Receives the same TextView twice from bind, once as rootView and once as textTitle.
   */
  private CoreItemSettingDescriptionBinding(@NonNull TextView rootView,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSettingDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view is returned detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSettingDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the TextView and not the parent.
    View root = inflater.inflate(R.layout.core_item_setting_description, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSettingDescriptionBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at runtime, so this check fails early with a named
    // message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title view is the root view itself.
    TextView textTitle = (TextView) rootView;

    // Throws ClassCastException if the layout root is not a TextView.
    return new CoreItemSettingDescriptionBinding((TextView) rootView, textTitle);
  }
}
