/*
 * Binds the views of a LinearLayout-rooted profile settings layout: a toolbar, an avatar image, a
 * profile icon button, edit fields for nickname, age, place and biography, text labels and a
 * gender selection frame. The inflate overloads inflate the layout and pass the result to bind.
 * bind fetches each required child in constructor order, bails out at the first missing one, and
 * otherwise constructs the binding. The root view is exposed twice, through getRoot and through
 * the public layout field, both pointing at the same object.
 */
package com.beldaza.flatalk.databinding;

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

public final class MyActivityProfileSettingBinding implements ViewBinding {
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
   * Not a separate child: bind fills this with the root view itself, so layout == getRoot() for
   * every instance.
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

  private MyActivityProfileSettingBinding(@NonNull LinearLayout rootView,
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
  public static MyActivityProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyActivityProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach; the parent only supplies layout parameters, and the
    // view is added to it in the next step only when attachToParent is true.
    View root = inflater.inflate(2131558924, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyActivityProfileSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each failed lookup exits this block with id left at the missing view's id, so only the first
    // absent view in this order is reported, even if several are missing.
    missingId: {
      id = 2131362138;
      LinearLayout buttonProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonProfileIcon == null) {
        break missingId;
      }

      id = 2131362213;
      LinearLayout containerPlace = ViewBindings.findChildViewById(rootView, id);
      if (containerPlace == null) {
        break missingId;
      }

      id = 2131362283;
      EditText editAge = ViewBindings.findChildViewById(rootView, id);
      if (editAge == null) {
        break missingId;
      }

      id = 2131362284;
      EditText editBiography = ViewBindings.findChildViewById(rootView, id);
      if (editBiography == null) {
        break missingId;
      }

      id = 2131362294;
      EditText editNickname = ViewBindings.findChildViewById(rootView, id);
      if (editNickname == null) {
        break missingId;
      }

      id = 2131362297;
      EditText editPlace = ViewBindings.findChildViewById(rootView, id);
      if (editPlace == null) {
        break missingId;
      }

      id = 2131362500;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's descendants and never the root itself,
      // so the root is taken by a direct cast instead. The cast runs before the later lookups and
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = 2131362855;
      FrameLayout layoutGenderSelection = ViewBindings.findChildViewById(rootView, id);
      if (layoutGenderSelection == null) {
        break missingId;
      }

      id = 2131363434;
      TextView textBiography = ViewBindings.findChildViewById(rootView, id);
      if (textBiography == null) {
        break missingId;
      }

      id = 2131363483;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      id = 2131363604;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and layout end up referencing
      // the same view.
      return new MyActivityProfileSettingBinding((LinearLayout) rootView, buttonProfileIcon,
          containerPlace, editAge, editBiography, editNickname, editPlace, imageAvatar, layout,
          layoutGenderSelection, textBiography, textGender, toolbar);
    }
    // Reached only through a break. For example, if editBiography is the first absent view, the
    // lookups for buttonProfileIcon through editAge have succeeded and id still holds the value
    // assigned just before editBiography's lookup; getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
