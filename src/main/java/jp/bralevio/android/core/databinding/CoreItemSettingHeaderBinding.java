/*
 * Binds a settings header row made of one TextView, which serves as both the root and textTitle.
 * inflate creates it unattached, optionally adds it to a parent, and hands it to bind. bind does
 * no child lookups; it only rejects null and casts. Both fields refer to one view, so changes
 * through either one show in the same header.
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

public final class CoreItemSettingHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textTitle;

  /**
   * bind passes the same view for both arguments.
   */
  private CoreItemSettingHeaderBinding(@NonNull TextView rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the header comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSettingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the header itself and can go straight to bind.
    View root = inflater.inflate(R.layout.core_item_setting_header, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSettingHeaderBinding bind(@NonNull View rootView) {
    // Runtime guard, because @NonNull on the parameter is not checked when the method is called.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title view is the root view itself.
    TextView textTitle = (TextView) rootView;

    // Throws ClassCastException if the root is not a TextView.
    return new CoreItemSettingHeaderBinding((TextView) rootView, textTitle);
  }
}
