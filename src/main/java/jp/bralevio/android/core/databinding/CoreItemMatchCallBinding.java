/*
 * Binds the match call item layout, a FrameLayout root holding one MaterialButton. inflate
 * inflates the layout and then calls bind, which resolves the button once and stores it next to
 * the root for direct use through buttonMatchCall.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemMatchCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonMatchCall;

  private CoreItemMatchCallBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonMatchCall) {
    this.rootView = rootView;
    this.buttonMatchCall = buttonMatchCall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemMatchCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is inflated detached and with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemMatchCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The addView below does it, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.core_item_match_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemMatchCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so leaving the block always means this ID was missing.
      id = 2131362127;
      MaterialButton buttonMatchCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonMatchCall == null) {
        break missingId;
      }

      // Any root type other than FrameLayout makes this cast throw.
      return new CoreItemMatchCallBinding((FrameLayout) rootView, buttonMatchCall);
    }
    // Reached only after the button lookup returned null; the resource name makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
