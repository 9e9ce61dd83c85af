/*
 * Binds the thirteen views of the core_activity_chat layout to final fields. inflate creates the
 * tree from that layout and passes it to bind. bind finds every required child in a fixed sequence
 * and builds the object only when all are present. The one included sub-layout,
 * layout_input_block, is wrapped in CorePartChatInputBlockBinding, while every other field is the
 * found view cast to its declared widget type. A missing child ends binding at that point and is
 * reported by its resource name.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final FrameLayout frameSendGift;

  @NonNull
  public final ImageView imageNameBadge;

  @NonNull
  public final ImageView imageSendGift;

  @NonNull
  public final ImageView imageSendImage;

  @NonNull
  public final ImageView imageSendMessage;

  @NonNull
  public final RelativeLayout layoutAd;

  /**
   * layoutInput is the plain ConstraintLayout under layout_input, while layoutInputBlock below is
   * a binding object for a separate included layout.
   */
  @NonNull
  public final ConstraintLayout layoutInput;

  @NonNull
  public final CorePartChatInputBlockBinding layoutInputBlock;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is a plain View, so bind checks only that the id exists and does not require any subtype.
   */
  @NonNull
  public final View viewDummySendGift;

  /**
   * This constructor is private, so instances come only from bind, which guarantees that every
   * argument was found.
   */
  private CoreActivityChatBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editMessage,
      @NonNull FrameLayout frameSendGift, @NonNull ImageView imageNameBadge,
      @NonNull ImageView imageSendGift, @NonNull ImageView imageSendImage,
      @NonNull ImageView imageSendMessage, @NonNull RelativeLayout layoutAd,
      @NonNull ConstraintLayout layoutInput,
      @NonNull CorePartChatInputBlockBinding layoutInputBlock,
      @NonNull LinearLayout layoutMessage, @NonNull RecyclerView recycleView,
      @NonNull Toolbar toolbar, @NonNull View viewDummySendGift) {
    this.rootView = rootView;
    this.editMessage = editMessage;
    this.frameSendGift = frameSendGift;
    this.imageNameBadge = imageNameBadge;
    this.imageSendGift = imageSendGift;
    this.imageSendImage = imageSendImage;
    this.imageSendMessage = imageSendMessage;
    this.layoutAd = layoutAd;
    this.layoutInput = layoutInput;
    this.layoutInputBlock = layoutInputBlock;
    this.layoutMessage = layoutMessage;
    this.recycleView = recycleView;
    this.toolbar = toolbar;
    this.viewDummySendGift = viewDummySendGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root's layout_* attributes unresolved until it is placed
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and never attaches. The manual addView below
    // attaches, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.core_activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id at the first view that could not be
      // found. For example, if the first six views exist but layout_input does not, id is
      // R.id.layout_input and the remaining five are never looked up.
      id = R.id.edit_message;
      EditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.frame_send_gift;
      FrameLayout frameSendGift = ViewBindings.findChildViewById(rootView, id);
      if (frameSendGift == null) {
        break missingId;
      }

      id = R.id.image_name_badge;
      ImageView imageNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageNameBadge == null) {
        break missingId;
      }

      id = R.id.image_send_gift;
      ImageView imageSendGift = ViewBindings.findChildViewById(rootView, id);
      if (imageSendGift == null) {
        break missingId;
      }

      id = R.id.image_send_image;
      ImageView imageSendImage = ViewBindings.findChildViewById(rootView, id);
      if (imageSendImage == null) {
        break missingId;
      }

      id = R.id.image_send_message;
      ImageView imageSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (imageSendMessage == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      // All thirteen children are required. A layout variant that omits any one of them, this one
      // included, yields no binding at all.
      RelativeLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_input;
      ConstraintLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layout_input_block;
      // This is fetched as a plain View because only its included layout's binding is kept. That
      // binding is created immediately after the null check.
      View layoutInputBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputBlock == null) {
        break missingId;
      }
      CorePartChatInputBlockBinding binding_layoutInputBlock = CorePartChatInputBlockBinding.bind(layoutInputBlock);

      id = R.id.layout_message;
      LinearLayout layoutMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The generic lookup returns the type of the receiving variable. A view with this id that is
      // not an androidx Toolbar would fail the implicit cast here.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_dummy_send_gift;
      View viewDummySendGift = ViewBindings.findChildViewById(rootView, id);
      if (viewDummySendGift == null) {
        break missingId;
      }

      // This is reached only with all thirteen references non-null. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new CoreActivityChatBinding((ConstraintLayout) rootView, editMessage, frameSendGift,
          imageNameBadge, imageSendGift, imageSendImage, imageSendMessage, layoutAd, layoutInput,
          binding_layoutInputBlock, layoutMessage, recycleView, toolbar, viewDummySendGift);
    }
    // This runs only after a break. It turns the remembered id into its resource name for the
    // message given to b_2.i, then returns null.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
