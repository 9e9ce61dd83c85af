/*
 * Binds the ID card camera screen layout, giving typed references to the camera preview, the
 * camera and hint images, the hint text, and the cover views above and below. inflate builds the
 * tree from the layout resource and passes its root to bind. bind resolves the six children in a
 * fixed order and constructs the holder only when every one of them exists. The constructor only
 * stores the views, so getRoot and the public fields are ready as soon as bind returns.
 */
package jp.bralevio.idcardcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.idcardcheck.R;

public final class IdCardCheckScreenIdCardCheckCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView imageCamera;

  @NonNull
  public final ImageView imageHint;

  @NonNull
  public final TextView textHint;

  @NonNull
  public final View viewCoverBottom;

  @NonNull
  public final View viewCoverTop;

  private IdCardCheckScreenIdCardCheckCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ImageView imageCamera,
      @NonNull ImageView imageHint, @NonNull TextView textHint, @NonNull View viewCoverBottom,
      @NonNull View viewCoverTop) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.imageCamera = imageCamera;
    this.imageHint = imageHint;
    this.textHint = textHint;
    this.viewCoverBottom = viewCoverBottom;
    this.viewCoverTop = viewCoverTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdCardCheckScreenIdCardCheckCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdCardCheckScreenIdCardCheckCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than parent; attachment is done
    // below when it is requested.
    View root = inflater.inflate(R.layout.id_card_check_screen_id_card_check_camera, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdCardCheckScreenIdCardCheckCameraBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first one is
      // reported, starting here with cameraPreview.
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.imageCamera;
      ImageView imageCamera = ViewBindings.findChildViewById(rootView, id);
      if (imageCamera == null) {
        break missingId;
      }

      id = R.id.imageHint;
      ImageView imageHint = ViewBindings.findChildViewById(rootView, id);
      if (imageHint == null) {
        break missingId;
      }

      id = R.id.textHint;
      TextView textHint = ViewBindings.findChildViewById(rootView, id);
      if (textHint == null) {
        break missingId;
      }

      id = R.id.viewCoverBottom;
      View viewCoverBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverBottom == null) {
        break missingId;
      }

      id = R.id.viewCoverTop;
      View viewCoverTop = ViewBindings.findChildViewById(rootView, id);
      if (viewCoverTop == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new IdCardCheckScreenIdCardCheckCameraBinding((ConstraintLayout) rootView, cameraPreview,
          imageCamera, imageHint, textHint, viewCoverBottom, viewCoverTop);
    }
    // id holds the ID that was tried last. For example, it is imageHint when cameraPreview and
    // imageCamera were found but imageHint was not.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
