/*
 * Binds the image viewer layout: a close-button image, a count text and an ImageViewerViewPager
 * under a ConstraintLayout root. bind looks up the three views in that order and throws a
 * NullPointerException naming the first missing id. Both inflate overloads go through bind.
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
import jp.bralevio.common.view.ImageViewerViewPager;

/**
 * 画像ビューワー画面
 */
public final class CoreActivityImageviewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 画像ビューワーを閉じるボタン.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * This class never writes to this view, so whatever it shows is set by the caller.
   */
  @NonNull
  public final TextView count;

  /**
   * 画像をスライドするViewPager.
   */
  @NonNull
  public final ImageViewerViewPager viewPager;

  private CoreActivityImageviewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView count,
      @NonNull ImageViewerViewPager viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.count = count;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityImageviewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityImageviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root itself is returned. Attaching follows only when
    // requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.core_activity_imageviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityImageviewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The view with this id must be an ImageViewerViewPager; a view of any other type fails this
      // assignment with ClassCastException.
      ImageViewerViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all three views are found. The cast requires the layout root to be a
      // ConstraintLayout.
      return new CoreActivityImageviewerBinding((ConstraintLayout) rootView, closeButton, count,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
