/*
 * Wraps the core_item_ad_slot_swipe layout, a ConstraintLayout root with seven required children:
 * a MaterialButton, an ImageView, a LinearLayout, a FrameLayout media container and three
 * TextViews. Compared with the default slot binding, it has no nested ad media layout, no subtitle
 * and no divider. inflate produces the tree, and bind resolves all seven views by ID before
 * building the binding, throwing for the first one missing.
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
 * A view binding class representing {@link ConstraintLayout} layout file <b>core_item_ad_slot_swipe.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonAction</td><td>@id/buttonAction</td></tr>
 *     <tr><td>#imageIcon</td><td>@id/imageIcon</td></tr>
 *     <tr><td>#imageInfo</td><td>@id/imageInfo</td></tr>
 *     <tr><td>#layoutMediaContainer</td><td>@id/layoutMediaContainer</td></tr>
 *     <tr><td>#textAdLabel</td><td>@id/textAdLabel</td></tr>
 *     <tr><td>#textBody</td><td>@id/textBody</td></tr>
 *     <tr><td>#textHeadline</td><td>@id/textHeadline</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemAdSlotSwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView imageIcon;

  /**
   * Typed as LinearLayout; bind requires the view with this ID to be one.
   */
  @NonNull
  public final LinearLayout imageInfo;

  /**
   * A FrameLayout looked up by ID inside the root, separate from the root view itself.
   */
  @NonNull
  public final FrameLayout layoutMediaContainer;

  @NonNull
  public final TextView textAdLabel;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textHeadline;

  /**
   * Parameter order matches the fields and bind's lookup order.
   */
  private CoreItemAdSlotSwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView imageIcon,
      @NonNull LinearLayout imageInfo, @NonNull FrameLayout layoutMediaContainer,
      @NonNull TextView textAdLabel, @NonNull TextView textBody, @NonNull TextView textHeadline) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageIcon = imageIcon;
    this.imageInfo = imageInfo;
    this.layoutMediaContainer = layoutMediaContainer;
    this.textAdLabel = textAdLabel;
    this.textBody = textBody;
    this.textHeadline = textHeadline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAdSlotSwipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAdSlotSwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the result is the layout root that bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.core_item_ad_slot_swipe, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAdSlotSwipeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if layoutMediaContainer is absent,
      // textAdLabel, textBody and textHeadline are never searched.
      id = R.id.buttonAction;
      // Assignment casts to MaterialButton, so a view with this ID of another class throws
      // ClassCastException.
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

      // Reached only when all seven lookups returned views; the root must be a ConstraintLayout
      // for the cast.
      return new CoreItemAdSlotSwipeBinding((ConstraintLayout) rootView, buttonAction, imageIcon,
          imageInfo, layoutMediaContainer, textAdLabel, textBody, textHeadline);
    }
    // Builds the message from the resource name of the ID that failed, such as the name for
    // R.id.textBody if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
