/*
 * Gives typed access to the core_activity_post layout, a ConstraintLayout root with header
 * controls, a post EditText, a character counter, a tag RecyclerView, a ScrollView and two
 * included sub-layouts. Both inflate overloads feed bind, which checks fourteen required children
 * by id in a fixed order and stops at the first one that is missing. The two included layouts are
 * not exposed as raw views: their roots are found like any other child and then wrapped by their
 * own binding classes, CorePartPostCreateImageBinding and CorePartPostCreateYoutubeBinding. When
 * every lookup succeeds the binding is built around the cast root; otherwise the missing view's
 * resource name goes to b_2.i and bind returns null.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.bralevio.android.core.R;

public final class CoreActivityPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonMedia;

  @NonNull
  public final MaterialButton buttonPost;

  @NonNull
  public final ImageView buttonVideoCall;

  @NonNull
  public final ImageView buttonVoiceCall;

  @NonNull
  public final ImageView buttonYoutube;

  /**
   * Typed only as View, so nothing beyond the base View API is assumed for this child.
   */
  @NonNull
  public final View dividerHeader;

  @NonNull
  public final EditText editPost;

  @NonNull
  public final ImageView imageAvatar;

  /**
   * Nested binding for an included layout; its inner views are reached through this object, not
   * through fields of this class.
   */
  @NonNull
  public final CorePartPostCreateImageBinding layoutCreateImage;

  @NonNull
  public final CorePartPostCreateYoutubeBinding layoutCreateYoutube;

  @NonNull
  public final RecyclerView recyclerRecommendedTag;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textCounter;

  /**
   * Although named like a text view, this child is looked up and stored as a MaterialButton.
   */
  @NonNull
  public final MaterialButton textReply;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have succeeded.
   */
  private CoreActivityPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonMedia, @NonNull MaterialButton buttonPost,
      @NonNull ImageView buttonVideoCall, @NonNull ImageView buttonVoiceCall,
      @NonNull ImageView buttonYoutube, @NonNull View dividerHeader, @NonNull EditText editPost,
      @NonNull ImageView imageAvatar, @NonNull CorePartPostCreateImageBinding layoutCreateImage,
      @NonNull CorePartPostCreateYoutubeBinding layoutCreateYoutube,
      @NonNull RecyclerView recyclerRecommendedTag, @NonNull ScrollView scrollView,
      @NonNull TextView textCounter, @NonNull MaterialButton textReply) {
    this.rootView = rootView;
    this.buttonMedia = buttonMedia;
    this.buttonPost = buttonPost;
    this.buttonVideoCall = buttonVideoCall;
    this.buttonVoiceCall = buttonVoiceCall;
    this.buttonYoutube = buttonYoutube;
    this.dividerHeader = dividerHeader;
    this.editPost = editPost;
    this.imageAvatar = imageAvatar;
    this.layoutCreateImage = layoutCreateImage;
    this.layoutCreateYoutube = layoutCreateYoutube;
    this.recyclerRecommendedTag = recyclerRecommendedTag;
    this.scrollView = scrollView;
    this.textCounter = textCounter;
    this.textReply = textReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller is responsible for placing getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own ConstraintLayout root rather than
    // parent, which is what bind casts and searches.
    View root = inflater.inflate(R.layout.core_activity_post, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityPostBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id naming exactly the first child not found;
      // children after it are never looked up.
      id = R.id.buttonMedia;
      ImageView buttonMedia = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedia == null) {
        break missingId;
      }

      id = R.id.buttonPost;
      MaterialButton buttonPost = ViewBindings.findChildViewById(rootView, id);
      if (buttonPost == null) {
        break missingId;
      }

      id = R.id.buttonVideoCall;
      ImageView buttonVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonVideoCall == null) {
        break missingId;
      }

      id = R.id.buttonVoiceCall;
      ImageView buttonVoiceCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoiceCall == null) {
        break missingId;
      }

      id = R.id.buttonYoutube;
      ImageView buttonYoutube = ViewBindings.findChildViewById(rootView, id);
      if (buttonYoutube == null) {
        break missingId;
      }

      id = R.id.dividerHeader;
      // Found as a plain View, so this lookup succeeds whatever widget class the layout gives this
      // id.
      View dividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeader == null) {
        break missingId;
      }

      id = R.id.editPost;
      EditText editPost = ViewBindings.findChildViewById(rootView, id);
      if (editPost == null) {
        break missingId;
      }

      id = R.id.imageAvatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.layoutCreateImage;
      // The included layout's root is fetched as a plain View, since its concrete type belongs to
      // the included layout rather than to this one.
      View layoutCreateImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateImage == null) {
        break missingId;
      }
      // The include's root is handed to the nested binding's bind, which resolves the views inside
      // that included layout.
      CorePartPostCreateImageBinding binding_layoutCreateImage = CorePartPostCreateImageBinding.bind(layoutCreateImage);

      id = R.id.layoutCreateYoutube;
      View layoutCreateYoutube = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreateYoutube == null) {
        break missingId;
      }
      // Same two-step pattern as the image include: find the include's root here, then let its own
      // binding class resolve its children.
      CorePartPostCreateYoutubeBinding binding_layoutCreateYoutube = CorePartPostCreateYoutubeBinding.bind(layoutCreateYoutube);

      id = R.id.recyclerRecommendedTag;
      RecyclerView recyclerRecommendedTag = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommendedTag == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textCounter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.textReply;
      // Stored as a MaterialButton to match the field type, so textReply has the MaterialButton
      // API.
      MaterialButton textReply = ViewBindings.findChildViewById(rootView, id);
      if (textReply == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type throws ClassCastException.
      // The two nested bindings are passed in place of their root views.
      return new CoreActivityPostBinding((ConstraintLayout) rootView, buttonMedia, buttonPost,
          buttonVideoCall, buttonVoiceCall, buttonYoutube, dividerHeader, editPost, imageAvatar,
          binding_layoutCreateImage, binding_layoutCreateYoutube, recyclerRecommendedTag,
          scrollView, textCounter, textReply);
    }
    // Only reached by a break, so the name reported is that of the first required view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
