/*
 * Gives typed access to the reCAPTCHA screen layout, whose only required child is a WebView.
 * inflate creates the view tree from the layout resource and delegates to bind, which looks the
 * WebView up by ID before wrapping it together with the root.
 */
package jp.bralevio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.common.R;

public final class CommonRecaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView recaptchaWebview;

  private CommonRecaptchaBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView recaptchaWebview) {
    this.rootView = rootView;
    this.recaptchaWebview = recaptchaWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRecaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRecaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params, and the returned
    // view stays this layout's root, which bind expects.
    View root = inflater.inflate(R.layout.common_recaptcha, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRecaptchaBinding bind(@NonNull View rootView) {
    // Looks up the required child view; reports it if it is missing.
    int id;
    missingId: {
      id = R.id.recaptchaWebview;
      WebView recaptchaWebview = ViewBindings.findChildViewById(rootView, id);
      if (recaptchaWebview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CommonRecaptchaBinding((ConstraintLayout) rootView, recaptchaWebview);
    }
    // Reached only when the WebView lookup failed, so the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
