/*
 * Binds the views of the core_activity_group_call_voice layout to final fields. inflate builds the
 * tree from that layout and always calls bind on it. bind fetches six required children in order,
 * converting the button and group toolbar sub-layouts into their own bindings, and keeps the two
 * RecyclerViews and two TextViews as found. Any missing child stops binding at that id and is
 * reported by resource name.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreActivityGroupCallVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorePartCallButtonsBinding layoutButtons;

  @NonNull
  public final CorePartGroupCallToolbarBinding layoutCallToolbar;

  /**
   * There are two separate RecyclerViews here, under recycler_participants and
   * recycler_receive_gift. Their ids differ from recycler_receive_gift_group_call in the video
   * layouts.
   */
  @NonNull
  public final RecyclerView recyclerParticipants;

  @NonNull
  public final RecyclerView recyclerReceiveGift;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textWarningBottom;

  private CoreActivityGroupCallVoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorePartCallButtonsBinding layoutButtons,
      @NonNull CorePartGroupCallToolbarBinding layoutCallToolbar,
      @NonNull RecyclerView recyclerParticipants, @NonNull RecyclerView recyclerReceiveGift,
      @NonNull TextView textCallStatus, @NonNull TextView textWarningBottom) {
    this.rootView = rootView;
    this.layoutButtons = layoutButtons;
    this.layoutCallToolbar = layoutCallToolbar;
    this.recyclerParticipants = recyclerParticipants;
    this.recyclerReceiveGift = recyclerReceiveGift;
    this.textCallStatus = textCallStatus;
    this.textWarningBottom = textWarningBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityGroupCallVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Omitting the parent leaves the root's layout_* attributes unapplied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityGroupCallVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params during inflation. The explicit addView attaches the
    // view, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.core_activity_group_call_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityGroupCallVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order, and id always holds the current one. For example, if
      // recycler_participants is absent, the two included layouts have already been bound, and id
      // is R.id.recycler_participants at the break.
      id = R.id.layout_buttons;
      View layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }
      CorePartCallButtonsBinding binding_layoutButtons = CorePartCallButtonsBinding.bind(layoutButtons);

      id = R.id.layout_call_toolbar;
      View layoutCallToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallToolbar == null) {
        break missingId;
      }
      // This binds the included toolbar as soon as its view is found, using the group variant of
      // the toolbar binding.
      CorePartGroupCallToolbarBinding binding_layoutCallToolbar = CorePartGroupCallToolbarBinding.bind(layoutCallToolbar);

      id = R.id.recycler_participants;
      RecyclerView recyclerParticipants = ViewBindings.findChildViewById(rootView, id);
      if (recyclerParticipants == null) {
        break missingId;
      }

      id = R.id.recycler_receive_gift;
      RecyclerView recyclerReceiveGift = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReceiveGift == null) {
        break missingId;
      }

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

      // This is reached only with all six references found. The root must be a ConstraintLayout
      // for the cast to pass.
      return new CoreActivityGroupCallVoiceBinding((ConstraintLayout) rootView, binding_layoutButtons,
          binding_layoutCallToolbar, recyclerParticipants, recyclerReceiveGift, textCallStatus,
          textWarningBottom);
    }
    // This is reached only through a break. The name of the first missing id goes into the message
    // given to b_2.i, and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
