/*
 * Wraps a settings row that has only a FrameLayout root and no named children, so the binding
 * holds nothing but the root. inflate builds the row unattached, optionally adds it to the parent,
 * and passes it to bind. bind just checks for null and casts.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CoreItemSettingCustomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only bind calls this constructor.
   */
  private CoreItemSettingCustomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSettingCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so attachToParent must stay false here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSettingCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_setting_custom, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSettingCustomBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null rootView is rejected here with a named
    // exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new CoreItemSettingCustomBinding((FrameLayout) rootView);
  }
}
