/*
 * Inflates core_view_post_item_call and binds the call icon, a RecyclerView for members, and the
 * title and subtitle texts under a ConstraintLayout root. inflate always inflates unattached, adds
 * the result to the parent only when attachToParent is true, and passes the layout root to bind.
 * bind checks the four IDs in declaration order and stops at the first absent one, handing its
 * resource name to b_2.i; otherwise every field is set. The RecyclerView is exposed as found, and
 * no adapter or layout manager is set here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreViewPostItemCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCallIcon;

  @NonNull
  public final RecyclerView recyclerMembers;

  @NonNull
  public final TextView textCallSubtitle;

  @NonNull
  public final TextView textCallTitle;

  private CoreViewPostItemCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCallIcon, @NonNull RecyclerView recyclerMembers,
      @NonNull TextView textCallSubtitle, @NonNull TextView textCallTitle) {
    this.rootView = rootView;
    this.imageCallIcon = imageCallIcon;
    this.recyclerMembers = recyclerMembers;
    this.textCallSubtitle = textCallSubtitle;
    this.textCallTitle = textCallTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreViewPostItemCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the view gets no parent-based layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreViewPostItemCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_view_post_item_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreViewPostItemCallBinding bind(@NonNull View rootView) {
    int id;
    // Every exit from this block other than the return leaves id set to the lookup that failed.
    missingId: {
      id = R.id.image_call_icon;
      ImageView imageCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCallIcon == null) {
        break missingId;
      }

      id = R.id.recycler_members;
      RecyclerView recyclerMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMembers == null) {
        break missingId;
      }

      id = R.id.text_call_subtitle;
      TextView textCallSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCallSubtitle == null) {
        break missingId;
      }

      id = R.id.text_call_title;
      TextView textCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCallTitle == null) {
        break missingId;
      }

      return new CoreViewPostItemCallBinding((ConstraintLayout) rootView, imageCallIcon,
          recyclerMembers, textCallSubtitle, textCallTitle);
    }
    // Example: if recycler_members is missing, imageCallIcon is found first, then the search
    // breaks with id at R.id.recycler_members, and the text views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
