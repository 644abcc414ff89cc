/*
 * Inflates or wraps the activity_content_highlight layout and exposes its contents button,
 * highlights button, toggle group, frame container and toolbar as typed, non-null fields. Both
 * inflate overloads end in bind. bind looks up each child by resource id and either builds the
 * binding or throws, naming the first id it could not find. The root is held privately and
 * returned through getRoot.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ActivityContentHighlightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnContents;

  @NonNull
  public final Button btnHighlights;

  @NonNull
  public final MaterialButtonToggleGroup contentHighlightToggle;

  /**
   * Frame container inside the layout, named parent; it has nothing to do with the ViewGroup
   * parameter of inflate.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityContentHighlightBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnContents, @NonNull Button btnHighlights,
      @NonNull MaterialButtonToggleGroup contentHighlightToggle, @NonNull FrameLayout parent,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnContents = btnContents;
    this.btnHighlights = btnHighlights;
    this.contentHighlightToggle = contentHighlightToggle;
    this.parent = parent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root pick up parent's layout params,
    // while inflate still returns the layout root itself rather than the parent. A true
    // attachToParent with a null parent makes the addView below throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_content_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentHighlightBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out of this block with id still holding that child's resource id,
    // so the error below names only the first absent view in this lookup order.
    missingId: {
      id = R.id.btn_contents;
      Button btnContents = ViewBindings.findChildViewById(rootView, id);
      if (btnContents == null) {
        break missingId;
      }

      id = R.id.btn_highlights;
      Button btnHighlights = ViewBindings.findChildViewById(rootView, id);
      if (btnHighlights == null) {
        break missingId;
      }

      id = R.id.content_highlight_toggle;
      MaterialButtonToggleGroup contentHighlightToggle = ViewBindings.findChildViewById(rootView, id);
      if (contentHighlightToggle == null) {
        break missingId;
      }

      id = R.id.parent;
      FrameLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the inflated layout is not a
      // RelativeLayout.
      return new ActivityContentHighlightBinding((RelativeLayout) rootView, btnContents,
          btnHighlights, contentHighlightToggle, parent, toolbar);
    }
    // getResourceName returns the qualified package:type/entry name, which gives a readable
    // message instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
