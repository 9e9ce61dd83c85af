/*
 * Wraps one inflated core_item_post view tree and keeps direct references to its 30 required child
 * views, so callers can reach them without repeated lookups. Both inflate overloads build the tree
 * from R.layout.core_item_post and hand its root to bind. bind can also be called on a root that
 * was inflated somewhere else. bind resolves every child ID in a fixed order and calls the private
 * constructor only when all of them are found. The fields are final, so a binding stays tied to
 * the one tree it was built from.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import jp.bralevio.android.core.R;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot without knowing which
 * layout produced it.
 */
public final class CoreItemPostBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is a view that bind found under the root by the R.id value of the same name.
   * All are final and, once bind succeeds, non-null.
   */
  @NonNull
  public final MaterialButton buttonReplyInfo;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageLike;

  /**
   * Declared as LottieAnimationView, so the view with this ID must be of that class. Otherwise the
   * implicit cast of the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView imageLikeAnimation;

  @NonNull
  public final ImageView imagePostingRemove;

  @NonNull
  public final ImageView imagePostingResend;

  @NonNull
  public final ImageView imageReply;

  @NonNull
  public final ImageView imageReport;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutLike;

  @NonNull
  public final ConstraintLayout layoutPostingFail;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textLikeCount;

  @NonNull
  public final TextView textLikersCount;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textPostText;

  @NonNull
  public final TextView textReplyCount;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final LinearLayout viewContent;

  /**
   * Fields typed as plain View accept any widget class, so only the ID matters for them.
   */
  @NonNull
  public final View viewConversationLineBottom;

  @NonNull
  public final View viewConversationLineTop;

  @NonNull
  public final View viewItemDivider;

  @NonNull
  public final View viewLikersCountDivider;

  @NonNull
  public final LinearLayout viewPostContent;

  @NonNull
  public final View viewPostingCover;

  /**
   * Private so that bind is the only way in, and every argument has already been checked for null.
   * The arguments follow the same order as the lookups in bind.
   */
  private CoreItemPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonReplyInfo, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageCategory, @NonNull ImageView imageDelete, @NonNull ImageView imageLike,
      @NonNull LottieAnimationView imageLikeAnimation, @NonNull ImageView imagePostingRemove,
      @NonNull ImageView imagePostingResend, @NonNull ImageView imageReply,
      @NonNull ImageView imageReport, @NonNull LinearLayout layoutCategory,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutLike,
      @NonNull ConstraintLayout layoutPostingFail, @NonNull LinearProgressIndicator progress,
      @NonNull TextView status, @NonNull TextView textCategory, @NonNull TextView textLikeCount,
      @NonNull TextView textLikersCount, @NonNull TextView textNickname,
      @NonNull TextView textPostText, @NonNull TextView textReplyCount, @NonNull TextView textTime,
      @NonNull LinearLayout viewContent, @NonNull View viewConversationLineBottom,
      @NonNull View viewConversationLineTop, @NonNull View viewItemDivider,
      @NonNull View viewLikersCountDivider, @NonNull LinearLayout viewPostContent,
      @NonNull View viewPostingCover) {
    // The constructor only stores references and changes nothing in the tree, so building a
    // binding has no visible effect.
    this.rootView = rootView;
    this.buttonReplyInfo = buttonReplyInfo;
    this.imageAvatar = imageAvatar;
    this.imageCategory = imageCategory;
    this.imageDelete = imageDelete;
    this.imageLike = imageLike;
    this.imageLikeAnimation = imageLikeAnimation;
    this.imagePostingRemove = imagePostingRemove;
    this.imagePostingResend = imagePostingResend;
    this.imageReply = imageReply;
    this.imageReport = imageReport;
    this.layoutCategory = layoutCategory;
    this.layoutContent = layoutContent;
    this.layoutLike = layoutLike;
    this.layoutPostingFail = layoutPostingFail;
    this.progress = progress;
    this.status = status;
    this.textCategory = textCategory;
    this.textLikeCount = textLikeCount;
    this.textLikersCount = textLikersCount;
    this.textNickname = textNickname;
    this.textPostText = textPostText;
    this.textReplyCount = textReplyCount;
    this.textTime = textTime;
    this.viewContent = viewContent;
    this.viewConversationLineBottom = viewConversationLineBottom;
    this.viewConversationLineTop = viewConversationLineTop;
    this.viewItemDivider = viewItemDivider;
    this.viewLikersCountDivider = viewLikersCountDivider;
    this.viewPostContent = viewPostContent;
    this.viewPostingCover = viewPostingCover;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a new inflation.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false to the other overload, so the root gets no
   * container layout params and the null parent never reaches addView.
   */
  @NonNull
  public static CoreItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout's own root rather than parent.
    // Passing parent still lets the inflater generate layout params for the root from it.
    View root = inflater.inflate(R.layout.core_item_post, parent, false);
    // Attaching by hand keeps root pointing at the item view. parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the root goes through the same bind lookup.
    return bind(root);
  }

  @NonNull
  public static CoreItemPostBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the ID that was not found. For example, if textNickname is absent, id equals
    // R.id.textNickname when control leaves the block.
    missingId: {
      // id is overwritten before each lookup, so only the first missing view is reported even when
      // several are absent.
      id = R.id.buttonReplyInfo;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID. The result is then cast to the declared local type.
      MaterialButton buttonReplyInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonReplyInfo == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageCategory;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.imageDelete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.imageLike;
      ImageView imageLike = ViewBindings.findChildViewById(rootView, id);
      if (imageLike == null) {
        break missingId;
      }

      id = R.id.imageLikeAnimation;
      LottieAnimationView imageLikeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imageLikeAnimation == null) {
        break missingId;
      }

      id = R.id.imagePostingRemove;
      ImageView imagePostingRemove = ViewBindings.findChildViewById(rootView, id);
      if (imagePostingRemove == null) {
        break missingId;
      }

      id = R.id.imagePostingResend;
      ImageView imagePostingResend = ViewBindings.findChildViewById(rootView, id);
      if (imagePostingResend == null) {
        break missingId;
      }

      id = R.id.imageReply;
      ImageView imageReply = ViewBindings.findChildViewById(rootView, id);
      if (imageReply == null) {
        break missingId;
      }

      id = R.id.imageReport;
      ImageView imageReport = ViewBindings.findChildViewById(rootView, id);
      if (imageReport == null) {
        break missingId;
      }

      id = R.id.layoutCategory;
      LinearLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutLike;
      ConstraintLayout layoutLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutLike == null) {
        break missingId;
      }

      id = R.id.layoutPostingFail;
      ConstraintLayout layoutPostingFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostingFail == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textLikeCount;
      TextView textLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (textLikeCount == null) {
        break missingId;
      }

      id = R.id.textLikersCount;
      TextView textLikersCount = ViewBindings.findChildViewById(rootView, id);
      if (textLikersCount == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.textPostText;
      TextView textPostText = ViewBindings.findChildViewById(rootView, id);
      if (textPostText == null) {
        break missingId;
      }

      id = R.id.textReplyCount;
      TextView textReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (textReplyCount == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.viewContent;
      LinearLayout viewContent = ViewBindings.findChildViewById(rootView, id);
      if (viewContent == null) {
        break missingId;
      }

      id = R.id.viewConversationLineBottom;
      View viewConversationLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewConversationLineBottom == null) {
        break missingId;
      }

      id = R.id.viewConversationLineTop;
      View viewConversationLineTop = ViewBindings.findChildViewById(rootView, id);
      if (viewConversationLineTop == null) {
        break missingId;
      }

      id = R.id.viewItemDivider;
      View viewItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewItemDivider == null) {
        break missingId;
      }

      id = R.id.viewLikersCountDivider;
      View viewLikersCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewLikersCountDivider == null) {
        break missingId;
      }

      id = R.id.viewPostContent;
      LinearLayout viewPostContent = ViewBindings.findChildViewById(rootView, id);
      if (viewPostContent == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every local is non-null and the constructor call
      // below is reached.
      id = R.id.viewPostingCover;
      View viewPostingCover = ViewBindings.findChildViewById(rootView, id);
      if (viewPostingCover == null) {
        break missingId;
      }

      // Reached only when all 30 lookups found a view. The cast requires rootView itself to be a
      // ConstraintLayout; any other root class throws ClassCastException here.
      return new CoreItemPostBinding((ConstraintLayout) rootView, buttonReplyInfo, imageAvatar,
          imageCategory, imageDelete, imageLike, imageLikeAnimation, imagePostingRemove,
          imagePostingResend, imageReply, imageReport, layoutCategory, layoutContent, layoutLike,
          layoutPostingFail, progress, status, textCategory, textLikeCount, textLikersCount,
          textNickname, textPostText, textReplyCount, textTime, viewContent,
          viewConversationLineBottom, viewConversationLineTop, viewItemDivider,
          viewLikersCountDivider, viewPostContent, viewPostingCover);
    }
    // Converts the numeric ID saved in id into its resource name for the message. The local reuses
    // the label's name, which Java permits because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // If b_2.i returns normally, bind then ends by returning null instead of a binding.
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
