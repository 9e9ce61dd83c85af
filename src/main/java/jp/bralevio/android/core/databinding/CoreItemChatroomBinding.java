/*
 * Binds a swipeable chatroom row, whose root is itself the SwipeLayout. Both inflate overloads end
 * in bind, which looks up seven children by id in a fixed order. The swipe field is the root cast,
 * not a lookup, and it is stored alongside the searched views. The first missing child stops the
 * search; its resource name goes to b_2.i, and null is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.R;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.button.MaterialButton;

public final class CoreItemChatroomBinding implements ViewBinding {
  /**
   * Same object as swipe, since bind passes the root for both.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView swipeAction;

  @NonNull
  public final TextView time;

  @NonNull
  public final MaterialButton unread;

  /**
   * Private so every field is set from bind's checked lookups.
   */
  private CoreItemChatroomBinding(@NonNull SwipeLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView message, @NonNull TextView nickname,
      @NonNull ImageView profileIcon, @NonNull SwipeLayout swipe, @NonNull TextView swipeAction,
      @NonNull TextView time, @NonNull MaterialButton unread) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.message = message;
    this.nickname = nickname;
    this.profileIcon = profileIcon;
    this.swipe = swipe;
    this.swipeAction = swipeAction;
    this.time = time;
    this.unread = unread;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreItemChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreItemChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the add under attachToParent's control; true requires a non-null
    // parent.
    View root = inflater.inflate(2131558676, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreItemChatroomBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = 2131362216;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The id is read from an R class in another package rather than written as a literal, so the
      // lookup uses that field's value.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131363191;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = 2131363256;
      ImageView profileIcon = ViewBindings.findChildViewById(rootView, id);
      if (profileIcon == null) {
        break missingId;
      }

      // Not searched, so it cannot be the missing view; a root of another type throws
      // ClassCastException before swipeAction is looked up.
      SwipeLayout swipe = (SwipeLayout) rootView;

      id = 2131363397;
      TextView swipeAction = ViewBindings.findChildViewById(rootView, id);
      if (swipeAction == null) {
        break missingId;
      }

      // Like message, this id comes from another package's R class.
      id = sg.bigo.ads.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = 2131363635;
      MaterialButton unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed.
      return new CoreItemChatroomBinding((SwipeLayout) rootView, contentLayout, message, nickname,
          profileIcon, swipe, swipeAction, time, unread);
    }
    // id is the first failed one. For example, a missing unread button names its id after the
    // other six were found.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
