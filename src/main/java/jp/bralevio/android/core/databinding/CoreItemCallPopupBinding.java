/*
 * Binds the call popup item layout to typed references for eighteen views: action, join and menu
 * buttons, several images, nested layouts, a member list and five texts. inflate creates
 * core_item_call_popup and passes the root to bind. bind searches sixteen children in field order
 * and stops at the first one missing; the background layout is the root itself, so it needs no
 * search. The instance only stores references. No listener, adapter or text is set here, so
 * callers must configure every view after binding.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemCallPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonAction;

  /**
   * A MaterialButton, unlike the other buttons, which are plain ImageViews, so casts on these
   * fields must match their declared types.
   */
  @NonNull
  public final MaterialButton buttonJoin;

  @NonNull
  public final ImageView buttonMenu;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageCover;

  /**
   * The same object as rootView. See bind, where it is taken from the root without a lookup.
   */
  @NonNull
  public final FrameLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final RelativeLayout layoutClose;

  /**
   * A nested ConstraintLayout found by id under the FrameLayout root. It is distinct from the
   * root.
   */
  @NonNull
  public final ConstraintLayout layoutPopup;

  /**
   * Returned as found; bind sets neither an adapter nor a layout manager, so the caller must
   * supply both before items appear.
   */
  @NonNull
  public final RecyclerView recyclerMembers;

  @NonNull
  public final TextView textCallSubtitle;

  @NonNull
  public final TextView textCallTitle;

  @NonNull
  public final TextView textCallUsername;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textTopic;

  private CoreItemCallPopupBinding(@NonNull FrameLayout rootView, @NonNull ImageView buttonAction,
      @NonNull MaterialButton buttonJoin, @NonNull ImageView buttonMenu,
      @NonNull ImageView imageAvatar, @NonNull ImageView imageCategory,
      @NonNull ImageView imageClose, @NonNull ImageView imageCover,
      @NonNull FrameLayout layoutBackground, @NonNull LinearLayout layoutCategory,
      @NonNull RelativeLayout layoutClose, @NonNull ConstraintLayout layoutPopup,
      @NonNull RecyclerView recyclerMembers, @NonNull TextView textCallSubtitle,
      @NonNull TextView textCallTitle, @NonNull TextView textCallUsername,
      @NonNull TextView textCategory, @NonNull TextView textTopic) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonJoin = buttonJoin;
    this.buttonMenu = buttonMenu;
    this.imageAvatar = imageAvatar;
    this.imageCategory = imageCategory;
    this.imageClose = imageClose;
    this.imageCover = imageCover;
    this.layoutBackground = layoutBackground;
    this.layoutCategory = layoutCategory;
    this.layoutClose = layoutClose;
    this.layoutPopup = layoutPopup;
    this.recyclerMembers = recyclerMembers;
    this.textCallSubtitle = textCallSubtitle;
    this.textCallTitle = textCallTitle;
    this.textCallUsername = textCallUsername;
    this.textCategory = textCategory;
    this.textTopic = textTopic;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, which is also layoutBackground.
    return rootView;
  }

  @NonNull
  public static CoreItemCallPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout parameters until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemCallPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_call_popup, parent, false);
    // Attachment happens only after inflation and needs a non-null parent. With null, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemCallPopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break names the right view. For example, if
      // image_cover is missing, six lookups succeed, id equals R.id.image_cover, and the nine
      // later views are never searched.
      id = R.id.button_action;
      ImageView buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_join;
      MaterialButton buttonJoin = ViewBindings.findChildViewById(rootView, id);
      if (buttonJoin == null) {
        break missingId;
      }

      id = R.id.button_menu;
      ImageView buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_category;
      ImageView imageCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageCategory == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_cover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      // The root is cast directly rather than searched. The cast throws ClassCastException if the
      // root is not a FrameLayout, and id keeps R.id.image_cover, which is not read unless a later
      // lookup fails.
      FrameLayout layoutBackground = (FrameLayout) rootView;

      id = R.id.layout_category;
      LinearLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_close;
      RelativeLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      // The inner popup container is searched like any other child. It is required, so its absence
      // ends binding here.
      id = R.id.layout_popup;
      ConstraintLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      // A missing list here is reported before any of the five text views are checked.
      id = R.id.recycler_members;
      RecyclerView recyclerMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMembers == null) {
        break missingId;
      }

      id = R.id.text_call_subtitle;
      TextView textCallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCallSubtitle == null) {
        break missingId;
      }

      id = R.id.text_call_title;
      TextView textCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCallTitle == null) {
        break missingId;
      }

      id = R.id.text_call_username;
      TextView textCallUsername = ViewBindings.findChildViewById(rootView, id);
      if (textCallUsername == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      // The last lookup; reaching the return means all sixteen searched views were found.
      id = R.id.text_topic;
      TextView textTopic = ViewBindings.findChildViewById(rootView, id);
      if (textTopic == null) {
        break missingId;
      }

      // rootView and layoutBackground are passed as the same FrameLayout. Argument order must
      // match the constructor, since many parameters share the ImageView and TextView types and a
      // swap would still compile.
      return new CoreItemCallPopupBinding((FrameLayout) rootView, buttonAction, buttonJoin,
          buttonMenu, imageAvatar, imageCategory, imageClose, imageCover, layoutBackground,
          layoutCategory, layoutClose, layoutPopup, recyclerMembers, textCallSubtitle, textCallTitle,
          textCallUsername, textCategory, textTopic);
    }
    // getResourceName maps the failing id to its full resource name for the message. If b_2.i
    // returns, bind returns null, and inflate passes that null on to its caller.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
