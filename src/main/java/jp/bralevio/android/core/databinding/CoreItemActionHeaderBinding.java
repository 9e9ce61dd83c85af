/*
 * Wraps the core_item_action_header layout, whose root is a LinearLayout, and exposes an icon
 * ImageView and three TextViews as public final fields. inflate builds the tree and optionally
 * adds it to a parent, then bind resolves the four children. Every field is therefore non-null
 * once a binding exists.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link LinearLayout} layout file <b>core_item_action_header.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonAction</td><td>@id/buttonAction</td></tr>
 *     <tr><td>#imageIcon</td><td>@id/imageIcon</td></tr>
 *     <tr><td>#textDescription</td><td>@id/textDescription</td></tr>
 *     <tr><td>#textTitle</td><td>@id/textTitle</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemActionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than a button class, so only TextView methods are available without a
   * cast.
   */
  @NonNull
  public final TextView buttonAction;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private CoreItemActionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonAction, @NonNull ImageView imageIcon,
      @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageIcon = imageIcon;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemActionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemActionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at this layout's LinearLayout, not at
    // parent.
    View root = inflater.inflate(R.layout.core_item_action_header, parent, false);
    if (attachToParent) {
      // The root joins parent only after inflation, and parent must not be null when
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemActionHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first miss decides the reported ID even if later views
      // are missing too. For instance, with both imageIcon and textTitle absent, only imageIcon is
      // named.
      id = R.id.buttonAction;
      TextView buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new CoreItemActionHeaderBinding((LinearLayout) rootView, buttonAction, imageIcon,
          textDescription, textTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
