/*
 * Inflates or wraps the core_activity_id_card_check_submit layout and exposes one button plus
 * three sections, each held as its own part binding. bind finds each view by id in order and wraps
 * every section view in its part binding as soon as it is found. If a view is absent, bind throws
 * a NullPointerException naming the first missing id. Both inflate overloads return through bind.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * 本人確認データ提出画面
 */
public final class CoreActivityIdCardCheckSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonApply;

  /**
   * This is the part binding for the view with id layout_birth_date. The section's inner views are
   * reached through this object, not through this class.
   */
  @NonNull
  public final CorePartIdCardCheckDateBinding layoutBirthDate;

  @NonNull
  public final CorePartIdCardCheckCardTypeBinding layoutCardType;

  @NonNull
  public final CorePartIdCardCheckPhotoBinding layoutEditPhoto;

  private CoreActivityIdCardCheckSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonApply,
      @NonNull CorePartIdCardCheckDateBinding layoutBirthDate,
      @NonNull CorePartIdCardCheckCardTypeBinding layoutCardType,
      @NonNull CorePartIdCardCheckPhotoBinding layoutEditPhoto) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.layoutBirthDate = layoutBirthDate;
    this.layoutCardType = layoutCardType;
    this.layoutEditPhoto = layoutEditPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityIdCardCheckSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityIdCardCheckSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. Attaching happens
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.core_activity_id_card_check_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityIdCardCheckSubmitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_apply;
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.layout_birth_date;
      View layoutBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthDate == null) {
        break missingId;
      }
      // The birth date section is wrapped before layout_card_type is looked up, so anything its
      // bind throws comes before the later ids are checked.
      CorePartIdCardCheckDateBinding binding_layoutBirthDate = CorePartIdCardCheckDateBinding.bind(layoutBirthDate);

      id = R.id.layout_card_type;
      View layoutCardType = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardType == null) {
        break missingId;
      }
      CorePartIdCardCheckCardTypeBinding binding_layoutCardType = CorePartIdCardCheckCardTypeBinding.bind(layoutCardType);

      id = R.id.layout_edit_photo;
      View layoutEditPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditPhoto == null) {
        break missingId;
      }
      CorePartIdCardCheckPhotoBinding binding_layoutEditPhoto = CorePartIdCardCheckPhotoBinding.bind(layoutEditPhoto);

      // The cast succeeds only if the layout root is a ConstraintLayout. The three section views
      // are not stored; only their part bindings are.
      return new CoreActivityIdCardCheckSubmitBinding((ConstraintLayout) rootView, buttonApply,
          binding_layoutBirthDate, binding_layoutCardType, binding_layoutEditPhoto);
    }
    // Holds the resource name of the first absent id, in lookup order: button_apply, then
    // layout_birth_date, then layout_card_type, then layout_edit_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
