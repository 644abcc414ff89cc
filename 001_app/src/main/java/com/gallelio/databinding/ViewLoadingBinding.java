/*
 * Binds the view_loading layout's progress indicator. This layout has no root of its own: inflate
 * adds its content straight into a required parent, and the binding's root is that parent.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gallelio.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ViewLoadingBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CircularProgressIndicator progressBar;

  private ViewLoadingBinding(@NonNull View rootView,
      @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings here, parent is required and the content is always attached to it.
   */
  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check throws before inflating, even though the parameter is annotated non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent.
    inflater.inflate(R.layout.view_loading, parent);
    // Binding parent means progressBar is searched for among all of parent's children, including
    // any views parent already had.
    return bind(parent);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ViewLoadingBinding(rootView, progressBar);
    }
    // If parent has no view with R.id.progressBar, the message ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
