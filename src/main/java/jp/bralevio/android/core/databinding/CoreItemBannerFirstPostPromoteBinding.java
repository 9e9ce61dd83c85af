/*
 * Binds the first-post promotion banner layout to typed references for its close-style icon
 * button, title image, message text and background image. inflate creates the tree from
 * core_item_banner_first_post_promote and delegates to bind. bind resolves the four children in a
 * fixed order and builds the instance only when every one is present. The root is kept as a
 * ConstraintLayout and returned by getRoot.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemBannerFirstPostPromoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton iconBottom;

  @NonNull
  public final ImageView imageTitle;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final ImageView viewBackground;

  private CoreItemBannerFirstPostPromoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton iconBottom, @NonNull ImageView imageTitle,
      @NonNull TextView textMessage, @NonNull ImageView viewBackground) {
    this.rootView = rootView;
    this.iconBottom = iconBottom;
    this.imageTitle = imageTitle;
    this.textMessage = textMessage;
    this.viewBackground = viewBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemBannerFirstPostPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemBannerFirstPostPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_banner_first_post_promote, parent, false);
    // Attaching happens only after inflation, so a null parent with attachToParent true fails at
    // addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemBannerFirstPostPromoteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If image_title is absent, id holds
      // R.id.image_title at the break, and text_message and view_background are never searched.
      id = R.id.icon_bottom;
      ImageButton iconBottom = ViewBindings.findChildViewById(rootView, id);
      if (iconBottom == null) {
        break missingId;
      }

      id = R.id.image_title;
      ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.view_background;
      ImageView viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // All four children are known to be non-null here. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new CoreItemBannerFirstPostPromoteBinding((ConstraintLayout) rootView, iconBottom,
          imageTitle, textMessage, viewBackground);
    }
    // Converts the int id that caused the break into its resource name for the message. bind
    // returns null if b_2.i returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
