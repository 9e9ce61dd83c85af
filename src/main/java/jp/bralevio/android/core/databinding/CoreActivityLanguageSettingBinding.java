/*
 * Binds a layout whose root is itself a RecyclerView. No child lookup happens, so bind never fails
 * on a missing id. It can fail only on a null root or a root of another type.
 */
package jp.bralevio.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import jp.bralevio.android.core.R;

/**
 * 言語設定画面
 */
public final class CoreActivityLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * 言語選択リスト.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private CoreActivityLanguageSettingBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // This is the same object as rootView, so recyclerView and getRoot return one instance.
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_activity_language_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityLanguageSettingBinding bind(@NonNull View rootView) {
    // The explicit check fails fast with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new CoreActivityLanguageSettingBinding((RecyclerView) rootView, recyclerView);
  }
}
