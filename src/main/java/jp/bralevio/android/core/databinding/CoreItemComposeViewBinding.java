/*
 * Binds a layout whose root is a ComposeView. That root is the binding's only view, so bind looks
 * nothing up by id. bind returns null after calling b_2.i if it is given a null root.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class CoreItemComposeViewBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * The same object as rootView, since bind stores the root under both fields.
   */
  @NonNull
  public final ComposeView composeView;

  private CoreItemComposeViewBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemComposeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemComposeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, which then receives the root through
    // addView.
    View root = inflater.inflate(2131558677, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemComposeViewBinding bind(@NonNull View rootView) {
    // This is the only failure path; unlike the other bindings, there is no child id to report, so
    // a fixed string is passed.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // Any non-ComposeView root throws ClassCastException here.
    ComposeView composeView = (ComposeView) rootView;
    return new CoreItemComposeViewBinding((ComposeView) rootView, composeView);
  }
}
