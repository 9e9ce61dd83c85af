/*
 * Wraps the core_activity_container layout, whose top view is a FrameLayout, in a binding. inflate
 * creates that view and passes it to bind, which looks up no children and stores the root as both
 * the root view and the container.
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

public final class CoreActivityContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private CoreActivityContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_* attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_activity_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityContainerBinding bind(@NonNull View rootView) {
    // This guards only the null case. No child ids are searched, so no resource name is ever
    // reported here.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // The root view is itself the container.
    FrameLayout frameLayout = (FrameLayout) rootView;

    // Both fields hold the same FrameLayout, so container and getRoot() return one object. A root
    // that is not a FrameLayout fails the cast above with ClassCastException.
    return new CoreActivityContainerBinding((FrameLayout) rootView, frameLayout);
  }
}
