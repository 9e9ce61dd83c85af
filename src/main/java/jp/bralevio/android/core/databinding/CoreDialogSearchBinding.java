/*
 * Collects the views of the core_dialog_search layout into one object whose final fields are each
 * a required child: an age range slider and its label, the gender and place containers, and a
 * search button. Both inflate overloads only create the root and then call bind. bind looks up
 * every required view and builds the instance only when all of them are present. An instance holds
 * view references and nothing else, so it is valid for as long as the inflated hierarchy is.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import io.apptik.widget.MultiSlider;

import jp.bralevio.android.core.R;

public final class CoreDialogSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiSlider ageRangeSeekBar;

  @NonNull
  public final TextView ageRangeTextView;

  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final RelativeLayout containerGender;

  @NonNull
  public final RelativeLayout containerPlace;

  @NonNull
  public final FrameLayout layoutGenderSelection;

  @NonNull
  public final TextView placeSpinner;

  @NonNull
  public final TextView textGender;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no field of a
   * built instance is ever null.
   */
  private CoreDialogSearchBinding(@NonNull LinearLayout rootView, @NonNull MultiSlider ageRangeSeekBar,
      @NonNull TextView ageRangeTextView, @NonNull MaterialButton buttonSearch,
      @NonNull RelativeLayout containerGender, @NonNull RelativeLayout containerPlace,
      @NonNull FrameLayout layoutGenderSelection, @NonNull TextView placeSpinner,
      @NonNull TextView textGender) {
    this.rootView = rootView;
    this.ageRangeSeekBar = ageRangeSeekBar;
    this.ageRangeTextView = ageRangeTextView;
    this.buttonSearch = buttonSearch;
    this.containerGender = containerGender;
    this.containerPlace = containerPlace;
    this.layoutGenderSelection = layoutGenderSelection;
    this.placeSpinner = placeSpinner;
    this.textGender = textGender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreDialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreDialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here.
    // Attaching is done separately by addView, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.core_dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreDialogSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if the seek bar
    // exists but age_range_text_view does not, id still holds R.id.age_range_text_view when the
    // block is left, and the later views are never searched.
    missingId: {
      id = R.id.age_range_seek_bar;
      MultiSlider ageRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.age_range_text_view;
      TextView ageRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeTextView == null) {
        break missingId;
      }

      id = R.id.button_search;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.container_gender;
      RelativeLayout containerGender = ViewBindings.findChildViewById(rootView, id);
      if (containerGender == null) {
        break missingId;
      }

      id = R.id.container_place;
      RelativeLayout containerPlace = ViewBindings.findChildViewById(rootView, id);
      if (containerPlace == null) {
        break missingId;
      }

      id = R.id.layout_gender_selection;
      FrameLayout layoutGenderSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenderSelection == null) {
        break missingId;
      }

      id = R.id.place_spinner;
      TextView placeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (placeSpinner == null) {
        break missingId;
      }

      id = R.id.text_gender;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      // The cast expects the layout's root element to be a LinearLayout. A root of another type
      // fails here with ClassCastException, not with the exception below.
      return new CoreDialogSearchBinding((LinearLayout) rootView, ageRangeSeekBar,
          ageRangeTextView, buttonSearch, containerGender, containerPlace, layoutGenderSelection,
          placeSpinner, textGender);
    }
    // getResourceName returns the full package:type/entry form, so the message ends in
    // id/age_range_text_view in the example above. The label and this local share a name legally,
    // because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
