/*
 * Binds the folio_activity layout, exposing its custom app bar, a DirectionalViewpager for pages,
 * the root ConstraintLayout as main, and the toolbar. inflate produces the view tree and hands it
 * to bind. bind resolves children by id in a fixed order and throws, naming the first missing one.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;
import com.gallelio.ui.view.DirectionalViewpager;
import com.gallelio.ui.view.FolioAppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FolioActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FolioAppBarLayout appBarLayout;

  @NonNull
  public final DirectionalViewpager folioPageViewPager;

  /**
   * Same object as the private root, exposed publicly under its own name.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final MaterialToolbar toolbar;

  private FolioActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FolioAppBarLayout appBarLayout, @NonNull DirectionalViewpager folioPageViewPager,
      @NonNull ConstraintLayout main, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.folioPageViewPager = folioPageViewPager;
    this.main = main;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolioActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolioActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; attaching is done manually afterwards
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.folio_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolioActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      FolioAppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.folioPageViewPager;
      DirectionalViewpager folioPageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (folioPageViewPager == null) {
        break missingId;
      }

      // Taken from rootView directly rather than looked up, because ViewBindings.findChildViewById
      // searches only below the root and would not return the root itself.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as main.
      return new FolioActivityBinding((ConstraintLayout) rootView, appBarLayout, folioPageViewPager,
          main, toolbar);
    }
    // Reached only by a break, so id holds whichever of appBarLayout, folioPageViewPager or
    // toolbar was found missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
