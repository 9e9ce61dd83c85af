/*
 * Binds the core_fragment_selected_images layout, which holds an add button and an included list
 * layout. The included layout is bound in turn through CoreFragmentListBinding, so its views are
 * reached through a nested binding rather than directly. inflate builds the tree and calls bind;
 * bind checks each ID in order and builds the instance only when both are present.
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

import jp.bralevio.android.core.R;

public final class CoreFragmentSelectedImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAdd;

  /**
   * Nested binding for the included layout; callers reach its views through it, and its own
   * getRoot gives the included root.
   */
  @NonNull
  public final CoreFragmentListBinding layoutCommonRecycler;

  private CoreFragmentSelectedImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAdd, @NonNull CoreFragmentListBinding layoutCommonRecycler) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.layoutCommonRecycler = layoutCommonRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentSelectedImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentSelectedImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the returned view is the layout
    // root and not the parent. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.core_fragment_selected_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentSelectedImagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_add;
      MaterialButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.layout_common_recycler;
      // Looked up as a plain View because only its presence is checked here. The typed lookups
      // happen in CoreFragmentListBinding.bind on the next line.
      View layoutCommonRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommonRecycler == null) {
        break missingId;
      }
      // Runs only after both outer lookups pass, so a missing button_add is reported before
      // anything inside the included layout is examined.
      CoreFragmentListBinding binding_layoutCommonRecycler = CoreFragmentListBinding.bind(layoutCommonRecycler);

      return new CoreFragmentSelectedImagesBinding((ConstraintLayout) rootView, buttonAdd,
          binding_layoutCommonRecycler);
    }
    // id still holds the lookup that failed, so the message names either button_add or
    // layout_common_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
