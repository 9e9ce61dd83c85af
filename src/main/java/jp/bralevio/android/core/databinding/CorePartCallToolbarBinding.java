/*
 * Holds typed references to the views of the core_part_call_toolbar layout: two image buttons and
 * two text views under a ConstraintLayout root. inflate inflates the layout and passes the root to
 * bind, which requires all four children and only then builds a binding holding them in final
 * fields.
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

public final class CorePartCallToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonInfo;

  @NonNull
  public final ImageView buttonSetting;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textWarningTop;

  private CorePartCallToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonInfo, @NonNull ImageView buttonSetting,
      @NonNull TextView textNickname, @NonNull TextView textWarningTop) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
    this.buttonSetting = buttonSetting;
    this.textNickname = textNickname;
    this.textWarningTop = textWarningTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartCallToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartCallToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens afterwards, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.core_part_call_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartCallToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, buttonInfo, buttonSetting, textNickname, textWarningTop, and the
    // first absent id stays in id; a layout missing both text views reports only textNickname.
    missingId: {
      id = R.id.buttonInfo;
      // A view with this id but another class throws ClassCastException at the assignment instead
      // of yielding null.
      ImageView buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      ImageView buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.textNickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.textWarningTop;
      TextView textWarningTop = ViewBindings.findChildViewById(rootView, id);
      if (textWarningTop == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root of another type throws
      // ClassCastException here.
      return new CorePartCallToolbarBinding((ConstraintLayout) rootView, buttonInfo, buttonSetting,
          textNickname, textWarningTop);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
