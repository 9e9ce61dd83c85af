/*
 * Gives typed access to the image and two text views of the core_item_tutorial_page layout. A
 * caller either inflates the layout through one of the inflate overloads or hands an already
 * inflated root to bind. Either way, bind searches the root for each child by id in a fixed order.
 * It builds the binding only when all three are present.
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

public final class CoreItemTutorialPageBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed as ConstraintLayout because bind casts the given root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageTutorial;

  @NonNull
  public final TextView textTutorialMessage;

  @NonNull
  public final TextView textTutorialTitle;

  private CoreItemTutorialPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageTutorial, @NonNull TextView textTutorialMessage,
      @NonNull TextView textTutorialTitle) {
    this.rootView = rootView;
    this.imageTutorial = imageTutorial;
    this.textTutorialMessage = textTutorialMessage;
    this.textTutorialTitle = textTutorialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemTutorialPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the returned view is the inflated root, not parent. Attaching
   * is done separately with addView, which requires a non-null parent whenever attachToParent is
   * true.
   */
  @NonNull
  public static CoreItemTutorialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_item_tutorial_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemTutorialPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run image, then message, then title, and stop at the first miss. If imageTutorial
    // and textTutorialMessage exist but textTutorialTitle does not, id holds
    // R.id.textTutorialTitle when the block is left.
    missingId: {
      id = R.id.imageTutorial;
      ImageView imageTutorial = ViewBindings.findChildViewById(rootView, id);
      if (imageTutorial == null) {
        break missingId;
      }

      id = R.id.textTutorialMessage;
      TextView textTutorialMessage = ViewBindings.findChildViewById(rootView, id);
      if (textTutorialMessage == null) {
        break missingId;
      }

      id = R.id.textTutorialTitle;
      TextView textTutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTutorialTitle == null) {
        break missingId;
      }

      // Casting here means bind accepts only a root that is a ConstraintLayout; any other root
      // type throws ClassCastException.
      return new CoreItemTutorialPageBinding((ConstraintLayout) rootView, imageTutorial,
          textTutorialMessage, textTutorialTitle);
    }
    // Converts the failing id into its resource name so the message names the view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
