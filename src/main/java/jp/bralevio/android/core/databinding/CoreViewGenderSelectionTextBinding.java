/*
 * Binds core_view_gender_selection_text, a SegmentedGroup with female, male and none radio
 * buttons. Unlike the other bindings here, inflate takes a required parent, always inflates into
 * it, then binds the parent itself. As a result the root field holds the parent view rather than a
 * layout root. bind looks up the four IDs in order and reports the first missing one through
 * b_2.i.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import info.hoang8f.android.segmented.SegmentedGroup;

import jp.bralevio.android.core.R;

public final class CoreViewGenderSelectionTextBinding implements ViewBinding {
  /**
   * Declared as View because it is whatever view bind received; when reached through inflate, this
   * is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RadioButton femaleGenderButton;

  @NonNull
  public final SegmentedGroup genderSegmentedGroup;

  @NonNull
  public final RadioButton maleGenderButton;

  @NonNull
  public final RadioButton noneGenderButton;

  private CoreViewGenderSelectionTextBinding(@NonNull View rootView,
      @NonNull RadioButton femaleGenderButton, @NonNull SegmentedGroup genderSegmentedGroup,
      @NonNull RadioButton maleGenderButton, @NonNull RadioButton noneGenderButton) {
    this.rootView = rootView;
    this.femaleGenderButton = femaleGenderButton;
    this.genderSegmentedGroup = genderSegmentedGroup;
    this.maleGenderButton = maleGenderButton;
    this.noneGenderButton = noneGenderButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreViewGenderSelectionTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported to b_2.i under the label "parent", and nothing is inflated.
    if (parent == null) {
      b_2.i("parent");
      return null;
    }
    // This two-argument inflate attaches the layout to parent, so the children are then searched
    // for under parent, not under a separate layout root.
    inflater.inflate(R.layout.core_view_gender_selection_text, parent);
    return bind(parent);
  }

  @NonNull
  public static CoreViewGenderSelectionTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.female_gender_button;
      RadioButton femaleGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleGenderButton == null) {
        break missingId;
      }

      id = R.id.gender_segmented_group;
      SegmentedGroup genderSegmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderSegmentedGroup == null) {
        break missingId;
      }

      id = R.id.male_gender_button;
      RadioButton maleGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (maleGenderButton == null) {
        break missingId;
      }

      id = R.id.none_gender_button;
      RadioButton noneGenderButton = ViewBindings.findChildViewById(rootView, id);
      if (noneGenderButton == null) {
        break missingId;
      }

      // rootView is stored without a cast, since any container holding these four IDs satisfies
      // bind.
      return new CoreViewGenderSelectionTextBinding(rootView, femaleGenderButton,
          genderSegmentedGroup, maleGenderButton, noneGenderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
