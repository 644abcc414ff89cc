/*
 * Exposes the root ConstraintLayout of the item shown while a further search page is in progress,
 * with no child views bound. inflate creates the layout and passes it to bind, which does nothing
 * beyond a null check and a cast of the root.
 */
package com.gallelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallelio.R;

public final class ItemSearchPaginationInProgressBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemSearchPaginationInProgressBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the parent with attachToRoot false lets it shape the layout params. The returned
    // view stays the inflated root, and addView attaches it only on request.
    View root = inflater.inflate(R.layout.item_search_pagination_in_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchPaginationInProgressBinding bind(@NonNull View rootView) {
    // An explicit null check, since the annotation is not enforced at runtime. A root of another
    // type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSearchPaginationInProgressBinding((ConstraintLayout) rootView);
  }
}
