/*
 * Wraps the icon action layout, whose root is itself the only button, so getRoot and buttonItem
 * return the same view. Instances come from inflate, which passes the inflated view to bind, or
 * from bind on an existing view.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemIconActionBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton buttonItem;

  private CoreItemIconActionBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton buttonItem) {
    this.rootView = rootView;
    this.buttonItem = buttonItem;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemIconActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemIconActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens separately below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.core_item_icon_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemIconActionBinding bind(@NonNull View rootView) {
    if (rootView != null) {
      // No child lookup is needed: the same root is cast for both fields, so a root that is not a
      // MaterialButton throws here.
      return new CoreItemIconActionBinding((MaterialButton) rootView, (MaterialButton) rootView);
    }
    // Reached only when rootView is null.
    b_2.i("rootView");
    return null;
  }
}
