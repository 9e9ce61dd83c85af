/*
 * Binds the core_activity_phone_number_check layout, a LinearLayout root holding a
 * CountryCodePicker, a phone number EditText and title and description texts, to final typed
 * fields. The one-argument inflate delegates to the three-argument one, which inflates the layout
 * detached, optionally attaches it, and hands the root to bind. bind resolves the four children by
 * id in order and constructs the binding only if every one exists. A missing child makes it report
 * that child's resource name through b_2.i and return null instead of a binding.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.CountryCodePicker;

import jp.bralevio.android.core.R;

public final class CoreActivityPhoneNumberCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText editPhoneNumber;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private CoreActivityPhoneNumberCheckBinding(@NonNull LinearLayout rootView,
      @NonNull CountryCodePicker countryCodePicker, @NonNull EditText editPhoneNumber,
      @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.countryCodePicker = countryCodePicker;
    this.editPhoneNumber = editPhoneNumber;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root, the view
    // bind expects, even when a parent is supplied for layout parameters.
    View root = inflater.inflate(R.layout.core_activity_phone_number_check, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, and the first one that returns null ends the search with id
      // still set to that view's id.
      id = R.id.countryCodePicker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.editPhoneNumber;
      EditText editPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNumber == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new CoreActivityPhoneNumberCheckBinding((LinearLayout) rootView, countryCodePicker,
          editPhoneNumber, textDescription, textTitle);
    }
    // Reached only by a break, so id is the first required view not found under rootView.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
