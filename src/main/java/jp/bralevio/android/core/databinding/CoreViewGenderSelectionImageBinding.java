/*
 * Inflates core_view_gender_selection_image and binds three image buttons, each paired with a
 * check view, under a LinearLayout root. The pairs are female, male and none, and each check view
 * is held as a plain View. bind resolves all six IDs in a fixed order, each button before its
 * check view, and gives up at the first ID not present, passing that ID's resource name to b_2.i.
 * Callers use inflate for a fresh layout, optionally added to a parent, or bind for a view already
 * inflated from this layout.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreViewGenderSelectionImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView femaleGenderButton;

  /**
   * A plain View, so bind does not require any particular widget class for the check views.
   */
  @NonNull
  public final View femaleGenderCheckView;

  @NonNull
  public final ImageView maleGenderButton;

  @NonNull
  public final View maleGenderCheckView;

  @NonNull
  public final ImageView noneGenderButton;

  @NonNull
  public final View noneGenderCheckView;

  private CoreViewGenderSelectionImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView femaleGenderButton, @NonNull View femaleGenderCheckView,
      @NonNull ImageView maleGenderButton, @NonNull View maleGenderCheckView,
      @NonNull ImageView noneGenderButton, @NonNull View noneGenderCheckView) {
    this.rootView = rootView;
    this.femaleGenderButton = femaleGenderButton;
    this.femaleGenderCheckView = femaleGenderCheckView;
    this.maleGenderButton = maleGenderButton;
    this.maleGenderCheckView = maleGenderCheckView;
    this.noneGenderButton = noneGenderButton;
    this.noneGenderCheckView = noneGenderCheckView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreViewGenderSelectionImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreViewGenderSelectionImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is this layout's root, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.core_view_gender_selection_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreViewGenderSelectionImageBinding bind(@NonNull View rootView) {
    int id;
    // The order matters only for reporting: when several IDs are missing, the earliest one in this
    // sequence is the one named.
    missingId: {
      id = R.id.female_gender_button;
      ImageView femaleGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleGenderButton == null) {
        break missingId;
      }

      id = R.id.female_gender_check_view;
      View femaleGenderCheckView = ViewBindings.findChildViewById(rootView, id);
      if (femaleGenderCheckView == null) {
        break missingId;
      }

      id = R.id.male_gender_button;
      ImageView maleGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (maleGenderButton == null) {
        break missingId;
      }

      id = R.id.male_gender_check_view;
      View maleGenderCheckView = ViewBindings.findChildViewById(rootView, id);
      if (maleGenderCheckView == null) {
        break missingId;
      }

      id = R.id.none_gender_button;
      ImageView noneGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (noneGenderButton == null) {
        break missingId;
      }

      id = R.id.none_gender_check_view;
      View noneGenderCheckView = ViewBindings.findChildViewById(rootView, id);
      if (noneGenderCheckView == null) {
        break missingId;
      }

      // Reached only with all six lookups non-null, so every public field of the result is set.
      return new CoreViewGenderSelectionImageBinding((LinearLayout) rootView, femaleGenderButton,
          femaleGenderCheckView, maleGenderButton, maleGenderCheckView, noneGenderButton,
          noneGenderCheckView);
    }
    // Example: a layout with only the female pair passes the first two checks and breaks at
    // male_gender_button, whose resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
