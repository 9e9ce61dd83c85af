/*
 * Binds the interest item layout, a ConstraintLayout root holding one MaterialButton. The inflate
 * overloads inflate the layout and pass the root to bind, which finds the button once and stores
 * it with the root. Callers then use buttonInterest directly instead of searching the view tree.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemInterestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonInterest;

  private CoreItemInterestBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonInterest) {
    this.rootView = rootView;
    this.buttonInterest = buttonInterest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is deferred to addView below,
    // which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.core_item_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemInterestBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id is always the button's ID when the block is left, so the message
    // names that view.
    missingId: {
      id = 2131362120;
      MaterialButton buttonInterest = ViewBindings.findChildViewById(rootView, id);
      if (buttonInterest == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw.
      return new CoreItemInterestBinding((ConstraintLayout) rootView, buttonInterest);
    }
    // Reached only when the button was not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
