/*
 * Binds the date-entry part of the core_part_id_card_check_date layout: three TextInputEditText
 * fields and three TextInputLayout views for day, month and year, plus a title text and an info
 * text. inflate builds the tree and hands its root to bind. bind looks up all eight children by id
 * and builds the binding only when none is missing. Each view is resolved independently by its own
 * id, so the binding does not check which edit field sits inside which TextInputLayout.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.bralevio.android.core.R;

public final class CorePartIdCardCheckDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit fields and their TextInputLayout views are kept as separate fields, for example
   * editIdCardCheckDateDay and viewIdCardCheckDateDay.
   */
  @NonNull
  public final TextInputEditText editIdCardCheckDateDay;

  @NonNull
  public final TextInputEditText editIdCardCheckDateMonth;

  @NonNull
  public final TextInputEditText editIdCardCheckDateYear;

  @NonNull
  public final TextView textIdCardCheckDateInfo;

  @NonNull
  public final TextView textIdCardCheckDateTitle;

  @NonNull
  public final TextInputLayout viewIdCardCheckDateDay;

  @NonNull
  public final TextInputLayout viewIdCardCheckDateMonth;

  @NonNull
  public final TextInputLayout viewIdCardCheckDateYear;

  private CorePartIdCardCheckDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editIdCardCheckDateDay,
      @NonNull TextInputEditText editIdCardCheckDateMonth,
      @NonNull TextInputEditText editIdCardCheckDateYear,
      @NonNull TextView textIdCardCheckDateInfo, @NonNull TextView textIdCardCheckDateTitle,
      @NonNull TextInputLayout viewIdCardCheckDateDay,
      @NonNull TextInputLayout viewIdCardCheckDateMonth,
      @NonNull TextInputLayout viewIdCardCheckDateYear) {
    this.rootView = rootView;
    this.editIdCardCheckDateDay = editIdCardCheckDateDay;
    this.editIdCardCheckDateMonth = editIdCardCheckDateMonth;
    this.editIdCardCheckDateYear = editIdCardCheckDateYear;
    this.textIdCardCheckDateInfo = textIdCardCheckDateInfo;
    this.textIdCardCheckDateTitle = textIdCardCheckDateTitle;
    this.viewIdCardCheckDateDay = viewIdCardCheckDateDay;
    this.viewIdCardCheckDateMonth = viewIdCardCheckDateMonth;
    this.viewIdCardCheckDateYear = viewIdCardCheckDateYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartIdCardCheckDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the part is created detached and without a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartIdCardCheckDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root rather than parent. When
    // attachToParent is true, addView attaches it afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.core_part_id_card_check_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartIdCardCheckDateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: the three edit fields, then the info and title texts, then the
    // three layouts. id is updated before each lookup, so a break reports the first missing view
    // in this order. For example, if both view_id_card_check_date_day and
    // edit_id_card_check_date_month are missing, the message names edit_id_card_check_date_month,
    // because the edit fields are checked before the layouts.
    missingId: {
      id = R.id.edit_id_card_check_date_day;
      TextInputEditText editIdCardCheckDateDay = ViewBindings.findChildViewById(rootView, id);
      if (editIdCardCheckDateDay == null) {
        break missingId;
      }

      id = R.id.edit_id_card_check_date_month;
      TextInputEditText editIdCardCheckDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (editIdCardCheckDateMonth == null) {
        break missingId;
      }

      id = R.id.edit_id_card_check_date_year;
      TextInputEditText editIdCardCheckDateYear = ViewBindings.findChildViewById(rootView, id);
      if (editIdCardCheckDateYear == null) {
        break missingId;
      }

      // Info is searched for before title, so if both are missing, the info id is the one
      // reported.
      id = R.id.text_id_card_check_date_info;
      TextView textIdCardCheckDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardCheckDateInfo == null) {
        break missingId;
      }

      id = R.id.text_id_card_check_date_title;
      TextView textIdCardCheckDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardCheckDateTitle == null) {
        break missingId;
      }

      // The layouts are checked last, so the error names a layout id only when all five earlier
      // views were found.
      id = R.id.view_id_card_check_date_day;
      TextInputLayout viewIdCardCheckDateDay = ViewBindings.findChildViewById(rootView, id);
      if (viewIdCardCheckDateDay == null) {
        break missingId;
      }

      id = R.id.view_id_card_check_date_month;
      TextInputLayout viewIdCardCheckDateMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewIdCardCheckDateMonth == null) {
        break missingId;
      }

      id = R.id.view_id_card_check_date_year;
      TextInputLayout viewIdCardCheckDateYear = ViewBindings.findChildViewById(rootView, id);
      if (viewIdCardCheckDateYear == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null. The root is cast to
      // ConstraintLayout, which throws ClassCastException for any other root type. Constructor
      // arguments follow the same order as the lookups.
      return new CorePartIdCardCheckDateBinding((ConstraintLayout) rootView, editIdCardCheckDateDay,
          editIdCardCheckDateMonth, editIdCardCheckDateYear, textIdCardCheckDateInfo,
          textIdCardCheckDateTitle, viewIdCardCheckDateDay, viewIdCardCheckDateMonth,
          viewIdCardCheckDateYear);
    }
    // The resource entry name of the first missing id becomes part of the message passed to b_2.i,
    // and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
