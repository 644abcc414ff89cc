/*
 * Binds the fragment_contents layout to typed references for a menu RecyclerView and an error
 * TextView under a RelativeLayout root. inflate builds the tree and delegates to bind. bind finds
 * recycler_view_menu, then tv_error, by id and throws NullPointerException naming the first one
 * missing.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;

public final class FragmentContentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMenu;

  @NonNull
  public final TextView tvError;

  private FragmentContentsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerViewMenu, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.recyclerViewMenu = recyclerViewMenu;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind gets the layout root. The optional manual attach
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block carries the current id to the error path. If both views are absent,
    // only recycler_view_menu is reported because it is checked first.
    missingId: {
      id = R.id.recycler_view_menu;
      RecyclerView recyclerViewMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMenu == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new FragmentContentsBinding((RelativeLayout) rootView, recyclerViewMenu, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
