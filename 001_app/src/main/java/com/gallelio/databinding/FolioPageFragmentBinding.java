/*
 * Binds the folio_page_fragment layout. Its RelativeLayout root is also exposed as
 * folioPageFragment. The layout holds a FolioWebView, an indicator layout, a loading view, two
 * TextViews for minutes and pages left, a vertical seekbar, a frame for the web view and a
 * WebViewPager. inflate creates the tree and passes it to bind, which resolves eight children by
 * id in a fixed order. The first absent child aborts with a NullPointerException naming it;
 * otherwise all ten references are stored.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;
import com.gallelio.ui.view.FolioWebView;
import com.gallelio.ui.view.LoadingView;
import com.gallelio.ui.view.VerticalSeekbar;
import com.gallelio.ui.view.WebViewPager;

public final class FolioPageFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout object as rootView.
   */
  @NonNull
  public final RelativeLayout folioPageFragment;

  @NonNull
  public final FolioWebView folioWebView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final TextView minutesLeft;

  @NonNull
  public final TextView pagesLeft;

  @NonNull
  public final VerticalSeekbar scrollSeekbar;

  @NonNull
  public final FrameLayout webViewLayout;

  @NonNull
  public final WebViewPager webViewPager;

  private FolioPageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout folioPageFragment, @NonNull FolioWebView folioWebView,
      @NonNull LinearLayout indicatorLayout, @NonNull LoadingView loadingView,
      @NonNull TextView minutesLeft, @NonNull TextView pagesLeft,
      @NonNull VerticalSeekbar scrollSeekbar, @NonNull FrameLayout webViewLayout,
      @NonNull WebViewPager webViewPager) {
    this.rootView = rootView;
    this.folioPageFragment = folioPageFragment;
    this.folioWebView = folioWebView;
    this.indicatorLayout = indicatorLayout;
    this.loadingView = loadingView;
    this.minutesLeft = minutesLeft;
    this.pagesLeft = pagesLeft;
    this.scrollSeekbar = scrollSeekbar;
    this.webViewLayout = webViewLayout;
    this.webViewPager = webViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolioPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolioPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the returned view is the layout root that bind expects. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.folio_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolioPageFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than searched because ViewBindings.findChildViewById only looks
      // below the root. This cast throws ClassCastException if the root is not a RelativeLayout,
      // before any id is checked.
      RelativeLayout folioPageFragment = (RelativeLayout) rootView;

      // id is reassigned before every lookup, so any break leaves the failing child's id for the
      // error message.
      id = R.id.folioWebView;
      FolioWebView folioWebView = ViewBindings.findChildViewById(rootView, id);
      if (folioWebView == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.minutesLeft;
      TextView minutesLeft = ViewBindings.findChildViewById(rootView, id);
      if (minutesLeft == null) {
        break missingId;
      }

      id = R.id.pagesLeft;
      TextView pagesLeft = ViewBindings.findChildViewById(rootView, id);
      if (pagesLeft == null) {
        break missingId;
      }

      id = R.id.scrollSeekbar;
      VerticalSeekbar scrollSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (scrollSeekbar == null) {
        break missingId;
      }

      id = R.id.webViewLayout;
      FrameLayout webViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewLayout == null) {
        break missingId;
      }

      // Last lookup; if only webViewPager is missing, the message names webViewPager even though
      // the other seven views were found.
      id = R.id.webViewPager;
      WebViewPager webViewPager = ViewBindings.findChildViewById(rootView, id);
      if (webViewPager == null) {
        break missingId;
      }

      return new FolioPageFragmentBinding((RelativeLayout) rootView, folioPageFragment, folioWebView,
          indicatorLayout, loadingView, minutesLeft, pagesLeft, scrollSeekbar, webViewLayout,
          webViewPager);
    }
    // Turns the numeric id into its package-qualified name of the form package:id/entry, so the
    // message shows which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
