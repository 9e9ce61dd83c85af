/*
 * Wraps the core_item_activity layout, a FrameLayout root with an underline View, an icon and two
 * TextViews. inflate creates the tree, and bind collects the four children by ID into public final
 * fields. bind can also wrap a tree inflated elsewhere, as long as that tree contains every ID.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

/**
 * A view binding class representing {@link FrameLayout} layout file <b>core_item_activity.xml</b>.
 * <p>
 *   <table>
 *     <tr><td>View ID</td><td>Resource entry name</td></tr>
 *     <tr><td>#cellUnderLine</td><td>@id/cellUnderLine</td></tr>
 *     <tr><td>#imageIcon</td><td>@id/imageIcon</td></tr>
 *     <tr><td>#textText</td><td>@id/textText</td></tr>
 *     <tr><td>#textTime</td><td>@id/textTime</td></tr>
 *   </table>
 * </p>
 */
public final class CoreItemActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View cellUnderLine;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textText;

  @NonNull
  public final TextView textTime;

  private CoreItemActivityBinding(@NonNull FrameLayout rootView, @NonNull View cellUnderLine,
      @NonNull ImageView imageIcon, @NonNull TextView textText, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.cellUnderLine = cellUnderLine;
    this.imageIcon = imageIcon;
    this.textText = textText;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so root is the FrameLayout that bind
    // expects rather than parent.
    View root = inflater.inflate(R.layout.core_item_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent has to be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so on a miss id names that very view; for
      // example, it is R.id.textText if only textText is absent.
      id = R.id.cellUnderLine;
      View cellUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (cellUnderLine == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.textText;
      TextView textText = ViewBindings.findChildViewById(rootView, id);
      if (textText == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // This succeeds only when the root is a FrameLayout; other root types throw
      // ClassCastException.
      return new CoreItemActivityBinding((FrameLayout) rootView, cellUnderLine, imageIcon, textText,
          textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
