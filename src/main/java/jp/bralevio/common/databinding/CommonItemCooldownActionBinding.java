/*
 * Wraps the cooldown action item layout so callers get typed references to its image, progress
 * circle, title and divider instead of repeating view lookups. Either inflate path builds the view
 * tree from the layout resource and hands its root to bind. bind resolves every child by ID and
 * builds the holder only when all of them are present.
 */
package jp.bralevio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.common.R;
import jp.bralevio.common.view.ProgressCircle;

public final class CommonItemCooldownActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Not a child lookup: bind stores the root ConstraintLayout itself here, so this field and
   * getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout layoutCooldown;

  @NonNull
  public final ProgressCircle progressCircle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewDivider;

  private CommonItemCooldownActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout layoutCooldown,
      @NonNull ProgressCircle progressCircle, @NonNull TextView textTitle,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutCooldown = layoutCooldown;
    this.progressCircle = progressCircle;
    this.textTitle = textTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemCooldownActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemCooldownActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while leaving attachment to
    // the step below. Attaching inside inflate would make it return the parent instead of this
    // layout's root, which bind needs.
    View root = inflater.inflate(R.layout.common_item_cooldown_action, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemCooldownActionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cooldown layout is the root view itself, so it is cast rather than looked up; the cast
      // assumes the layout's root is a ConstraintLayout.
      ConstraintLayout layoutCooldown = (ConstraintLayout) rootView;

      id = R.id.progressCircle;
      ProgressCircle progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new CommonItemCooldownActionBinding((ConstraintLayout) rootView, imageView,
          layoutCooldown, progressCircle, textTitle, viewDivider);
    }
    // id still holds the ID assigned just before the failed lookup, so the message names the first
    // missing view. For example, it names textTitle when imageView and progressCircle were found.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
