/*
 * Binds a search-list row: a ConstraintLayout root with report and talk buttons, an avatar image
 * and four text views. The flow is the same as in the other bindings here. inflate builds the tree
 * unattached, optionally adds it to the parent, then calls bind. bind resolves the seven required
 * children in a fixed order and builds the instance only when all are present. Because every field
 * is final and non-null, callers can use the buttons and texts directly without null checks once
 * they hold a binding.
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

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreItemSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonReport;

  @NonNull
  public final MaterialButton buttonTalk;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textBio;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTime;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private CoreItemSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonReport, @NonNull MaterialButton buttonTalk,
      @NonNull ImageView imageAvatar, @NonNull TextView textBio, @NonNull TextView textNickname,
      @NonNull TextView textStatus, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.buttonReport = buttonReport;
    this.buttonTalk = buttonTalk;
    this.imageAvatar = imageAvatar;
    this.textBio = textBio;
    this.textNickname = textNickname;
    this.textStatus = textStatus;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent, so attachToParent is fixed to false to avoid
    // dereferencing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching is left to the explicit addView below so that bind
    // always receives the layout's own root.
    View root = inflater.inflate(R.layout.core_item_search_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Seven checks run in field order. With button_report present but button_talk missing, the
    // block exits at the second check and id names button_talk.
    missingId: {
      id = R.id.button_report;
      MaterialButton buttonReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonReport == null) {
        break missingId;
      }

      id = R.id.button_talk;
      MaterialButton buttonTalk = ViewBindings.findChildViewById(rootView, id);
      if (buttonTalk == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_bio;
      TextView textBio = ViewBindings.findChildViewById(rootView, id);
      if (textBio == null) {
        break missingId;
      }

      id = R.id.text_nickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new CoreItemSearchListBinding((ConstraintLayout) rootView, buttonReport, buttonTalk,
          imageAvatar, textBio, textNickname, textStatus, textTime);
    }
    // The id left over from the failed check becomes the readable resource name in the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
