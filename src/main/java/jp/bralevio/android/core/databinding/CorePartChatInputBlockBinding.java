/*
 * Holds typed references to the views of the core_part_chat_input_block layout: an action
 * MaterialButton, a status image and two status texts under a ConstraintLayout root. inflate
 * inflates the layout and delegates to bind. bind looks up the four children in field order and
 * creates the binding only when all are found, so callers receive final, non-null references to
 * each view.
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

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CorePartChatInputBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so bind fails with ClassCastException if this id resolves to a plain
   * button or any other class.
   */
  @NonNull
  public final MaterialButton buttonChatInputBlockAction;

  @NonNull
  public final ImageView imageChatInputBlockStatus;

  @NonNull
  public final TextView textChatInputBlockStatusMessage;

  @NonNull
  public final TextView textChatInputBlockStatusTitle;

  /**
   * Private, so instances come only from bind, which has found every argument before calling it.
   */
  private CorePartChatInputBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonChatInputBlockAction,
      @NonNull ImageView imageChatInputBlockStatus,
      @NonNull TextView textChatInputBlockStatusMessage,
      @NonNull TextView textChatInputBlockStatusTitle) {
    this.rootView = rootView;
    this.buttonChatInputBlockAction = buttonChatInputBlockAction;
    this.imageChatInputBlockStatus = imageChatInputBlockStatus;
    this.textChatInputBlockStatusMessage = textChatInputBlockStatusMessage;
    this.textChatInputBlockStatusTitle = textChatInputBlockStatusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartChatInputBlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatInputBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so parent only supplies layout params; attaching is done below, and with
    // attachToParent true parent must be non-null.
    View root = inflater.inflate(R.layout.core_part_chat_input_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatInputBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching; if the button and image are found but
    // textChatInputBlockStatusMessage is not, id holds that text's id when the block is left, and
    // textChatInputBlockStatusTitle is never searched.
    missingId: {
      id = R.id.buttonChatInputBlockAction;
      // The declared type is enforced at this assignment rather than by the null check that
      // follows.
      MaterialButton buttonChatInputBlockAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonChatInputBlockAction == null) {
        break missingId;
      }

      id = R.id.imageChatInputBlockStatus;
      ImageView imageChatInputBlockStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageChatInputBlockStatus == null) {
        break missingId;
      }

      id = R.id.textChatInputBlockStatusMessage;
      TextView textChatInputBlockStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (textChatInputBlockStatusMessage == null) {
        break missingId;
      }

      id = R.id.textChatInputBlockStatusTitle;
      TextView textChatInputBlockStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChatInputBlockStatusTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new CorePartChatInputBlockBinding((ConstraintLayout) rootView,
          buttonChatInputBlockAction, imageChatInputBlockStatus, textChatInputBlockStatusMessage,
          textChatInputBlockStatusTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
