/*
 * Binds the core_item_post_tag layout, whose root is a RelativeLayout holding two TextViews,
 * textCounter and textTag. inflate creates the tree and passes it to bind, which finds both
 * children and wraps them only when both exist.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemPostTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textCounter;

  @NonNull
  public final TextView textTag;

  /**
   * Private, so instances come only from bind, after both TextViews have been found.
   */
  private CoreItemPostTagBinding(@NonNull RelativeLayout rootView, @NonNull TextView textCounter,
      @NonNull TextView textTag) {
    this.rootView = rootView;
    this.textCounter = textCounter;
    this.textTag = textTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root is returned, and parent is used only for layout
    // params unless attachToParent is true.
    View root = inflater.inflate(R.layout.core_item_post_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostTagBinding bind(@NonNull View rootView) {
    // Looks up each required child view; stops at the first one that is missing.
    int id;
    // The first null lookup breaks out of this block with id naming that view. textCounter is
    // checked before textTag.
    missingId: {
      id = R.id.textCounter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.textTag;
      TextView textTag = ViewBindings.findChildViewById(rootView, id);
      if (textTag == null) {
        break missingId;
      }

      // Unlike the other item layouts, this one casts the root to RelativeLayout, so a
      // ConstraintLayout root would throw ClassCastException.
      return new CoreItemPostTagBinding((RelativeLayout) rootView, textCounter, textTag);
    }
    // The missing ID's resource name goes to b_2.i, after which bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
