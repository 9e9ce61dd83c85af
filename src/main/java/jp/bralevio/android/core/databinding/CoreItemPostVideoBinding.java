/*
 * Gives typed access to the views of the core_item_post_video layout: the mute, play and thumbnail
 * images, the player, the count text and the play view. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required child by id in a fixed order and builds
 * the binding only when all six are found. The root stays private behind getRoot, and the children
 * are public final fields set once. At the first missing id, bind turns that id into its resource
 * name, passes a message to b_2.i and returns null.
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

import com.google.android.exoplayer2.ui.PlayerView;

import jp.bralevio.android.core.R;

/**
 * Instances come only from bind, because the constructor is private, so every field points into
 * the one view tree that bind was given.
 */
public final class CoreItemPostVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageMute;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imageThumbnail;

  /**
   * The view under R.id.playerView must be a PlayerView; a view of another class fails with
   * ClassCastException when the lookup result is assigned in bind.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final View viewPlay;

  private CoreItemPostVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageMute,
      @NonNull ImageView imagePlay, @NonNull ImageView imageThumbnail,
      @NonNull PlayerView playerView, @NonNull TextView textViewCount, @NonNull View viewPlay) {
    this.rootView = rootView;
    this.imageMute = imageMute;
    this.imagePlay = imagePlay;
    this.imageThumbnail = imageThumbnail;
    this.playerView = playerView;
    this.textViewCount = textViewCount;
    this.viewPlay = viewPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so the inflater can build layout params for the
    // root from it, while attaching is left to the explicit addView; attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.core_item_post_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostVideoBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageMute;
      ImageView imageMute = ViewBindings.findChildViewById(rootView, id);
      if (imageMute == null) {
        break missingId;
      }

      id = R.id.imagePlay;
      ImageView imagePlay = ViewBindings.findChildViewById(rootView, id);
      if (imagePlay == null) {
        break missingId;
      }

      id = R.id.imageThumbnail;
      ImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.textViewCount;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.viewPlay;
      View viewPlay = ViewBindings.findChildViewById(rootView, id);
      if (viewPlay == null) {
        break missingId;
      }

      // The cast means bind must receive a ConstraintLayout root, so any other view class throws
      // ClassCastException here.
      return new CoreItemPostVideoBinding((ConstraintLayout) rootView, imageMute, imagePlay,
          imageThumbnail, playerView, textViewCount, viewPlay);
    }
    // This line is reached only through a break, so id holds the first unfound id in lookup order.
    // For example, with imageMute present but imagePlay absent, the name is R.id.imagePlay's, in
    // the form package:id/imagePlay.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
