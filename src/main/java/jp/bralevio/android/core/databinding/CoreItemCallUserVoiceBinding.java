/*
 * Keeps typed references to the views of one inflated call-user layout, so callers read fields
 * instead of repeating lookups. Both inflate overloads end in bind, and callers with an already
 * inflated root can call bind directly. bind looks up each required child by id in a fixed order
 * and builds an instance only when every lookup succeeds. If a child is missing, it turns that id
 * into its resource name, passes a message to b_2.i and returns null instead of a binding.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoreItemCallUserVoiceBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind passes the same root object as
   * layoutCallUser, so both refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundImageMute;

  @NonNull
  public final View backgroundImageMuteVideo;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView imageMute;

  @NonNull
  public final ImageView imageMuteVideo;

  @NonNull
  public final ImageView imagePlaceholderCallVoice;

  @NonNull
  public final ConstraintLayout layoutCallUser;

  @NonNull
  public final RecyclerView recyclerReceiveGift;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textName;

  @NonNull
  public final View viewCallWaitingRipple;

  @NonNull
  public final View viewVideoCallRipple;

  @NonNull
  public final View viewVoiceCallRipple;

  /**
   * Private so instances come only from bind, after every argument has already been found
   * non-null.
   */
  private CoreItemCallUserVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundImageMute, @NonNull View backgroundImageMuteVideo,
      @NonNull FrameLayout imageLayout, @NonNull ImageView imageMute,
      @NonNull ImageView imageMuteVideo, @NonNull ImageView imagePlaceholderCallVoice,
      @NonNull ConstraintLayout layoutCallUser, @NonNull RecyclerView recyclerReceiveGift,
      @NonNull TextView textMessage, @NonNull TextView textName, @NonNull View viewCallWaitingRipple,
      @NonNull View viewVideoCallRipple, @NonNull View viewVoiceCallRipple) {
    this.rootView = rootView;
    this.backgroundImageMute = backgroundImageMute;
    this.backgroundImageMuteVideo = backgroundImageMuteVideo;
    this.imageLayout = imageLayout;
    this.imageMute = imageMute;
    this.imageMuteVideo = imageMuteVideo;
    this.imagePlaceholderCallVoice = imagePlaceholderCallVoice;
    this.layoutCallUser = layoutCallUser;
    this.recyclerReceiveGift = recyclerReceiveGift;
    this.textMessage = textMessage;
    this.textName = textName;
    this.viewCallWaitingRipple = viewCallWaitingRipple;
    this.viewVideoCallRipple = viewVideoCallRipple;
    this.viewVoiceCallRipple = viewVoiceCallRipple;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemCallUserVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemCallUserVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent still supplies layout params while the add
    // happens below; attachToParent true requires a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(2131558673, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the returned fields point into the same tree that now sits
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static CoreItemCallUserVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = 2131361998;
      // A null here ends the search at once, and none of the later views are looked up.
      View backgroundImageMute = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageMute == null) {
        break missingId;
      }

      id = 2131361999;
      View backgroundImageMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageMuteVideo == null) {
        break missingId;
      }

      id = 2131362537;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = 2131362543;
      ImageView imageMute = ViewBindings.findChildViewById(rootView, id);
      if (imageMute == null) {
        break missingId;
      }

      id = 2131362544;
      ImageView imageMuteVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageMuteVideo == null) {
        break missingId;
      }

      id = 2131362547;
      ImageView imagePlaceholderCallVoice = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaceholderCallVoice == null) {
        break missingId;
      }

      // Taken from the root itself rather than searched for, so it can never be the missing view
      // and sets no id; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layoutCallUser = (ConstraintLayout) rootView;

      id = 2131363279;
      RecyclerView recyclerReceiveGift = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReceiveGift == null) {
        break missingId;
      }

      id = 2131363510;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = 2131363512;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = 2131363648;
      View viewCallWaitingRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewCallWaitingRipple == null) {
        break missingId;
      }

      id = 2131363698;
      View viewVideoCallRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewVideoCallRipple == null) {
        break missingId;
      }

      id = 2131363699;
      View viewVoiceCallRipple = ViewBindings.findChildViewById(rootView, id);
      if (viewVoiceCallRipple == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new CoreItemCallUserVoiceBinding((ConstraintLayout) rootView, backgroundImageMute,
          backgroundImageMuteVideo, imageLayout, imageMute, imageMuteVideo,
          imagePlaceholderCallVoice, layoutCallUser, recyclerReceiveGift, textMessage, textName,
          viewCallWaitingRipple, viewVideoCallRipple, viewVoiceCallRipple);
    }
    // id still holds the first failed id. For example, if textName is absent, id is the value set
    // just before its lookup, and the three ripple views were never searched; getResourceName
    // throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
