/*
 * Binds the core_item_post_create_video layout, whose ConstraintLayout root holds imageRemove,
 * imageThumbnail and textDuration. The inflate overloads inflate the layout and then delegate to
 * bind. bind resolves the three children in order and creates the binding only when each one is
 * present.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemPostCreateVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageRemove;

  @NonNull
  public final ImageView imageThumbnail;

  /**
   * Typed as MaterialButton despite its text-style name, so the view with this ID must be a
   * MaterialButton. Otherwise the cast in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton textDuration;

  /**
   * Private, so instances come only from bind after all three views are found.
   */
  private CoreItemPostCreateVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageRemove, @NonNull ImageView imageThumbnail,
      @NonNull MaterialButton textDuration) {
    this.rootView = rootView;
    this.imageRemove = imageRemove;
    this.imageThumbnail = imageThumbnail;
    this.textDuration = textDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostCreateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostCreateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root. Attachment happens below
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.core_item_post_create_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostCreateVideoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    // Any lookup that returns null breaks out of this block with id naming that view. A missing
    // thumbnail, for example, leaves id as R.id.imageThumbnail and skips the textDuration lookup.
    missingId: {
      id = R.id.imageRemove;
      ImageView imageRemove = ViewBindings.findChildViewById(rootView, id);
      if (imageRemove == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.textDuration;
      MaterialButton textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      // Needs rootView itself to be a ConstraintLayout; the cast fails otherwise.
      return new CoreItemPostCreateVideoBinding((ConstraintLayout) rootView, imageRemove,
          imageThumbnail, textDuration);
    }
    // The numeric id is turned into a readable resource name before being handed to b_2.i. The
    // method then returns null if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
