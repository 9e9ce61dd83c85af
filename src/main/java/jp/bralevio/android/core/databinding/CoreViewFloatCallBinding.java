/*
 * Binds core_view_float_call: an image view for the call icon and a nested layout that is wrapped
 * by CorePartFourAvatarsBinding. bind finds the image first, then the view with layout_avatars,
 * and hands that subtree to CorePartFourAvatarsBinding.bind so its own children are resolved
 * there. A missing ID at this level is reported through b_2.i by its resource name. Checks inside
 * the nested binding belong to that class.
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

import jp.bralevio.android.core.R;

public final class CoreViewFloatCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCallIcon;

  /**
   * A nested binding built from the view with ID layout_avatars, rather than a raw view.
   */
  @NonNull
  public final CorePartFourAvatarsBinding layoutAvatars;

  private CoreViewFloatCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCallIcon, @NonNull CorePartFourAvatarsBinding layoutAvatars) {
    this.rootView = rootView;
    this.imageCallIcon = imageCallIcon;
    this.layoutAvatars = layoutAvatars;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreViewFloatCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreViewFloatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_view_float_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreViewFloatCallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_call_icon;
      ImageView imageCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCallIcon == null) {
        break missingId;
      }

      id = R.id.layout_avatars;
      // Looked up as a plain View because it is only passed on to the nested bind and is not
      // stored directly.
      View layoutAvatars = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatars == null) {
        break missingId;
      }
      // Runs only after the layout_avatars view has been confirmed non-null, so the nested bind
      // always receives an existing subtree.
      CorePartFourAvatarsBinding binding_layoutAvatars = CorePartFourAvatarsBinding.bind(layoutAvatars);

      return new CoreViewFloatCallBinding((ConstraintLayout) rootView, imageCallIcon,
          binding_layoutAvatars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
