/*
 * Binds the core_fragment_timeline layout and keeps typed references to a button and a floating
 * action button, next to the root ConstraintLayout. inflate builds the tree and passes it to bind.
 * bind checks each ID in order and constructs the instance only when both views exist. Only these
 * two widgets have IDs in the binding, so callers reach any other view in the layout through
 * getRoot.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.bralevio.android.core.R;

public final class CoreFragmentTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so icon and style methods are available without a cast.
   */
  @NonNull
  public final MaterialButton buttonBulkLike;

  @NonNull
  public final FloatingActionButton fabHashtag;

  private CoreFragmentTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonBulkLike, @NonNull FloatingActionButton fabHashtag) {
    this.rootView = rootView;
    this.buttonBulkLike = buttonBulkLike;
    this.fabHashtag = fabHashtag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root rather than the parent;
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.core_fragment_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentTimelineBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks past the constructor, and id then names the missing view.
    // button_bulk_like is checked first, so it is reported if both views are absent.
    missingId: {
      id = R.id.button_bulk_like;
      MaterialButton buttonBulkLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonBulkLike == null) {
        break missingId;
      }

      id = R.id.fab_hashtag;
      FloatingActionButton fabHashtag = ViewBindings.findChildViewById(rootView, id);
      if (fabHashtag == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a ConstraintLayout or this cast
      // throws a ClassCastException.
      return new CoreFragmentTimelineBinding((ConstraintLayout) rootView, buttonBulkLike,
          fabHashtag);
    }
    // Resolves the failing numeric ID to its resource name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
