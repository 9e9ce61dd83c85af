/*
 * Binds the views of the core_activity_group_call_video layout to final fields. The layout slots
 * match those in CoreActivityCallVideoBinding, except that layout_call_toolbar is wrapped in
 * CorePartGroupCallToolbarBinding. inflate builds the tree and delegates to bind, which checks six
 * required children in a fixed order and binds the two included sub-layouts. Only a complete set
 * produces an instance, and otherwise the first missing id is reported by name.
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
import jp.bralevio.common.view.TwoColumnTileLayout;

public final class CoreActivityGroupCallVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CorePartCallButtonsBinding layoutButtons;

  /**
   * The type here is the group toolbar binding, so code written against CorePartCallToolbarBinding
   * cannot use this field interchangeably.
   */
  @NonNull
  public final CorePartGroupCallToolbarBinding layoutCallToolbar;

  @NonNull
  public final TwoColumnTileLayout layoutVideoViews;

  @NonNull
  public final RecyclerView recyclerReceiveGiftGroupCall;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textWarningBottom;

  private CoreActivityGroupCallVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorePartCallButtonsBinding layoutButtons,
      @NonNull CorePartGroupCallToolbarBinding layoutCallToolbar,
      @NonNull TwoColumnTileLayout layoutVideoViews,
      @NonNull RecyclerView recyclerReceiveGiftGroupCall, @NonNull TextView textCallStatus,
      @NonNull TextView textWarningBottom) {
    this.rootView = rootView;
    this.layoutButtons = layoutButtons;
    this.layoutCallToolbar = layoutCallToolbar;
    this.layoutVideoViews = layoutVideoViews;
    this.recyclerReceiveGiftGroupCall = recyclerReceiveGiftGroupCall;
    this.textCallStatus = textCallStatus;
    this.textWarningBottom = textWarningBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityGroupCallVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot resolve the root's layout_* attributes against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityGroupCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. When attachToParent is true, addView attaches it,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.core_activity_group_call_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityGroupCallVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before every lookup, which keeps it pointing at the first absent view. For
      // example, if only text_warning_bottom were missing, all five earlier checks pass and id
      // ends as R.id.text_warning_bottom.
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
      // The same layout_call_toolbar id is bound here with the group toolbar binding, so the
      // included layout must match what that class expects.
      CorePartGroupCallToolbarBinding binding_layoutCallToolbar = CorePartGroupCallToolbarBinding.bind(layoutCallToolbar);

      id = R.id.layout_video_views;
      // The found view is cast to TwoColumnTileLayout through the variable's type, so the view
      // under this id must be that class.
      TwoColumnTileLayout layoutVideoViews = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoViews == null) {
        break missingId;
      }

      id = R.id.recycler_receive_gift_group_call;
      RecyclerView recyclerReceiveGiftGroupCall = ViewBindings.findChildViewById(rootView, id);
      if (recyclerReceiveGiftGroupCall == null) {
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

      // This is reached only when all six lookups returned views. The cast needs the layout's top
      // view to be a ConstraintLayout.
      return new CoreActivityGroupCallVideoBinding((ConstraintLayout) rootView, binding_layoutButtons,
          binding_layoutCallToolbar, layoutVideoViews, recyclerReceiveGiftGroupCall, textCallStatus,
          textWarningBottom);
    }
    // This runs only after a break. The missing id's resource name is placed in the message passed
    // to b_2.i, and null is returned in place of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
