/*
 * Holds typed references for the core_part_chat_masked layout, whose root is a single ImageView.
 * bind performs no id lookups; it casts the root and stores it as both rootView and
 * imageMaskedText.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CorePartChatMaskedBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final ImageView imageMaskedText;

  private CorePartChatMaskedBinding(@NonNull ImageView rootView,
      @NonNull ImageView imageMaskedText) {
    this.rootView = rootView;
    this.imageMaskedText = imageMaskedText;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartChatMaskedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatMaskedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.core_part_chat_masked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatMaskedBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only case that skips building a binding.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // A root that is not an ImageView throws ClassCastException here.
    ImageView imageMaskedText = (ImageView) rootView;

    return new CorePartChatMaskedBinding((ImageView) rootView, imageMaskedText);
  }
}
