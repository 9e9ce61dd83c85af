/*
 * Binds the feature image and text of the core_item_vip_feature layout under a LinearLayout root.
 * Callers either inflate the layout or pass a root they already have. Both routes reach bind,
 * which searches the image first and then the text. It builds the binding only when both views are
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemVipFeatureBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageFeature;

  @NonNull
  public final TextView textFeature;

  private CoreItemVipFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageFeature, @NonNull TextView textFeature) {
    this.rootView = rootView;
    this.imageFeature = imageFeature;
    this.textFeature = textFeature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemVipFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false makes the inflater return the row root itself. The root
   * joins parent only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static CoreItemVipFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_vip_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemVipFeatureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If imageFeature is present but textFeature is not, id is R.id.textFeature when the block is
    // left. If imageFeature is absent, the text view is never searched.
    missingId: {
      id = R.id.imageFeature;
      ImageView imageFeature = ViewBindings.findChildViewById(rootView, id);
      if (imageFeature == null) {
        break missingId;
      }

      id = R.id.textFeature;
      TextView textFeature = ViewBindings.findChildViewById(rootView, id);
      if (textFeature == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new CoreItemVipFeatureBinding((LinearLayout) rootView, imageFeature, textFeature);
    }
    // Names the missing view by its resource name in the message handed to b_2.i.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
