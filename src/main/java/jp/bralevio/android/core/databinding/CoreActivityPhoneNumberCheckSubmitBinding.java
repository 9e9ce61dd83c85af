/*
 * Wraps the views of the core_activity_phone_number_check_submit layout: a LinearLayout root with
 * two TextView buttons for calling and resending, an EditText for the SMS code, and title and
 * description texts. inflate builds the view tree and always passes it on to bind; bind can also
 * adopt a tree that was already inflated. bind fetches the five children by id one after another
 * and calls the private constructor only once all are present. The first absent child stops the
 * search, its resource name goes to b_2.i, and null is returned.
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

import jp.bralevio.android.core.R;

public final class CoreActivityPhoneNumberCheckSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonCall;

  @NonNull
  public final TextView buttonResend;

  @NonNull
  public final EditText editSms;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private CoreActivityPhoneNumberCheckSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonCall, @NonNull TextView buttonResend, @NonNull EditText editSms,
      @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonResend = buttonResend;
    this.editSms = editSms;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the resulting root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand below keeps root equal to the layout's root view,
    // which bind searches, while parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.core_activity_phone_number_check_submit, parent, false);
    // parent must not be null when this flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityPhoneNumberCheckSubmitBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several views are missing:
      // buttonCall is tested first, textTitle last.
      id = R.id.buttonCall;
      TextView buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.buttonResend;
      TextView buttonResend = ViewBindings.findChildViewById(rootView, id);
      if (buttonResend == null) {
        break missingId;
      }

      id = R.id.editSms;
      EditText editSms = ViewBindings.findChildViewById(rootView, id);
      if (editSms == null) {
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

      // Casting to LinearLayout throws ClassCastException if bind was given the root of a layout
      // with a different root type.
      return new CoreActivityPhoneNumberCheckSubmitBinding((LinearLayout) rootView, buttonCall,
          buttonResend, editSms, textDescription, textTitle);
    }
    // id still holds the value set just before the failed lookup, so the resource name belongs to
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
