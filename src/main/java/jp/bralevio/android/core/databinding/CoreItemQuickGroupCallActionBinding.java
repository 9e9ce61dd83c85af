/*
 * Gives typed access to the call and plus images, the title text and the divider view of the
 * core_item_quick_group_call_action layout. inflate creates the tree and hands the root to bind.
 * bind resolves the four children by id in a fixed order and stops at the first one not found. In
 * that case it passes that id's resource name to b_2.i and returns null. Otherwise it builds the
 * binding around the root, cast to ConstraintLayout.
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

public final class CoreItemQuickGroupCallActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCall;

  @NonNull
  public final ImageView imagePlus;

  @NonNull
  public final TextView textTitle;

  /**
   * viewDivider is typed as a plain View, so the layout may use any view class for it without
   * failing the assignment in bind.
   */
  @NonNull
  public final View viewDivider;

  private CoreItemQuickGroupCallActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCall, @NonNull ImageView imagePlus, @NonNull TextView textTitle,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imageCall = imageCall;
    this.imagePlus = imagePlus;
    this.textTitle = textTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemQuickGroupCallActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned here is not attached to anything and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemQuickGroupCallActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. When attachToParent is true, addView attaches
    // the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.core_item_quick_group_call_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemQuickGroupCallActionBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so that a missing view can be reported by name.
    int id;
    // Checks run in the order imageCall, imagePlus, textTitle, viewDivider, so when several views
    // are missing, only the earliest one in that order is named.
    missingId: {
      id = R.id.imageCall;
      ImageView imageCall = ViewBindings.findChildViewById(rootView, id);
      if (imageCall == null) {
        break missingId;
      }

      id = R.id.imagePlus;
      ImageView imagePlus = ViewBindings.findChildViewById(rootView, id);
      if (imagePlus == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another class throws ClassCastException.
      return new CoreItemQuickGroupCallActionBinding((ConstraintLayout) rootView, imageCall,
          imagePlus, textTitle, viewDivider);
    }
    // For example, with imageCall and imagePlus found but textTitle absent, id is R.id.textTitle,
    // and its name is given in the form package:id/textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
