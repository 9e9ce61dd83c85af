/*
 * Holds typed references to the views of the core_part_call_buttons layout: ten call control
 * icons, two nested gift ConstraintLayouts each paired with a badge text, and two plain anchor
 * views, all under a ConstraintLayout root. inflate builds the view tree and hands its root to
 * bind, which resolves all sixteen children by id in declaration order. bind creates an instance
 * only when every child exists, and the private constructor copies them into final fields. Callers
 * then read the views straight from the fields instead of repeating findViewById calls on the
 * tree.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CorePartCallButtonsBinding implements ViewBinding {
  /**
   * Root of core_part_call_buttons, returned by getRoot; unlike the dialog binding, the root is
   * not also exposed as a named public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonAccept;

  @NonNull
  public final ImageView buttonBgm;

  @NonNull
  public final ImageView buttonGift;

  @NonNull
  public final ImageView buttonGiftConferenceCall;

  @NonNull
  public final ImageView buttonHang;

  @NonNull
  public final ImageView buttonLock;

  @NonNull
  public final ImageView buttonMicOff;

  @NonNull
  public final ImageView buttonSpeakerOn;

  @NonNull
  public final ImageView buttonSwitchCamera;

  @NonNull
  public final ImageView buttonVideo;

  /**
   * Looked up as a child, not taken from the root, so it is a nested ConstraintLayout distinct
   * from rootView; layoutGiftConferenceCall is found the same way.
   */
  @NonNull
  public final ConstraintLayout layoutGift;

  @NonNull
  public final ConstraintLayout layoutGiftConferenceCall;

  /**
   * Found by its own id like every other child; bind fails if it is absent even when the gift
   * layout around it exists.
   */
  @NonNull
  public final TextView textNewBadgeGift;

  @NonNull
  public final TextView textNewBadgeGiftConferenceCall;

  /**
   * Typed as plain View, so bind accepts any view class under this id and the assignment can never
   * throw ClassCastException; the same holds for viewTopButtonsAnchor2.
   */
  @NonNull
  public final View viewTopButtonsAnchor;

  @NonNull
  public final View viewTopButtonsAnchor2;

  /**
   * Private, so instances come only from bind, which passes a found view for every argument before
   * calling it.
   */
  private CorePartCallButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonAccept, @NonNull ImageView buttonBgm, @NonNull ImageView buttonGift,
      @NonNull ImageView buttonGiftConferenceCall, @NonNull ImageView buttonHang,
      @NonNull ImageView buttonLock, @NonNull ImageView buttonMicOff,
      @NonNull ImageView buttonSpeakerOn, @NonNull ImageView buttonSwitchCamera,
      @NonNull ImageView buttonVideo, @NonNull ConstraintLayout layoutGift,
      @NonNull ConstraintLayout layoutGiftConferenceCall, @NonNull TextView textNewBadgeGift,
      @NonNull TextView textNewBadgeGiftConferenceCall, @NonNull View viewTopButtonsAnchor,
      @NonNull View viewTopButtonsAnchor2) {
    this.rootView = rootView;
    this.buttonAccept = buttonAccept;
    this.buttonBgm = buttonBgm;
    this.buttonGift = buttonGift;
    this.buttonGiftConferenceCall = buttonGiftConferenceCall;
    this.buttonHang = buttonHang;
    this.buttonLock = buttonLock;
    this.buttonMicOff = buttonMicOff;
    this.buttonSpeakerOn = buttonSpeakerOn;
    this.buttonSwitchCamera = buttonSwitchCamera;
    this.buttonVideo = buttonVideo;
    this.layoutGift = layoutGift;
    this.layoutGiftConferenceCall = layoutGiftConferenceCall;
    this.textNewBadgeGift = textNewBadgeGift;
    this.textNewBadgeGiftConferenceCall = textNewBadgeGiftConferenceCall;
    this.viewTopButtonsAnchor = viewTopButtonsAnchor;
    this.viewTopButtonsAnchor2 = viewTopButtonsAnchor2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartCallButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartCallButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so parent only supplies layout params; attaching is done below. With
    // attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.core_part_call_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartCallButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order and stop at the first absent view, so id holds exactly one
    // missing id. For example, if the first fifteen lookups succeed and viewTopButtonsAnchor2 is
    // absent, id is R.id.viewTopButtonsAnchor2 when the block is left.
    missingId: {
      id = R.id.buttonAccept;
      // The declared type is enforced at the assignment; a view with this id but another class
      // throws ClassCastException rather than yielding null.
      ImageView buttonAccept = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccept == null) {
        break missingId;
      }

      id = R.id.buttonBgm;
      ImageView buttonBgm = ViewBindings.findChildViewById(rootView, id);
      if (buttonBgm == null) {
        break missingId;
      }

      id = R.id.buttonGift;
      ImageView buttonGift = ViewBindings.findChildViewById(rootView, id);
      if (buttonGift == null) {
        break missingId;
      }

      id = R.id.buttonGiftConferenceCall;
      ImageView buttonGiftConferenceCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonGiftConferenceCall == null) {
        break missingId;
      }

      id = R.id.buttonHang;
      ImageView buttonHang = ViewBindings.findChildViewById(rootView, id);
      if (buttonHang == null) {
        break missingId;
      }

      id = R.id.buttonLock;
      ImageView buttonLock = ViewBindings.findChildViewById(rootView, id);
      if (buttonLock == null) {
        break missingId;
      }

      id = R.id.buttonMicOff;
      ImageView buttonMicOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonMicOff == null) {
        break missingId;
      }

      id = R.id.buttonSpeakerOn;
      ImageView buttonSpeakerOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpeakerOn == null) {
        break missingId;
      }

      id = R.id.buttonSwitchCamera;
      ImageView buttonSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwitchCamera == null) {
        break missingId;
      }

      id = R.id.buttonVideo;
      ImageView buttonVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideo == null) {
        break missingId;
      }

      id = R.id.layoutGift;
      // Declared as ConstraintLayout, so a view with this id of any other class fails at this
      // assignment, not at the null check below.
      ConstraintLayout layoutGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift == null) {
        break missingId;
      }

      id = R.id.layoutGiftConferenceCall;
      ConstraintLayout layoutGiftConferenceCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftConferenceCall == null) {
        break missingId;
      }

      id = R.id.textNewBadgeGift;
      TextView textNewBadgeGift = ViewBindings.findChildViewById(rootView, id);
      if (textNewBadgeGift == null) {
        break missingId;
      }

      id = R.id.textNewBadgeGiftConferenceCall;
      TextView textNewBadgeGiftConferenceCall = ViewBindings.findChildViewById(rootView, id);
      if (textNewBadgeGiftConferenceCall == null) {
        break missingId;
      }

      id = R.id.viewTopButtonsAnchor;
      View viewTopButtonsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewTopButtonsAnchor == null) {
        break missingId;
      }

      id = R.id.viewTopButtonsAnchor2;
      View viewTopButtonsAnchor2 = ViewBindings.findChildViewById(rootView, id);
      if (viewTopButtonsAnchor2 == null) {
        break missingId;
      }

      // The root is cast only here, after all sixteen lookups; a root that is not a
      // ConstraintLayout fails at this cast even though every child was found.
      return new CorePartCallButtonsBinding((ConstraintLayout) rootView, buttonAccept, buttonBgm,
          buttonGift, buttonGiftConferenceCall, buttonHang, buttonLock, buttonMicOff,
          buttonSpeakerOn, buttonSwitchCamera, buttonVideo, layoutGift, layoutGiftConferenceCall,
          textNewBadgeGift, textNewBadgeGiftConferenceCall, viewTopButtonsAnchor,
          viewTopButtonsAnchor2);
    }
    // Because lookups stop at the first miss, the message names only one id even if several views
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
