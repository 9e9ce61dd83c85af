/*
 * Wraps core_recyclerview_container, whose root view is itself the RecyclerView, so no child
 * lookup is done. bind casts the given view once and stores it both as the root and as
 * recyclerView, so the two fields always refer to the same object.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CoreRecyclerviewContainerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private CoreRecyclerviewContainerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreRecyclerviewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreRecyclerviewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_recyclerview_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreRecyclerviewContainerBinding bind(@NonNull View rootView) {
    // A null root is passed to b_2.i with the label "rootView", and no binding is created.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    // The root must be a RecyclerView; a root of any other type fails this cast.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new CoreRecyclerviewContainerBinding((RecyclerView) rootView, recyclerView);
  }
}
