/*
 * Wraps the core_part_chat_media layout so callers get typed fields for its image, icon, text and
 * progress bar instead of repeated id lookups. Either inflate overload builds the layout and hands
 * its root to bind. bind looks up each child by id in a fixed order and constructs the binding
 * only when every lookup succeeds. The root and mediaLayout refer to the same ConstraintLayout
 * object.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CorePartChatMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final ConstraintLayout mediaLayout;

  @NonNull
  public final TextView mediaText;

  @NonNull
  public final ProgressBar sendingProgressbar;

  private CorePartChatMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView mediaIcon,
      @NonNull ConstraintLayout mediaLayout, @NonNull TextView mediaText,
      @NonNull ProgressBar sendingProgressbar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.mediaIcon = mediaIcon;
    this.mediaLayout = mediaLayout;
    this.mediaText = mediaText;
    this.sendingProgressbar = sendingProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartChatMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. Attaching is done by addView below, which means bind always receives the inflated
    // root.
    View root = inflater.inflate(R.layout.core_part_chat_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatMediaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block id holds the first id that
    // was not found. For example, if media_icon is absent, imageView was found and id equals
    // R.id.media_icon.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.media_icon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      // No lookup is needed because the root itself serves as mediaLayout. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout mediaLayout = (ConstraintLayout) rootView;

      id = R.id.media_text;
      TextView mediaText = ViewBindings.findChildViewById(rootView, id);
      if (mediaText == null) {
        break missingId;
      }

      id = R.id.sending_progressbar;
      ProgressBar sendingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgressbar == null) {
        break missingId;
      }

      return new CorePartChatMediaBinding((ConstraintLayout) rootView, imageView, mediaIcon,
          mediaLayout, mediaText, sendingProgressbar);
    }
    // Reached only through a break. The resource entry name of the missing id is added to the
    // message given to b_2.i, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
