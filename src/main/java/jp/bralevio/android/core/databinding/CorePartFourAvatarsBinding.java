/*
 * Binds the four avatar ImageViews of the core_part_four_avatars layout to fields numbered 1 to 4,
 * matching the numbering of their ids. The inflate overloads create the view tree and then call
 * bind, which looks up each id in turn and stops at the first missing one. A caller therefore gets
 * either all four views or no binding at all.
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

public final class CorePartFourAvatarsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAvatar1;

  @NonNull
  public final ImageView imageAvatar2;

  @NonNull
  public final ImageView imageAvatar3;

  @NonNull
  public final ImageView imageAvatar4;

  private CorePartFourAvatarsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAvatar1, @NonNull ImageView imageAvatar2,
      @NonNull ImageView imageAvatar3, @NonNull ImageView imageAvatar4) {
    this.rootView = rootView;
    this.imageAvatar1 = imageAvatar1;
    this.imageAvatar2 = imageAvatar2;
    this.imageAvatar3 = imageAvatar3;
    this.imageAvatar4 = imageAvatar4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartFourAvatarsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartFourAvatarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. When attachToParent is true, the
    // root is added to parent afterwards.
    View root = inflater.inflate(R.layout.core_part_four_avatars, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartFourAvatarsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the error path can name it. For example, if image_avatar3
      // is absent, the break leaves id equal to R.id.image_avatar3, even though avatars 1 and 2
      // were found.
      id = R.id.image_avatar1;
      ImageView imageAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar1 == null) {
        break missingId;
      }

      id = R.id.image_avatar2;
      ImageView imageAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar2 == null) {
        break missingId;
      }

      id = R.id.image_avatar3;
      ImageView imageAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar3 == null) {
        break missingId;
      }

      id = R.id.image_avatar4;
      ImageView imageAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar4 == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. The root is cast to ConstraintLayout
      // here.
      return new CorePartFourAvatarsBinding((ConstraintLayout) rootView, imageAvatar1, imageAvatar2,
          imageAvatar3, imageAvatar4);
    }
    // The resource entry name of the missing id goes into the message passed to b_2.i, and null is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
