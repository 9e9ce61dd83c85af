/*
 * Gives typed access to the VIP image, title text and message text of the core_item_promote_vip
 * layout. Both inflate overloads create the tree and delegate to bind. bind looks up imageVip,
 * textMessage and textTitle in that order under the root. Only when all three are found does bind
 * build the binding around the root, which is cast to ConstraintLayout. Otherwise it passes the
 * first missing id's resource name to b_2.i and returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemPromoteVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageVip;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private CoreItemPromoteVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageVip,
      @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageVip = imageVip;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPromoteVipBinding inflate(@NonNull LayoutInflater inflater) {
    // This form leaves the new root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPromoteVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The explicit addView below is the
    // only place the root is attached, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.core_item_promote_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPromoteVipBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    // The order of lookups sets which id gets reported: if textMessage and textTitle are both
    // missing, textMessage is named, because it is checked first.
    missingId: {
      id = R.id.imageVip;
      ImageView imageVip = ViewBindings.findChildViewById(rootView, id);
      if (imageVip == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other view class throws ClassCastException
      // here.
      return new CoreItemPromoteVipBinding((ConstraintLayout) rootView, imageVip, textMessage,
          textTitle);
    }
    // For example, with imageVip and textMessage found but textTitle absent, id is R.id.textTitle,
    // and its name is given in the form package:id/textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
