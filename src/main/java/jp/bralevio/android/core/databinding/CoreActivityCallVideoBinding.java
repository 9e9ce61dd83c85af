/*
 * Binds the views of the core_activity_call_video layout to final fields, so callers reach them
 * without their own lookups. Both inflate overloads build the view tree from that layout and
 * always hand it to bind. bind looks up each required child by id in a fixed order, wraps included
 * sub-layouts in their own binding types, and constructs the object only when every lookup
 * succeeds. getRoot returns the ConstraintLayout that bind received, which must be the layout's
 * top view.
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

public final class CoreActivityCallVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the binding of an included sub-layout, built by CorePartCallButtonsBinding.bind on
   * the view found under layout_buttons, not the raw view itself.
   */
  @NonNull
  public final CorePartCallButtonsBinding layoutButtons;

  @NonNull
  public final CorePartCallToolbarBinding layoutCallToolbar;

  @NonNull
  public final TwoColumnTileLayout layoutVideoViews;

  @NonNull
  public final RecyclerView recyclerReceiveGiftGroupCall;

  @NonNull
  public final TextView textCallStatus;

  @NonNull
  public final TextView textWarningBottom;

  private CoreActivityCallVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CorePartCallButtonsBinding layoutButtons,
      @NonNull CorePartCallToolbarBinding layoutCallToolbar,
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
  public static CoreActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityCallVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while leaving the view detached. addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.core_activity_call_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityCallVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup so that after a break it still holds the id that was
      // not found. For example, if layout_buttons and layout_call_toolbar are found but
      // layout_video_views is not, id ends as R.id.layout_video_views.
      id = R.id.layout_buttons;
      View layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }
      // The included layout's own binding is built as soon as its view is found, before the
      // remaining lookups run.
      CorePartCallButtonsBinding binding_layoutButtons = CorePartCallButtonsBinding.bind(layoutButtons);

      id = R.id.layout_call_toolbar;
      View layoutCallToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCallToolbar == null) {
        break missingId;
      }
      CorePartCallToolbarBinding binding_layoutCallToolbar = CorePartCallToolbarBinding.bind(layoutCallToolbar);

      id = R.id.layout_video_views;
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

      // This is reached only when all six lookups succeeded. The cast requires the layout's top
      // view to be a ConstraintLayout.
      return new CoreActivityCallVideoBinding((ConstraintLayout) rootView, binding_layoutButtons,
          binding_layoutCallToolbar, layoutVideoViews, recyclerReceiveGiftGroupCall, textCallStatus,
          textWarningBottom);
    }
    // This runs only after a break. The resource name of the missing id goes into the message
    // passed to b_2.i, and null is returned instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
