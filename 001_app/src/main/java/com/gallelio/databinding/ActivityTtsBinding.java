/*
 * Wraps the activity_tts layout, exposing a ScrollView, a TextView for the main content and a
 * toolbar under a RelativeLayout root. inflate builds the tree and delegates to bind. bind fetches
 * each child by id and fails fast with the missing resource name when any child is absent.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityTtsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ScrollView layoutSummary;

  @NonNull
  public final TextView mainContent;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityTtsBinding(@NonNull RelativeLayout rootView,
      @NonNull ScrollView layoutSummary, @NonNull TextView mainContent,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.layoutSummary = layoutSummary;
    this.mainContent = mainContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Adding to it is done explicitly, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_tts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTtsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking from this label skips construction and lands on the error path with id set to the
    // last id tried, which is the one that came back null.
    missingId: {
      id = R.id.layout_summary;
      ScrollView layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.mainContent;
      TextView mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTtsBinding((RelativeLayout) rootView, layoutSummary, mainContent,
          toolbar);
    }
    // For example, an absent mainContent yields a message ending in the full resource name of
    // mainContent, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
