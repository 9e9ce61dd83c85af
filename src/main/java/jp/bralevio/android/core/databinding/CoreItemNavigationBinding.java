/*
 * Binds the navigation item layout: a ConstraintLayout root with an icon image, an indicator
 * image, an end label and a title text. Both inflate overloads inflate the layout and pass the
 * root to bind, which finds the four children in a fixed order. A binding is built only if all
 * four are found, and callers then reach them through the public fields.
 */
package jp.bralevio.android.core.databinding;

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

import jp.bralevio.android.core.R;

public final class CoreItemNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageIndicator;

  @NonNull
  public final TextView textLabelEnd;

  @NonNull
  public final TextView textTitle;

  private CoreItemNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageIcon, @NonNull ImageView imageIndicator,
      @NonNull TextView textLabelEnd, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.imageIndicator = imageIndicator;
    this.textLabelEnd = textLabelEnd;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.core_item_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order icon, indicator, end label, title, and id is updated before each
    // one. If, for example, the icon and indicator are found but the end label is not, the block
    // is left with the end label's ID and the title is never searched.
    missingId: {
      id = 2131362527;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131362533;
      ImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicator == null) {
        break missingId;
      }

      id = 2131363504;
      TextView textLabelEnd = ViewBindings.findChildViewById(rootView, id);
      if (textLabelEnd == null) {
        break missingId;
      }

      id = 2131363556;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root view itself must be a ConstraintLayout, or this cast throws.
      return new CoreItemNavigationBinding((ConstraintLayout) rootView, imageIcon, imageIndicator,
          textLabelEnd, textTitle);
    }
    // Only the first missing ID is reported, even if several children are absent.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
