/*
 * Holds typed references to the views of the core_part_chat_gift layout: one image and one text
 * child under a ConstraintLayout root. inflate delegates to bind, which requires both children and
 * otherwise builds a message naming the first missing one.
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

public final class CorePartChatGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageGift;

  @NonNull
  public final TextView textMessageGift;

  private CorePartChatGiftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageGift,
      @NonNull TextView textMessageGift) {
    this.rootView = rootView;
    this.imageGift = imageGift;
    this.textMessageGift = textMessageGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartChatGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; with attachToParent true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.core_part_chat_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatGiftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If imageGift is found but textMessageGift is not, id holds R.id.textMessageGift when the
    // block is left.
    missingId: {
      id = R.id.imageGift;
      ImageView imageGift = ViewBindings.findChildViewById(rootView, id);
      if (imageGift == null) {
        break missingId;
      }

      id = R.id.textMessageGift;
      TextView textMessageGift = ViewBindings.findChildViewById(rootView, id);
      if (textMessageGift == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new CorePartChatGiftBinding((ConstraintLayout) rootView, imageGift, textMessageGift);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
