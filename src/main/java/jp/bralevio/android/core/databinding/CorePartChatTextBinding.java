/*
 * Binds the core_part_chat_text layout, whose root is itself the single TextView exposed as
 * textMessage, so bind needs no child lookup.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

public final class CorePartChatTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textMessage;

  private CorePartChatTextBinding(@NonNull TextView rootView, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePartChatTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorePartChatTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the TextView root. When
    // attachToParent is true, the view is attached afterwards through addView.
    View root = inflater.inflate(R.layout.core_part_chat_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePartChatTextBinding bind(@NonNull View rootView) {
    // On a null rootView, the string "rootView" goes to b_2.i and null is returned. Otherwise the
    // root is cast to TextView and used for both fields, which throws ClassCastException for any
    // other view type.
    if (rootView == null) {
      b_2.i("rootView");
      return null;
    }

    TextView textMessage = (TextView) rootView;

    return new CorePartChatTextBinding((TextView) rootView, textMessage);
  }
}
