/*
 * Holds the invite and settings buttons and the top warning text of the
 * core_part_group_call_toolbar layout. bind resolves the three children by id in a fixed order.
 * The inflate overloads only build the tree and pass its root to bind, so the same checks apply
 * whether a binding comes from inflation or from an existing view.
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

public final class CorePartGroupCallToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonInvite;

  @NonNull
  public final ImageView buttonSettings;

  @NonNull
  public final TextView textWarningTop;

  private CorePartGroupCallToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonInvite, @NonNull ImageView buttonSettings,
      @NonNull TextView textWarningTop) {
    this.rootView = rootView;
    this.buttonInvite = buttonInvite;
    this.buttonSettings = buttonSettings;
    this.textWarningTop = textWarningTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartGroupCallToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the toolbar is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartGroupCallToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the toolbar root rather than parent.
    // Attaching, when requested, is done by addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.core_part_group_call_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartGroupCallToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break reports the first missing view. If
    // button_settings is absent, the block is left with id equal to R.id.button_settings and
    // text_warning_top is never searched for.
    missingId: {
      id = R.id.button_invite;
      ImageView buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.button_settings;
      ImageView buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.text_warning_top;
      TextView textWarningTop = ViewBindings.findChildViewById(rootView, id);
      if (textWarningTop == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // has another type.
      return new CorePartGroupCallToolbarBinding((ConstraintLayout) rootView, buttonInvite,
          buttonSettings, textWarningTop);
    }
    // The message built from the missing id's resource entry name goes to b_2.i, and null is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
