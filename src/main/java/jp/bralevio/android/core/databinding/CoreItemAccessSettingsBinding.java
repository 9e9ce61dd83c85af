/*
 * Wraps the core_item_access_settings layout, a ConstraintLayout root with a RadioButton, an
 * ImageView and a TextView, in typed public final fields. The inflate overloads create the view
 * tree and hand its root to bind. bind resolves the three children in a fixed order and either
 * returns a full binding or throws for the first one that is absent.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link ConstraintLayout} layout file <b>core_item_access_settings.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#buttonRadio</td><td>@id/buttonRadio</td></tr>
 *     <tr><td>#imageCheck</td><td>@id/imageCheck</td></tr>
 *     <tr><td>#textTitle</td><td>@id/textTitle</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemAccessSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton buttonRadio;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final TextView textTitle;

  private CoreItemAccessSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton buttonRadio, @NonNull ImageView imageCheck, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonRadio = buttonRadio;
    this.imageCheck = imageCheck;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemAccessSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached and without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemAccessSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is this layout's root, which bind needs; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.core_item_access_settings, parent, false);
    if (attachToParent) {
      // The root is added to the parent by hand after inflation, and parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemAccessSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.buttonRadio;
      // The found view is cast to RadioButton on assignment. A view with this ID of another type
      // throws ClassCastException instead of breaking out.
      RadioButton buttonRadio = ViewBindings.findChildViewById(rootView, id);
      if (buttonRadio == null) {
        break missingId;
      }

      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new CoreItemAccessSettingsBinding((ConstraintLayout) rootView, buttonRadio, imageCheck,
          textTitle);
    }
    // id holds the first ID that failed in the order buttonRadio, imageCheck, textTitle, so only
    // one missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
