/*
 * Wraps the core_item_ad_swipe_dialog layout, a FrameLayout root with an ImageView and a nested
 * FrameLayout ad container. bind looks up those two children by ID and also exposes the root as
 * layoutBackground. Three fields point into the tree, but only two are searched for.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link FrameLayout} layout file <b>core_item_ad_swipe_dialog.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonMore</td><td>@id/buttonMore</td></tr>
 *     <tr><td>#layoutAdContainer</td><td>@id/layoutAdContainer</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemAdSwipeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView; the view with this ID must be one, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView buttonMore;

  @NonNull
  public final FrameLayout layoutAdContainer;

  /**
   * This is the same object as rootView, not a separate child view.
   */
  @NonNull
  public final FrameLayout layoutBackground;

  private CoreItemAdSwipeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonMore, @NonNull FrameLayout layoutAdContainer,
      @NonNull FrameLayout layoutBackground) {
    this.rootView = rootView;
    this.buttonMore = buttonMore;
    this.layoutAdContainer = layoutAdContainer;
    this.layoutBackground = layoutBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAdSwipeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAdSwipeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so root is this layout's FrameLayout, which bind reuses as
    // layoutBackground.
    View root = inflater.inflate(R.layout.core_item_ad_swipe_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAdSwipeDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // buttonMore is checked before layoutAdContainer, so if both are missing only buttonMore is
      // reported.
      id = R.id.buttonMore;
      ImageView buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.layoutAdContainer;
      FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdContainer == null) {
        break missingId;
      }

      // The root view itself serves as the background layout.
      FrameLayout layoutBackground = (FrameLayout) rootView;

      // rootView is passed twice, as the root and as layoutBackground; a root that is not a
      // FrameLayout fails the casts.
      return new CoreItemAdSwipeDialogBinding((FrameLayout) rootView, buttonMore, layoutAdContainer,
          layoutBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
