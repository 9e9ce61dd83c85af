/*
 * Inflates the core_part_tooltip_content layout and finds its four required child views by ID,
 * holding them as typed public fields next to the FrameLayout root. Callers either go through
 * inflate, which always inflates detached and then adds the result to a parent only when asked, or
 * call bind on a view already inflated from this layout. bind checks each ID in a fixed order and
 * stops at the first one not found. In that case it passes a message with that ID's resource name
 * to b_2.i instead of building an instance.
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
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CorePartTooltipContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonAction;

  @NonNull
  public final ImageView imageAppLogo;

  @NonNull
  public final TextView textTooltipBesideButtonAction;

  @NonNull
  public final TextView textTooltipMessage;

  private CorePartTooltipContentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonAction, @NonNull ImageView imageAppLogo,
      @NonNull TextView textTooltipBesideButtonAction, @NonNull TextView textTooltipMessage) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.imageAppLogo = imageAppLogo;
    this.textTooltipBesideButtonAction = textTooltipBesideButtonAction;
    this.textTooltipMessage = textTooltipMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartTooltipContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartTooltipContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params while the returned
    // view stays the layout's own root, which bind then casts to FrameLayout.
    View root = inflater.inflate(R.layout.core_part_tooltip_content, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must then be non-null; the
      // one-argument overload always passes null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartTooltipContentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names exactly the first missing
    // child.
    int id;
    missingId: {
      id = R.id.button_action;
      TextView buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.image_app_logo;
      ImageView imageAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageAppLogo == null) {
        break missingId;
      }

      id = R.id.text_tooltip_beside_button_action;
      TextView textTooltipBesideButtonAction = ViewBindings.findChildViewById(rootView, id);
      if (textTooltipBesideButtonAction == null) {
        break missingId;
      }

      id = R.id.text_tooltip_message;
      TextView textTooltipMessage = ViewBindings.findChildViewById(rootView, id);
      if (textTooltipMessage == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast assumes the layout's root is a
      // FrameLayout.
      return new CorePartTooltipContentBinding((FrameLayout) rootView, buttonAction, imageAppLogo,
          textTooltipBesideButtonAction, textTooltipMessage);
    }
    // Example: if button_action is found but image_app_logo is not, id still holds
    // R.id.image_app_logo, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
