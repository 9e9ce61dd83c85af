/*
 * Keeps typed references to the children of one inflated chat-row layout, built by bind after
 * inflate or from an existing root. bind searches the root for twelve required children in a fixed
 * order and stops at the first that is absent. That id is turned into a resource name for a
 * message passed to b_2.i, and null is returned. When every child is found, the private
 * constructor stores them once in final fields.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

public final class CoreItemChatBinding implements ViewBinding {
  /**
   * The only view not found by id; bind casts the root to LinearLayout when it builds the
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageSentIndicator;

  @NonNull
  public final FlexboxLayout layoutChat;

  @NonNull
  public final FrameLayout layoutContainerMediaAndCall;

  @NonNull
  public final FrameLayout layoutContainerText;

  @NonNull
  public final FrameLayout layoutGift;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textSentTime;

  @NonNull
  public final View viewContentToTimeMargin;

  @NonNull
  public final View viewIconToTextMargin;

  @NonNull
  public final View viewSentTimeToIndicatorMargin;

  @NonNull
  public final View viewStartMargin;

  /**
   * Private so construction is reached only after bind has found every child.
   */
  private CoreItemChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageSentIndicator, @NonNull FlexboxLayout layoutChat,
      @NonNull FrameLayout layoutContainerMediaAndCall,
      @NonNull FrameLayout layoutContainerText, @NonNull FrameLayout layoutGift,
      @NonNull TextView textDate, @NonNull TextView textSentTime,
      @NonNull View viewContentToTimeMargin, @NonNull View viewIconToTextMargin,
      @NonNull View viewSentTimeToIndicatorMargin, @NonNull View viewStartMargin) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.imageSentIndicator = imageSentIndicator;
    this.layoutChat = layoutChat;
    this.layoutContainerMediaAndCall = layoutContainerMediaAndCall;
    this.layoutContainerText = layoutContainerText;
    this.layoutGift = layoutGift;
    this.textDate = textDate;
    this.textSentTime = textSentTime;
    this.viewContentToTimeMargin = viewContentToTimeMargin;
    this.viewIconToTextMargin = viewIconToTextMargin;
    this.viewSentTimeToIndicatorMargin = viewSentTimeToIndicatorMargin;
    this.viewStartMargin = viewStartMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root params from parent, and the add below
    // happens only on request; attachToParent true needs a non-null parent.
    View root = inflater.inflate(2131558674, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup happens after attaching, on the same root view that was added.
    return bind(root);
  }

  @NonNull
  public static CoreItemChatBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = 2131362500;
      // The first lookup; its id is the one reported if the avatar is missing.
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = 2131362560;
      ImageView imageSentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageSentIndicator == null) {
        break missingId;
      }

      id = 2131362844;
      FlexboxLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = 2131362848;
      FrameLayout layoutContainerMediaAndCall = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerMediaAndCall == null) {
        break missingId;
      }

      id = 2131362849;
      FrameLayout layoutContainerText = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainerText == null) {
        break missingId;
      }

      id = 2131362856;
      FrameLayout layoutGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift == null) {
        break missingId;
      }

      id = 2131363461;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = 2131363535;
      TextView textSentTime = ViewBindings.findChildViewById(rootView, id);
      if (textSentTime == null) {
        break missingId;
      }

      id = 2131363650;
      View viewContentToTimeMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewContentToTimeMargin == null) {
        break missingId;
      }

      id = 2131363672;
      View viewIconToTextMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewIconToTextMargin == null) {
        break missingId;
      }

      id = 2131363688;
      View viewSentTimeToIndicatorMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewSentTimeToIndicatorMargin == null) {
        break missingId;
      }

      id = 2131363689;
      View viewStartMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewStartMargin == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all twelve lookups succeed, so a root of
      // another type throws ClassCastException only once its children were all found.
      return new CoreItemChatBinding((LinearLayout) rootView, imageAvatar, imageSentIndicator,
          layoutChat, layoutContainerMediaAndCall, layoutContainerText, layoutGift, textDate,
          textSentTime, viewContentToTimeMargin, viewIconToTextMargin,
          viewSentTimeToIndicatorMargin, viewStartMargin);
    }
    // id holds the first id whose lookup failed. For example, a missing layoutGift reports its id,
    // and the date, time and margin views were not searched.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
