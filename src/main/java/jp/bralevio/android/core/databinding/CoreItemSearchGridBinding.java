/*
 * Wraps a search-grid cell whose root is a CardView, exposing its avatar, badge and online images
 * and its nickname and status texts as final fields. Callers use one of two paths. They can call
 * inflate, which builds the view tree and hands it to bind, or they can call bind on a view they
 * already have. bind checks the five required children in a fixed order and fails on the first
 * missing one, so a returned binding always has every reference set.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.bralevio.android.core.R;

public final class CoreItemSearchGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageIdCardCheckBadge;

  @NonNull
  public final ImageView imageOnline;

  @NonNull
  public final TextView textNickname;

  @NonNull
  public final TextView textStatus;

  /**
   * Reached only from bind, once all five lookups have returned non-null views.
   */
  private CoreItemSearchGridBinding(@NonNull CardView rootView, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageIdCardCheckBadge, @NonNull ImageView imageOnline,
      @NonNull TextView textNickname, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.imageIdCardCheckBadge = imageIdCardCheckBadge;
    this.imageOnline = imageOnline;
    this.textNickname = textNickname;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemSearchGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to place getRoot() into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemSearchGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is requested; the parent is passed only so the root
    // gets matching layout params.
    View root = inflater.inflate(R.layout.core_item_search_grid, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent ends in an exception here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemSearchGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Lookups run in field order, so a layout missing image_online and text_status reports
    // image_online, the earlier one.
    missingId: {
      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.image_id_card_check_badge;
      ImageView imageIdCardCheckBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageIdCardCheckBadge == null) {
        break missingId;
      }

      id = R.id.image_online;
      ImageView imageOnline = ViewBindings.findChildViewById(rootView, id);
      if (imageOnline == null) {
        break missingId;
      }

      id = R.id.text_nickname;
      TextView textNickname = ViewBindings.findChildViewById(rootView, id);
      if (textNickname == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a CardView.
      return new CoreItemSearchGridBinding((CardView) rootView, imageAvatar,
          imageIdCardCheckBadge, imageOnline, textNickname, textStatus);
    }
    // getResourceName turns the numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
