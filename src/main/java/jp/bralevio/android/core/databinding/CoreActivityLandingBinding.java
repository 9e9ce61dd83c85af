/*
 * Binds the landing layout's ConstraintLayout root, a landing image and a text view with id
 * text_hyperlink. bind requires both children in that order. The first one missing ends the block,
 * and its resource name goes into a NullPointerException.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ランディング画像.
   */
  @NonNull
  public final ImageView imageLanding;

  /**
   * Only the view reference is held; nothing here sets its text, links or click handling.
   */
  @NonNull
  public final TextView textHyperlink;

  private CoreActivityLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLanding, @NonNull TextView textHyperlink) {
    this.rootView = rootView;
    this.imageLanding = imageLanding;
    this.textHyperlink = textHyperlink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root. A true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.core_activity_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityLandingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_landing;
      ImageView imageLanding = ViewBindings.findChildViewById(rootView, id);
      if (imageLanding == null) {
        break missingId;
      }

      id = R.id.text_hyperlink;
      TextView textHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (textHyperlink == null) {
        break missingId;
      }

      // Reached only when both views are found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new CoreActivityLandingBinding((ConstraintLayout) rootView, imageLanding, textHyperlink);
    }
    // The id still holds the first missing view's id, since image_landing is checked before
    // text_hyperlink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
