/*
 * Wraps the core_item_promote_yay layout, whose binding exposes only its FrameLayout root and no
 * child views. bind makes no id lookups. It only checks the root for null and casts it, and the
 * inflate overloads feed it.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CoreItemPromoteYayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CoreItemPromoteYayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPromoteYayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPromoteYayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.core_item_promote_yay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPromoteYayBinding bind(@NonNull View rootView) {
    // A null root is the only failure this bind checks: the text "rootView" is passed to b_2.i and
    // null is returned.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new CoreItemPromoteYayBinding((FrameLayout) rootView);
  }
}
