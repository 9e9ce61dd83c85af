/*
 * Wraps the core_item_ad_slot_defalut layout, a ConstraintLayout root with ten required children:
 * an action MaterialButton, icon and info views, two media containers, four TextViews and a
 * divider View. bind resolves them one by one in field order and hands all ten plus the root to
 * the private constructor, so a binding never exists with a field unset. A view with an ID in the
 * layout is exposed here only if it has a field, a lookup and a constructor argument together.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link ConstraintLayout} layout file <b>core_item_ad_slot_defalut.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonAction</td><td>@id/buttonAction</td></tr>
 *     <tr><td>#imageIcon</td><td>@id/imageIcon</td></tr>
 *     <tr><td>#imageInfo</td><td>@id/imageInfo</td></tr>
 *     <tr><td>#layoutAdMedia</td><td>@id/layoutAdMedia</td></tr>
 *     <tr><td>#layoutMediaContainer</td><td>@id/layoutMediaContainer</td></tr>
 *     <tr><td>#textAdLabel</td><td>@id/textAdLabel</td></tr>
 *     <tr><td>#textBody</td><td>@id/textBody</td></tr>
 *     <tr><td>#textHeadline</td><td>@id/textHeadline</td></tr>
 *     <tr><td>#textSubTitle</td><td>@id/textSubTitle</td></tr>
 *     <tr><td>#viewItemDivider</td><td>@id/viewItemDivider</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemAdSlotDefalutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Typed as LinearLayout; the view with this ID must be a LinearLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout imageInfo;

  /**
   * A ConstraintLayout nested inside the root; unlike the root itself, it is looked up by ID.
   */
  @NonNull
  public final ConstraintLayout layoutAdMedia;

  @NonNull
  public final FrameLayout layoutMediaContainer;

  @NonNull
  public final TextView textAdLabel;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textHeadline;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Plain View type, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View viewItemDivider;

  /**
   * Arguments follow the field order, which matches the lookup order in bind; all are stored as
   * given.
   */
  private CoreItemAdSlotDefalutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView imageIcon,
      @NonNull LinearLayout imageInfo, @NonNull ConstraintLayout layoutAdMedia,
      @NonNull FrameLayout layoutMediaContainer, @NonNull TextView textAdLabel,
      @NonNull TextView textBody, @NonNull TextView textHeadline, @NonNull TextView textSubTitle,
      @NonNull View viewItemDivider) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageIcon = imageIcon;
    this.imageInfo = imageInfo;
    this.layoutAdMedia = layoutAdMedia;
    this.layoutMediaContainer = layoutMediaContainer;
    this.textAdLabel = textAdLabel;
    this.textBody = textBody;
    this.textHeadline = textHeadline;
    this.textSubTitle = textSubTitle;
    this.viewItemDivider = viewItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAdSlotDefalutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAdSlotDefalutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes root this layout's ConstraintLayout; with true, the inflater would
    // return parent, which bind would then search and cast instead.
    View root = inflater.inflate(R.layout.core_item_ad_slot_defalut, parent, false);
    if (attachToParent) {
      // Attachment happens here instead, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAdSlotDefalutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // The ten lookups run in this order and stop at the first miss, so a layout lacking both
      // textBody and viewItemDivider reports only textBody.
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.imageInfo;
      LinearLayout imageInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageInfo == null) {
        break missingId;
      }

      id = R.id.layoutAdMedia;
      // The cast to ConstraintLayout happens on assignment, so a view with this ID of another
      // class throws ClassCastException rather than reaching the break.
      ConstraintLayout layoutAdMedia = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdMedia == null) {
        break missingId;
      }

      id = R.id.layoutMediaContainer;
      FrameLayout layoutMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMediaContainer == null) {
        break missingId;
      }

      id = R.id.textAdLabel;
      TextView textAdLabel = ViewBindings.findChildViewById(rootView, id);
      if (textAdLabel == null) {
        break missingId;
      }

      id = R.id.textBody;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.textHeadline;
      TextView textHeadline = ViewBindings.findChildViewById(rootView, id);
      if (textHeadline == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.viewItemDivider;
      View viewItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewItemDivider == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; otherwise ClassCastException is thrown,
      // after all ten lookups have passed.
      return new CoreItemAdSlotDefalutBinding((ConstraintLayout) rootView, buttonAction, imageIcon,
          imageInfo, layoutAdMedia, layoutMediaContainer, textAdLabel, textBody, textHeadline,
          textSubTitle, viewItemDivider);
    }
    // id is the last value assigned before the break, which is always the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
