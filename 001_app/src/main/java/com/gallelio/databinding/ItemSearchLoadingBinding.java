/*
 * Wraps the search-loading item layout, whose root is itself a LoadingView, and binds no child
 * views. inflate builds the view and passes it to bind, which checks it for null and casts it to
 * LoadingView.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallelio.R;
import com.gallelio.ui.view.LoadingView;

public final class ItemSearchLoadingBinding {
  @NonNull
  private final LoadingView rootView;

  private ItemSearchLoadingBinding(@NonNull LoadingView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without being attached to. addView then attaches the view
    // when requested, which needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_search_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLoadingBinding bind(@NonNull View rootView) {
    // Only null is rejected here. A root that is not a LoadingView, such as a plain
    // ConstraintLayout, fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSearchLoadingBinding((LoadingView) rootView);
  }
}
