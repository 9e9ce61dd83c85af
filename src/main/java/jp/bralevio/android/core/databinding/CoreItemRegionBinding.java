/*
 * Wraps the core_item_region layout, whose root is itself a CheckedTextView and which has no child
 * views to bind. The inflate overloads create that single view, and bind only checks it for null
 * and casts it.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CoreItemRegionBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private CoreItemRegionBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemRegionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView runs only when attachToParent is true and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.core_item_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemRegionBinding bind(@NonNull View rootView) {
    // A null root makes bind pass the text "rootView" to b_2.i and return null, without building a
    // binding.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // A root of any class other than CheckedTextView throws ClassCastException here.
    return new CoreItemRegionBinding((CheckedTextView) rootView);
  }
}
