/*
 * Holds typed references to the views of the core_part_chat_call layout, whose ConstraintLayout
 * root is itself exposed as mediaLayout next to an icon, a text and a progress bar. inflate
 * inflates the layout and delegates to bind, which finds the three children by id and builds the
 * binding only when all of them exist.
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

public final class CorePartChatCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mediaIcon;

  /**
   * Same object as rootView: bind casts the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout mediaLayout;

  @NonNull
  public final TextView mediaText;

  @NonNull
  public final ProgressBar sendingProgressbar;

  private CorePartChatCallBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mediaIcon,
      @NonNull ConstraintLayout mediaLayout, @NonNull TextView mediaText,
      @NonNull ProgressBar sendingProgressbar) {
    this.rootView = rootView;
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
  public static CorePartChatCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so parent only supplies layout params; with attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.core_part_chat_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching; if mediaIcon is found but mediaText is not, id is
    // R.id.mediaText when the block is left.
    missingId: {
      id = R.id.mediaIcon;
      ImageView mediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (mediaIcon == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root of another type throws
      // ClassCastException even when mediaText and sendingProgressbar are present.
      ConstraintLayout mediaLayout = (ConstraintLayout) rootView;

      id = R.id.mediaText;
      TextView mediaText = ViewBindings.findChildViewById(rootView, id);
      if (mediaText == null) {
        break missingId;
      }

      id = R.id.sendingProgressbar;
      // ProgressBar is enforced at the assignment; a view with this id of another class throws
      // ClassCastException rather than yielding null.
      ProgressBar sendingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgressbar == null) {
        break missingId;
      }

      return new CorePartChatCallBinding((ConstraintLayout) rootView, mediaIcon, mediaLayout,
          mediaText, sendingProgressbar);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
