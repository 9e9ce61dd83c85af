/*
 * Inflates core_part_video_controller and resolves six required children under a ConstraintLayout
 * root: the duration and position texts, the play and pause images, a progress placeholder view
 * and a button spacer. inflate always inflates without attaching, adds the root to the parent by
 * hand when asked, then hands it to bind. bind tries the IDs in declaration order and leaves the
 * labeled block at the first lookup that returns null, so later IDs are never queried. On success
 * every field is non-null; on a miss no instance is built and b_2.i receives the missing ID's
 * resource name.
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

public final class CorePartVideoControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as a plain View, so bind only needs some element with this ID, of any widget class.
   */
  @NonNull
  public final View exoProgressPlaceholder;

  /**
   * Also a plain View; any widget carrying view_button_space satisfies the lookup.
   */
  @NonNull
  public final View viewButtonSpace;

  private CorePartVideoControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exoDuration, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull TextView exoPosition, @NonNull View exoProgressPlaceholder,
      @NonNull View viewButtonSpace) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.viewButtonSpace = viewButtonSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, even though attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.core_part_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartVideoControllerBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure path can report whichever lookup broke out.
    int id;
    missingId: {
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      View exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.view_button_space;
      View viewButtonSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewButtonSpace == null) {
        break missingId;
      }

      return new CorePartVideoControllerBinding((ConstraintLayout) rootView, exoDuration, exoPause,
          exoPlay, exoPosition, exoProgressPlaceholder, viewButtonSpace);
    }
    // Example: a layout lacking exo_play breaks right after exoPause succeeds, so the message
    // carries the resource name of R.id.exo_play, and exoPosition onward are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
