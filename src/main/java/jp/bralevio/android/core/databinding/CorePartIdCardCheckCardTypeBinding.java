/*
 * Binds the title TextView and the ScalableImageTextView value of the
 * core_part_id_card_check_card_type layout. inflate creates the tree and passes its root to bind,
 * which looks up the title first and then the value. The binding is built only if both are found,
 * with the root kept as a ConstraintLayout for getRoot.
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

import jp.bralevio.android.core.R;
import jp.bralevio.common.view.ScalableImageTextView;

public final class CorePartIdCardCheckCardTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textIdCardCheckCardTypeTitle;

  @NonNull
  public final ScalableImageTextView textIdCardCheckCardTypeValue;

  private CorePartIdCardCheckCardTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textIdCardCheckCardTypeTitle,
      @NonNull ScalableImageTextView textIdCardCheckCardTypeValue) {
    this.rootView = rootView;
    this.textIdCardCheckCardTypeTitle = textIdCardCheckCardTypeTitle;
    this.textIdCardCheckCardTypeValue = textIdCardCheckCardTypeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartIdCardCheckCardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartIdCardCheckCardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root for bind.
    // Attaching to parent is done separately by addView.
    View root = inflater.inflate(R.layout.core_part_id_card_check_card_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartIdCardCheckCardTypeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title first, then value, and id is updated before each one. If neither view
    // exists, the error names the title id, because the block breaks before the value is searched
    // for.
    missingId: {
      id = R.id.text_id_card_check_card_type_title;
      TextView textIdCardCheckCardTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardCheckCardTypeTitle == null) {
        break missingId;
      }

      id = R.id.text_id_card_check_card_type_value;
      // The lookup result is assigned as a ScalableImageTextView, so a view with this id must be
      // of that type.
      ScalableImageTextView textIdCardCheckCardTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (textIdCardCheckCardTypeValue == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The root is cast to ConstraintLayout here.
      return new CorePartIdCardCheckCardTypeBinding((ConstraintLayout) rootView,
          textIdCardCheckCardTypeTitle, textIdCardCheckCardTypeValue);
    }
    // The resource entry name of the first missing id is added to the message passed to b_2.i, and
    // null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
