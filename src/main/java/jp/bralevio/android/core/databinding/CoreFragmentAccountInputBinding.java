/*
 * Binds the core_fragment_account_input layout, a ConstraintLayout with email, id and three
 * password fields, their three toggle buttons, a forgot link, and the current-email title, text
 * and Group. Callers reach bind either through inflate, which creates the hierarchy, or directly
 * with a root they already hold. bind resolves all twelve views in a fixed order and refuses to
 * build a partial binding. The fields are final references into that one hierarchy, so the binding
 * must not outlive the views it was made from.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreFragmentAccountInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonConfirmPasswordToggle;

  @NonNull
  public final TextView buttonForgot;

  @NonNull
  public final ImageButton buttonNewPasswordToggle;

  @NonNull
  public final ImageButton buttonPasswordToggle;

  @NonNull
  public final EditText editConfirmPassword;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editId;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final Group groupCurrentEmail;

  @NonNull
  public final TextView textCurrentEmail;

  @NonNull
  public final TextView textCurrentEmailTitle;

  /**
   * Private, so bind is the single place that can assemble an instance and the only place that
   * checks the views first.
   */
  private CoreFragmentAccountInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonConfirmPasswordToggle, @NonNull TextView buttonForgot,
      @NonNull ImageButton buttonNewPasswordToggle, @NonNull ImageButton buttonPasswordToggle,
      @NonNull EditText editConfirmPassword, @NonNull EditText editEmail, @NonNull EditText editId,
      @NonNull EditText editNewPassword, @NonNull EditText editPassword,
      @NonNull Group groupCurrentEmail, @NonNull TextView textCurrentEmail,
      @NonNull TextView textCurrentEmailTitle) {
    this.rootView = rootView;
    this.buttonConfirmPasswordToggle = buttonConfirmPasswordToggle;
    this.buttonForgot = buttonForgot;
    this.buttonNewPasswordToggle = buttonNewPasswordToggle;
    this.buttonPasswordToggle = buttonPasswordToggle;
    this.editConfirmPassword = editConfirmPassword;
    this.editEmail = editEmail;
    this.editId = editId;
    this.editNewPassword = editNewPassword;
    this.editPassword = editPassword;
    this.groupCurrentEmail = groupCurrentEmail;
    this.textCurrentEmail = textCurrentEmail;
    this.textCurrentEmailTitle = textCurrentEmailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentAccountInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentAccountInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from the parent's params
    // without adding it. The explicit addView below does the attaching, only when asked.
    View root = inflater.inflate(R.layout.core_fragment_account_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentAccountInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Twelve lookups run top to bottom. If, say, edit_email and edit_password were both absent,
    // the block exits at edit_email because it comes first, and the error names only that view.
    missingId: {
      id = R.id.button_confirm_password_toggle;
      ImageButton buttonConfirmPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmPasswordToggle == null) {
        break missingId;
      }

      id = R.id.button_forgot;
      TextView buttonForgot = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgot == null) {
        break missingId;
      }

      id = R.id.button_new_password_toggle;
      ImageButton buttonNewPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewPasswordToggle == null) {
        break missingId;
      }

      id = R.id.button_password_toggle;
      ImageButton buttonPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasswordToggle == null) {
        break missingId;
      }

      id = R.id.edit_confirm_password;
      EditText editConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPassword == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_id;
      EditText editId = ViewBindings.findChildViewById(rootView, id);
      if (editId == null) {
        break missingId;
      }

      id = R.id.edit_new_password;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.group_current_email;
      // The Group is found through the same descendant search as ordinary views, so it must carry
      // this id in the layout like any widget.
      Group groupCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (groupCurrentEmail == null) {
        break missingId;
      }

      id = R.id.text_current_email;
      TextView textCurrentEmail = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentEmail == null) {
        break missingId;
      }

      id = R.id.text_current_email_title;
      TextView textCurrentEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentEmailTitle == null) {
        break missingId;
      }

      // Reaching this return means all twelve lookups were non-null. The cast still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new CoreFragmentAccountInputBinding((ConstraintLayout) rootView,
          buttonConfirmPasswordToggle, buttonForgot, buttonNewPasswordToggle, buttonPasswordToggle,
          editConfirmPassword, editEmail, editId, editNewPassword, editPassword, groupCurrentEmail,
          textCurrentEmail, textCurrentEmailTitle);
    }
    // id still holds whichever constant was assigned just before the failing lookup. This line
    // turns it into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
