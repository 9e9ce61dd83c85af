/*
 * Wraps the core_fragment_tutorial layout, whose ConstraintLayout root holds a MaterialButton, a
 * TabLayout and a ViewPager2, and exposes those views as public final fields. Both inflate
 * overloads end in bind, which looks each child up once by ID, so callers read the fields instead
 * of searching the tree. A binding exists only when all three views are found.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link ConstraintLayout} layout file <b>core_fragment_tutorial.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonAction</td><td>@id/buttonAction</td></tr>
 *     <tr><td>#tabs</td><td>@id/tabs</td></tr>
 *     <tr><td>#viewPager2</td><td>@id/viewPager2</td></tr>
 *   </table>
 * </p>
 */
public final class CoreFragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager2 viewPager2;

  private CoreFragmentTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull TabLayout tabs,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.tabs = tabs;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attach on it would return the parent instead of
    // the layout root. The parent is still passed so the root gets layout params that fit it.
    View root = inflater.inflate(R.layout.core_fragment_tutorial, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentTutorialBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.buttonAction;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root view throws
      // ClassCastException.
      return new CoreFragmentTutorialBinding((ConstraintLayout) rootView, buttonAction, tabs,
          viewPager2);
    }
    // Only a break reaches here. For example, with tabs absent, id is R.id.tabs and the message
    // ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
