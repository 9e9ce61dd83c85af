/*
 * Wraps one profile item layout rooted in a ConstraintLayout, holding action and chat buttons,
 * avatar and badge images, text views for nickname, bio, status and post, follower and following
 * counts, a count group and two divider views. The inflate overloads inflate the layout,
 * optionally attach it, and call bind. bind checks every child in constructor order and returns a
 * binding only when all fifteen are present. The missing-view message names the first absent
 * child.
 */
package com.beldaza.flatalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class MyItemProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final MaterialButton buttonChat;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references; here it is only
   * found and stored like any other child.
   */
  @NonNull
  public final Group groupCounts;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageIdCardCheckBadge;

  @NonNull
  public final ImageView imageOnline;

  @NonNull
  public final ImageView imageVipBadge;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textFollowersCount;

  @NonNull
  public final TextView textFollowingsCount;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textPostsCount;

  @NonNull
  public final TextView textStatus;

  /**
   * Typed as plain View, so any view class under this id satisfies the binding.
   */
  @NonNull
  public final View viewDividerFollowingsCount;

  @NonNull
  public final View viewDividerPostsCount;

  private MyItemProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull MaterialButton buttonChat,
      @NonNull Group groupCounts, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageIdCardCheckBadge, @NonNull ImageView imageOnline,
      @NonNull ImageView imageVipBadge, @NonNull TextView textBio,
      @NonNull TextView textFollowersCount, @NonNull TextView textFollowingsCount,
      @NonNull TextView textNickname, @NonNull TextView textPostsCount,
      @NonNull TextView textStatus, @NonNull View viewDividerFollowingsCount,
      @NonNull View viewDividerPostsCount) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonChat = buttonChat;
    this.groupCounts = groupCounts;
    this.imageAvatar = imageAvatar;
    this.imageIdCardCheckBadge = imageIdCardCheckBadge;
    this.imageOnline = imageOnline;
    this.imageVipBadge = imageVipBadge;
    this.textBio = textBio;
    this.textFollowersCount = textFollowersCount;
    this.textFollowingsCount = textFollowingsCount;
    this.textNickname = textNickname;
    this.textPostsCount = textPostsCount;
    this.textStatus = textStatus;
    this.viewDividerFollowingsCount = viewDividerFollowingsCount;
    this.viewDividerPostsCount = viewDividerPostsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the manual addView below is the single place
    // attachment can happen.
    View root = inflater.inflate(2131558926, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyItemProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Fifteen lookups run in the order of the constructor's parameters; any null breaks out with
    // id holding that view's id, and later views are not checked.
    missingId: {
      id = 2131362096;
      // findChildViewById returns the generic type the caller asks for, so a view with this id
      // that is not a MaterialButton fails with ClassCastException here rather than being treated
      // as missing.
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = 2131362107;
      MaterialButton buttonChat = ViewBindings.findChildViewById(rootView, id);
      if (buttonChat == null) {
        break missingId;
      }

      id = 2131362416;
      Group groupCounts = ViewBindings.findChildViewById(rootView, id);
      if (groupCounts == null) {
        break missingId;
      }

      // This is the same id value that MyActivityProfileSettingBinding looks up for its
      // imageAvatar.
      id = 2131362500;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = 2131362528;
      ImageView imageIdCardCheckBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageIdCardCheckBadge == null) {
        break missingId;
      }

      id = 2131362546;
      ImageView imageOnline = ViewBindings.findChildViewById(rootView, id);
      if (imageOnline == null) {
        break missingId;
      }

      id = 2131362577;
      ImageView imageVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageVipBadge == null) {
        break missingId;
      }

      id = 2131363433;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = 2131363481;
      TextView textFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (textFollowersCount == null) {
        break missingId;
      }

      id = 2131363482;
      TextView textFollowingsCount = ViewBindings.findChildViewById(rootView, id);
      if (textFollowingsCount == null) {
        break missingId;
      }

      id = 2131363515;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = 2131363527;
      TextView textPostsCount = ViewBindings.findChildViewById(rootView, id);
      if (textPostsCount == null) {
        break missingId;
      }

      id = 2131363542;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = 2131363661;
      // Declared as View, so no cast can fail here: only absence of the id breaks out.
      View viewDividerFollowingsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerFollowingsCount == null) {
        break missingId;
      }

      id = 2131363667;
      View viewDividerPostsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerPostsCount == null) {
        break missingId;
      }

      // Succeeds only if the root is a ConstraintLayout; otherwise the cast throws even though
      // every child was found.
      return new MyItemProfileBinding((ConstraintLayout) rootView, buttonAction, buttonChat,
          groupCounts, imageAvatar, imageIdCardCheckBadge, imageOnline, imageVipBadge, textBio,
          textFollowersCount, textFollowingsCount, textNickname, textPostsCount, textStatus,
          viewDividerFollowingsCount, viewDividerPostsCount);
    }
    // Reached only through a break. If, say, textStatus is the first absent view, the twelve
    // lookups before it succeeded and id holds the value assigned just before its lookup;
    // getResourceName renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
