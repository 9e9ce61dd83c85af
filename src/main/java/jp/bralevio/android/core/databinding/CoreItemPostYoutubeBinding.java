/*
 * Gives typed access to the views of the core_item_post_youtube layout, whose root is a CardView:
 * play and thumbnail images, the player, title and description texts, and the play view. inflate
 * builds the tree and delegates to bind. bind resolves the children by id in order and stops at
 * the first one missing. Unlike the other children, layoutYoutube is not looked up at all, because
 * bind reuses the root for it. A failed lookup reports the missing id's resource name through
 * b_2.i, and bind then returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import jp.bralevio.android.core.R;

public final class CoreItemPostYoutubeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imagePlay;

  @NonNull
  public final ImageView imageThumbnail;

  /**
   * This field is the same object that getRoot returns, so changes made through either reference
   * affect the same CardView.
   */
  @NonNull
  public final CardView layoutYoutube;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView textYoutubeDescription;

  @NonNull
  public final TextView textYoutubeTitle;

  @NonNull
  public final View viewPlay;

  private CoreItemPostYoutubeBinding(@NonNull CardView rootView, @NonNull ImageView imagePlay,
      @NonNull ImageView imageThumbnail, @NonNull CardView layoutYoutube,
      @NonNull PlayerView playerView, @NonNull TextView textYoutubeDescription,
      @NonNull TextView textYoutubeTitle, @NonNull View viewPlay) {
    this.rootView = rootView;
    this.imagePlay = imagePlay;
    this.imageThumbnail = imageThumbnail;
    this.layoutYoutube = layoutYoutube;
    this.playerView = playerView;
    this.textYoutubeDescription = textYoutubeDescription;
    this.textYoutubeTitle = textYoutubeTitle;
    this.viewPlay = viewPlay;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemPostYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemPostYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive the root's layout params
    // from it, while attaching stays under the attachToParent flag. When that flag is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.core_item_post_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemPostYoutubeBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    missingId: {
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

      // The root is used directly, with no id lookup and no null check, so this step can never
      // take the missing-view path.
      CardView layoutYoutube = (CardView) rootView;

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.textYoutubeDescription;
      TextView textYoutubeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textYoutubeDescription == null) {
        break missingId;
      }

      id = R.id.textYoutubeTitle;
      TextView textYoutubeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textYoutubeTitle == null) {
        break missingId;
      }

      id = R.id.viewPlay;
      View viewPlay = ViewBindings.findChildViewById(rootView, id);
      if (viewPlay == null) {
        break missingId;
      }

      // The root is cast to CardView a second time for the rootView field, so a root of another
      // class throws ClassCastException.
      return new CoreItemPostYoutubeBinding((CardView) rootView, imagePlay, imageThumbnail,
          layoutYoutube, playerView, textYoutubeDescription, textYoutubeTitle, viewPlay);
    }
    // id holds the first id not found. For example, with imagePlay and imageThumbnail found but
    // playerView absent, the name reported is R.id.playerView's, in the form
    // package:id/playerView.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
