/*
 * Binds one highlight row, whose root is a SwipeLayout from the swipe library. Its views are a
 * content container, delete and edit-note buttons, a swipe-side LinearLayout, date and note text
 * views, and an UnderlinedTextView for the highlighted content. inflate builds the row and passes
 * it to bind. bind resolves the seven children in order and throws naming the first one missing.
 * getRoot returns the SwipeLayout itself.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.swipe.SwipeLayout;
import com.gallelio.R;
import com.gallelio.ui.view.UnderlinedTextView;

public final class RowHighlightBinding {
  /**
   * The row root, typed as SwipeLayout. bind casts the given view to this type.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  /**
   * Typed as Button. bind casts whatever view carries iv_delete to Button, so any other widget
   * type there throws ClassCastException.
   */
  @NonNull
  public final Button ivDelete;

  @NonNull
  public final Button ivEditNote;

  @NonNull
  public final LinearLayout swipeLinearLayout;

  @NonNull
  public final TextView tvHighlightDate;

  @NonNull
  public final TextView tvNote;

  /**
   * The view under utv_highlight_content must be an UnderlinedTextView, or the cast in bind fails.
   */
  @NonNull
  public final UnderlinedTextView utvHighlightContent;

  private RowHighlightBinding(@NonNull SwipeLayout rootView, @NonNull RelativeLayout container,
      @NonNull Button ivDelete, @NonNull Button ivEditNote,
      @NonNull LinearLayout swipeLinearLayout, @NonNull TextView tvHighlightDate,
      @NonNull TextView tvNote, @NonNull UnderlinedTextView utvHighlightContent) {
    this.rootView = rootView;
    this.container = container;
    this.ivDelete = ivDelete;
    this.ivEditNote = ivEditNote;
    this.swipeLinearLayout = swipeLinearLayout;
    this.tvHighlightDate = tvHighlightDate;
    this.tvNote = tvNote;
    this.utvHighlightContent = utvHighlightContent;
  }

  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent, for example the row list's container, only for layout params. The
    // row is attached through addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHighlightBinding bind(@NonNull View rootView) {
    // Set before every lookup so the exception path knows which id had no view.
    int id;
    missingId: {
      // The lookups run in the order container, iv_delete, iv_edit_note, swipe_linear_layout,
      // tv_highlight_date, tv_note, utv_highlight_content. Only the first missing id is reported.
      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      Button ivDelete = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit_note;
      Button ivEditNote = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ivEditNote == null) {
        break missingId;
      }

      id = R.id.swipe_linear_layout;
      LinearLayout swipeLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLinearLayout == null) {
        break missingId;
      }

      id = R.id.tv_highlight_date;
      TextView tvHighlightDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightDate == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.utv_highlight_content;
      UnderlinedTextView utvHighlightContent =
          (UnderlinedTextView) ViewBindings.findChildViewById(rootView, id);
      if (utvHighlightContent == null) {
        break missingId;
      }

      // The root is cast to SwipeLayout only after all seven children were found. A root of
      // another type therefore fails here with ClassCastException.
      return new RowHighlightBinding((SwipeLayout) rootView, container, ivDelete, ivEditNote,
          swipeLinearLayout, tvHighlightDate, tvNote, utvHighlightContent);
    }
    // For example, a row layout without tv_note throws with a message ending in id/tv_note.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
