/*
 * Gives typed access to a FrameLayout-rooted layout whose only required child is an ImageView.
 * inflate creates the view tree and delegates to bind, which looks up the image and builds the
 * binding or reports the missing id.
 */
package com.beldaza.flatalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.b_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MyActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageSplash;

  private MyActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageSplash) {
    this.rootView = rootView;
    this.imageSplash = imageSplash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the parent, if any, only supplies layout parameters
    // until the optional addView below.
    View root = inflater.inflate(2131558925, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyActivitySplashBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing it is reported below.
    int id;
    // With one required child, the only id that can reach the error path is the image's.
    missingId: {
      id = 2131362563;
      ImageView imageSplash = ViewBindings.findChildViewById(rootView, id);
      if (imageSplash == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new MyActivitySplashBinding((FrameLayout) rootView, imageSplash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    b_2.i("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
