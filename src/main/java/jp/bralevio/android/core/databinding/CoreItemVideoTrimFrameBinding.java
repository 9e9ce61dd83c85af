/*
 * Binds the single frame image of the core_item_video_trim_frame layout under a FrameLayout root.
 * inflate creates the root and bind looks up the image by id. An instance is built only when that
 * image is present.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemVideoTrimFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageFrame;

  private CoreItemVideoTrimFrameBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageFrame) {
    this.rootView = rootView;
    this.imageFrame = imageFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemVideoTrimFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemVideoTrimFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the item root is returned, then adds it to parent only when requested.
    // A null parent is only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.core_item_video_trim_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemVideoTrimFrameBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the missing case builds its message
    // and returns directly.
    int id = R.id.imageFrame;
    ImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
    if (imageFrame == null) {
      String missingId = rootView.getResources().getResourceName(id);
      b_2.i("Missing required view with ID: ".concat(missingId));
      return null;
    }

    // The root must be a FrameLayout for this cast to succeed.
    return new CoreItemVideoTrimFrameBinding((FrameLayout) rootView, imageFrame);
  }
}
