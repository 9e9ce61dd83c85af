/*
 * Collects the views of the core_activity_profile_setting layout, a LinearLayout root with a
 * toolbar, an avatar image and profile-icon button, nickname, age, place and biography EditTexts,
 * a gender selector container and label texts. inflate creates the tree and passes its root to
 * bind, which can also be used on a root that was inflated elsewhere. bind looks up eleven
 * children by id in order and fills the field layout from the root itself rather than by a lookup,
 * so layout and getRoot return the same view. On the first missing child it sends that child's
 * resource name to b_2.i and returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityProfileSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonProfileIcon;

  @NonNull
  public final LinearLayout containerPlace;

  @NonNull
  public final EditText editAge;

  @NonNull
  public final EditText editBiography;

  @NonNull
  public final EditText editNickname;

  @NonNull
  public final EditText editPlace;

  @NonNull
  public final ImageView imageAvatar;

  /**
   * Set from the root view in bind, never from a child lookup, so it is the same object as the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final FrameLayout layoutGenderSelection;

  @NonNull
  public final TextView textBiography;

  @NonNull
  public final TextView textGender;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this private constructor, once every required view has been found.
   */
  private CoreActivityProfileSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonProfileIcon, @NonNull LinearLayout containerPlace,
      @NonNull EditText editAge, @NonNull EditText editBiography, @NonNull EditText editNickname,
      @NonNull EditText editPlace, @NonNull ImageView imageAvatar, @NonNull LinearLayout layout,
      @NonNull FrameLayout layoutGenderSelection, @NonNull TextView textBiography,
      @NonNull TextView textGender, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonProfileIcon = buttonProfileIcon;
    this.containerPlace = containerPlace;
    this.editAge = editAge;
    this.editBiography = editBiography;
    this.editNickname = editNickname;
    this.editPlace = editPlace;
    this.imageAvatar = imageAvatar;
    this.layout = layout;
    this.layoutGenderSelection = layoutGenderSelection;
    this.textBiography = textBiography;
    this.textGender = textGender;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so the root has no container layout parameters until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflating with false keeps root equal to the layout's LinearLayout root, which bind
    // casts and searches; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.core_activity_profile_setting, parent, false);
    // If this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityProfileSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first null, so id then names the first missing
      // view.
      id = R.id.buttonProfileIcon;
      LinearLayout buttonProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfileIcon == null) {
        break missingId;
      }

      id = R.id.containerPlace;
      LinearLayout containerPlace = ViewBindings.findChildViewById(rootView, id);
      if (containerPlace == null) {
        break missingId;
      }

      id = R.id.editAge;
      EditText editAge = ViewBindings.findChildViewById(rootView, id);
      if (editAge == null) {
        break missingId;
      }

      id = R.id.editBiography;
      EditText editBiography = ViewBindings.findChildViewById(rootView, id);
      if (editBiography == null) {
        break missingId;
      }

      id = R.id.editNickname;
      EditText editNickname = ViewBindings.findChildViewById(rootView, id);
      if (editNickname == null) {
        break missingId;
      }

      id = R.id.editPlace;
      EditText editPlace = ViewBindings.findChildViewById(rootView, id);
      if (editPlace == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      // Unlike the other fields, this one is taken from rootView by a cast instead of a child
      // lookup; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.layoutGenderSelection;
      FrameLayout layoutGenderSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenderSelection == null) {
        break missingId;
      }

      id = R.id.textBiography;
      TextView textBiography = ViewBindings.findChildViewById(rootView, id);
      if (textBiography == null) {
        break missingId;
      }

      id = R.id.textGender;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the root field, giving the same object as layout.
      return new CoreActivityProfileSettingBinding((LinearLayout) rootView, buttonProfileIcon,
          containerPlace, editAge, editBiography, editNickname, editPlace, imageAvatar, layout,
          layoutGenderSelection, textBiography, textGender, toolbar);
    }
    // id is the value set just before the failed lookup, so its resource name is the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
