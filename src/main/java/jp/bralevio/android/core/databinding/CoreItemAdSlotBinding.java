/*
 * Wraps the core_item_ad_slot layout, a FrameLayout root that holds an ImageView placeholder. bind
 * also exposes the root a second time as layoutAdContainer, so code can change that container's
 * children through a named field. The placeholder is the only view whose absence makes bind fail.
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
 * A view binding class representing {@link FrameLayout} layout file <b>core_item_ad_slot.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#imgPlaceholder</td><td>@id/imgPlaceholder</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemAdSlotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPlaceholder;

  /**
   * This is the same object as rootView, so changes made through either field affect one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutAdContainer;

  private CoreItemAdSlotBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgPlaceholder, @NonNull FrameLayout layoutAdContainer) {
    this.rootView = rootView;
    this.imgPlaceholder = imgPlaceholder;
    this.layoutAdContainer = layoutAdContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAdSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAdSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, which keeps root as the FrameLayout that bind reuses for both
    // fields.
    View root = inflater.inflate(R.layout.core_item_ad_slot, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAdSlotBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.imgPlaceholder;
      ImageView imgPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imgPlaceholder == null) {
        break missingId;
      }

      // The root view itself serves as the ad container.
      FrameLayout layoutAdContainer = (FrameLayout) rootView;

      // Both FrameLayout casts apply to the same root and fail with ClassCastException if it is
      // another type.
      return new CoreItemAdSlotBinding((FrameLayout) rootView, imgPlaceholder, layoutAdContainer);
    }
    // Only R.id.imgPlaceholder can reach here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
