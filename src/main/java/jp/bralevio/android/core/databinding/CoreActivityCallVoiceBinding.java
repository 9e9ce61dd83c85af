/*
 * Binds the views of the core_activity_call_voice layout to final fields for direct access.
 * inflate creates the tree from that layout and delegates to bind. bind resolves six required
 * children in a fixed order, turning the three included sub-layouts into their own binding
 * objects, and builds the instance only if none is missing. The first absent id stops the lookup
 * and is reported by resource name.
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

public final class CoreActivityCallVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBgVoiceCall;

  @NonNull
  public final CorePartCallButtonsBinding layoutButtons;

  @NonNull
  public final CorePartCallToolbarBinding layoutCallToolbar;

  /**
   * This is the binding of the included user layout, created by CoreItemCallUserVoiceBinding.bind
   * from the view with id layout_call_user_voice.
   */
  @NonNull
  public final CoreItemCallUserVoiceBinding layoutCallUserVoice;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textWarningBottom;

  private CoreActivityCallVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBgVoiceCall, @NonNull CorePartCallButtonsBinding layoutButtons,
      @NonNull CorePartCallToolbarBinding layoutCallToolbar,
      @NonNull CoreItemCallUserVoiceBinding layoutCallUserVoice, @NonNull TextView textCallStatus,
      @NonNull TextView textWarningBottom) {
    this.rootView = rootView;
    this.imageBgVoiceCall = imageBgVoiceCall;
    this.layoutButtons = layoutButtons;
    this.layoutCallToolbar = layoutCallToolbar;
    this.layoutCallUserVoice = layoutCallUserVoice;
    this.textCallStatus = textCallStatus;
    this.textWarningBottom = textWarningBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityCallVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root view's layout_* attributes have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityCallVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself. It is added to parent only when
    // attachToParent is true, which needs a non-null parent, and bind then runs on it either way.
    View root = inflater.inflate(R.layout.core_activity_call_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityCallVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of the lookups fixes which id is reported. If image_bg_voice_call is present but
      // layout_buttons is not, the loop breaks with id equal to R.id.layout_buttons, and no later
      // view is searched for.
      id = R.id.image_bg_voice_call;
      ImageView imageBgVoiceCall = ViewBindings.findChildViewById(rootView, id);
      if (imageBgVoiceCall == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      View layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }
      // The nested bind receives the included layout's root view found above, so the sub-binding's
      // fields come from inside that view.
      CorePartCallButtonsBinding binding_layoutButtons = CorePartCallButtonsBinding.bind(layoutButtons);

      id = R.id.layout_call_toolbar;
      View layoutCallToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallToolbar == null) {
        break missingId;
      }
      CorePartCallToolbarBinding binding_layoutCallToolbar = CorePartCallToolbarBinding.bind(layoutCallToolbar);

      id = R.id.layout_call_user_voice;
      View layoutCallUserVoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallUserVoice == null) {
        break missingId;
      }
      // This is the third included layout, bound right after it is found, like layout_buttons and
      // layout_call_toolbar.
      CoreItemCallUserVoiceBinding binding_layoutCallUserVoice = CoreItemCallUserVoiceBinding.bind(layoutCallUserVoice);

      id = R.id.text_call_status;
      TextView textCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (textCallStatus == null) {
        break missingId;
      }

      id = R.id.text_warning_bottom;
      TextView textWarningBottom = ViewBindings.findChildViewById(rootView, id);
      if (textWarningBottom == null) {
        break missingId;
      }

      // Every local here was checked non-null above. The root is cast to ConstraintLayout, so
      // another top-level type would fail with ClassCastException.
      return new CoreActivityCallVoiceBinding((ConstraintLayout) rootView, imageBgVoiceCall,
          binding_layoutButtons, binding_layoutCallToolbar, binding_layoutCallUserVoice,
          textCallStatus, textWarningBottom);
    }
    // Only a break reaches this point. The id still names the first missing view, its resource
    // name is passed to b_2.i in the message, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
