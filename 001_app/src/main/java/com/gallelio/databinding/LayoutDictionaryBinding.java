/*
 * Binds the dictionary screen layout to typed fields. These are three source buttons, a toggle
 * group, a content container, a no-network text view, a circular progress indicator, a
 * RecyclerView for results and a toolbar. Both inflate methods build the tree and pass it to bind.
 * bind resolves all nine children by id in declaration order and builds the binding only once
 * every one is found; otherwise it throws naming the first id that was absent. Callers then reach
 * each view directly without further lookups.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gallelio.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutDictionaryBinding {
  /**
   * The root RelativeLayout, kept private and handed out only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDictionary;

  @NonNull
  public final Button btnGoogleSearch;

  @NonNull
  public final Button btnWikipedia;

  /**
   * A child RelativeLayout found by id under the root. It is a separate view from the root, unlike
   * the root-id views in some other bindings.
   */
  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final MaterialButtonToggleGroup dictionaryWikiToggle;

  @NonNull
  public final TextView noNetwork;

  /**
   * Typed as the Material CircularProgressIndicator, so the layout must declare that class (or a
   * subclass) under the progress id, or bind throws ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final RecyclerView rvDictResults;

  @NonNull
  public final MaterialToolbar toolbar;

  private LayoutDictionaryBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDictionary,
      @NonNull Button btnGoogleSearch, @NonNull Button btnWikipedia,
      @NonNull RelativeLayout contentView,
      @NonNull MaterialButtonToggleGroup dictionaryWikiToggle, @NonNull TextView noNetwork,
      @NonNull CircularProgressIndicator progress, @NonNull RecyclerView rvDictResults,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnDictionary = btnDictionary;
    this.btnGoogleSearch = btnGoogleSearch;
    this.btnWikipedia = btnWikipedia;
    this.contentView = contentView;
    this.dictionaryWikiToggle = dictionaryWikiToggle;
    this.noNetwork = noNetwork;
    this.progress = progress;
    this.rvDictResults = rvDictResults;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached to, so the returned view is the
    // dictionary root rather than the parent. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDictionaryBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the id whose view was missing.
    int id;
    missingId: {
      // The order of the nine lookups fixes which id is reported when several are missing. For
      // example, a layout lacking both no_network and toolbar reports only no_network.
      id = R.id.btn_dictionary;
      Button btnDictionary = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDictionary == null) {
        break missingId;
      }

      id = R.id.btn_google_search;
      Button btnGoogleSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleSearch == null) {
        break missingId;
      }

      id = R.id.btn_wikipedia;
      Button btnWikipedia = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnWikipedia == null) {
        break missingId;
      }

      // This id is searched among descendants of the root, not matched against the root itself.
      id = R.id.contentView;
      RelativeLayout contentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.dictionary_wiki_toggle;
      // A found view whose class is not MaterialButtonToggleGroup fails here with
      // ClassCastException rather than the missing-view exception.
      MaterialButtonToggleGroup dictionaryWikiToggle =
          (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
      if (dictionaryWikiToggle == null) {
        break missingId;
      }

      id = R.id.no_network;
      TextView noNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_dict_results;
      RecyclerView rvDictResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDictResults == null) {
        break missingId;
      }

      // The last required view. Reaching the return below means all nine lookups returned non-null
      // views.
      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutDictionaryBinding((RelativeLayout) rootView, btnDictionary, btnGoogleSearch,
          btnWikipedia, contentView, dictionaryWikiToggle, noNetwork, progress, rvDictResults,
          toolbar);
    }
    // The failing id becomes a full resource name, for instance one ending in id/rv_dict_results,
    // which is placed in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
