/*
 * Binds the core_fragment_tab layout, which holds a toolbar, a TabLayout and a ViewPager2. This
 * class only exposes the three views. Linking the tabs to the pager and giving the pager an
 * adapter are left to callers. bind checks the three IDs in order and constructs the instance only
 * when all exist.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import jp.bralevio.android.core.R;

public final class CoreFragmentTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A ViewPager2 shows no pages until an adapter is set, and nothing in this class sets one.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private CoreFragmentTabBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreFragmentTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreFragmentTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. Attaching is done manually, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.core_fragment_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreFragmentTabBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block. The order tab_layout, toolbar, view_pager
    // decides which ID is reported: if both tab_layout and view_pager are missing, only tab_layout
    // is named.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the root element of the layout is a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new CoreFragmentTabBinding((ConstraintLayout) rootView, tabLayout, toolbar, viewPager);
    }
    // id still holds whichever lookup failed, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
