/*
 * Gives typed, non-null access to the fourteen required children of the text_selection layout,
 * whose root is a FrameLayout: eleven buttons, one divider, one linear layout and one horizontal
 * scroll view. Both inflate overloads end in bind. bind looks up each child by id and either
 * returns a fully populated binding or throws. A binding holds only these final references and
 * does no work after it is built, so callers can read any field without null checks.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallelio.R;
import com.google.android.material.divider.MaterialDivider;

/**
 * Only bind can create instances, because the constructor is private, so an existing binding has
 * already passed every lookup.
 */
public final class TextSelectionBinding {
  /**
   * This is the layout's top view. Callers reach it through getRoot, not as a public field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button blueHighlight;

  @NonNull
  public final Button copySelection;

  @NonNull
  public final Button defineSelection;

  @NonNull
  public final Button deleteHighlight;

  @NonNull
  public final MaterialDivider firstHorizontalDivider;

  @NonNull
  public final LinearLayout firstSectionLayout;

  @NonNull
  public final Button greenHighlight;

  @NonNull
  public final HorizontalScrollView highlightScrollView;

  @NonNull
  public final Button noteSelection;

  @NonNull
  public final Button pinkHighlight;

  @NonNull
  public final Button shareSelection;

  @NonNull
  public final Button translateSelection;

  @NonNull
  public final Button underlineHighlight;

  @NonNull
  public final Button yellowHighlight;

  /**
   * This is reached only from the end of bind, after every lookup has returned non-null, so no
   * argument is null here.
   */
  private TextSelectionBinding(@NonNull FrameLayout rootView, @NonNull Button blueHighlight,
      @NonNull Button copySelection, @NonNull Button defineSelection,
      @NonNull Button deleteHighlight, @NonNull MaterialDivider firstHorizontalDivider,
      @NonNull LinearLayout firstSectionLayout, @NonNull Button greenHighlight,
      @NonNull HorizontalScrollView highlightScrollView, @NonNull Button noteSelection,
      @NonNull Button pinkHighlight, @NonNull Button shareSelection,
      @NonNull Button translateSelection, @NonNull Button underlineHighlight,
      @NonNull Button yellowHighlight) {
    this.rootView = rootView;
    this.blueHighlight = blueHighlight;
    this.copySelection = copySelection;
    this.defineSelection = defineSelection;
    this.deleteHighlight = deleteHighlight;
    this.firstHorizontalDivider = firstHorizontalDivider;
    this.firstSectionLayout = firstSectionLayout;
    this.greenHighlight = greenHighlight;
    this.highlightScrollView = highlightScrollView;
    this.noteSelection = noteSelection;
    this.pinkHighlight = pinkHighlight;
    this.shareSelection = shareSelection;
    this.translateSelection = translateSelection;
    this.underlineHighlight = underlineHighlight;
    this.yellowHighlight = yellowHighlight;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and is not attached anywhere, so the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TextSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for parent's layout
    // type without attaching it. The method then returns the layout's own root rather than parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.text_selection, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextSelectionBinding bind(@NonNull View rootView) {
    // This always holds the id of the current lookup, so the code after the block can name the
    // view that was not found.
    int id;
    // Any null lookup breaks out of this labelled block, and the only normal exit is the return at
    // its end. The lookups run in a fixed order, so when several views are missing only the first
    // one is reported.
    missingId: {
      id = R.id.blueHighlight;
      // findChildViewById is generic. A view of some other class under this id therefore compiles,
      // but it throws ClassCastException on this assignment instead of being reported as missing.
      Button blueHighlight = ViewBindings.findChildViewById(rootView, id);
      if (blueHighlight == null) {
        break missingId;
      }

      id = R.id.copySelection;
      Button copySelection = ViewBindings.findChildViewById(rootView, id);
      if (copySelection == null) {
        break missingId;
      }

      id = R.id.defineSelection;
      Button defineSelection = ViewBindings.findChildViewById(rootView, id);
      if (defineSelection == null) {
        break missingId;
      }

      id = R.id.deleteHighlight;
      Button deleteHighlight = ViewBindings.findChildViewById(rootView, id);
      if (deleteHighlight == null) {
        break missingId;
      }

      id = R.id.firstHorizontalDivider;
      MaterialDivider firstHorizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.firstSectionLayout;
      LinearLayout firstSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstSectionLayout == null) {
        break missingId;
      }

      id = R.id.greenHighlight;
      Button greenHighlight = ViewBindings.findChildViewById(rootView, id);
      if (greenHighlight == null) {
        break missingId;
      }

      id = R.id.highlightScrollView;
      HorizontalScrollView highlightScrollView = ViewBindings.findChildViewById(rootView, id);
      if (highlightScrollView == null) {
        break missingId;
      }

      id = R.id.noteSelection;
      Button noteSelection = ViewBindings.findChildViewById(rootView, id);
      if (noteSelection == null) {
        break missingId;
      }

      id = R.id.pinkHighlight;
      Button pinkHighlight = ViewBindings.findChildViewById(rootView, id);
      if (pinkHighlight == null) {
        break missingId;
      }

      id = R.id.shareSelection;
      Button shareSelection = ViewBindings.findChildViewById(rootView, id);
      if (shareSelection == null) {
        break missingId;
      }

      id = R.id.translateSelection;
      Button translateSelection = ViewBindings.findChildViewById(rootView, id);
      if (translateSelection == null) {
        break missingId;
      }

      id = R.id.underlineHighlight;
      Button underlineHighlight = ViewBindings.findChildViewById(rootView, id);
      if (underlineHighlight == null) {
        break missingId;
      }

      id = R.id.yellowHighlight;
      Button yellowHighlight = ViewBindings.findChildViewById(rootView, id);
      if (yellowHighlight == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      return new TextSelectionBinding((FrameLayout) rootView, blueHighlight, copySelection,
          defineSelection, deleteHighlight, firstHorizontalDivider, firstSectionLayout,
          greenHighlight, highlightScrollView, noteSelection, pinkHighlight, shareSelection,
          translateSelection, underlineHighlight, yellowHighlight);
    }
    // For example, if noteSelection is absent, id still holds R.id.noteSelection, and
    // getResourceName returns its full "package:id/noteSelection" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
