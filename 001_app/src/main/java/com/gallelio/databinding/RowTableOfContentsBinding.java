/*
 * Binds one table-of-contents row: an ImageView under the children id, a section title text view,
 * and the root LinearLayout, which is also exposed as container. inflate builds the row and passes
 * it to bind. bind looks up children, then casts the root for container, then looks up
 * section_title. A missing view ends the block and throws with the resource name of the id that
 * failed.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallelio.R;

public final class RowTableOfContentsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView found under the children id, not a collection of child views.
   */
  @NonNull
  public final ImageView children;

  /**
   * Refers to the same LinearLayout as the private root, because the root carries the container
   * id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView sectionTitle;

  private RowTableOfContentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView children,
      @NonNull LinearLayout container, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.children = children;
    this.container = container;
    this.sectionTitle = sectionTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTableOfContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTableOfContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout params are used during inflation. addView then attaches the row,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_table_of_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTableOfContentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup. If it fails, the root is never cast, and the message names the children
      // id.
      id = R.id.children;
      ImageView children = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (children == null) {
        break missingId;
      }

      // The child lookup searches beneath the root only, so the root's own container id is
      // satisfied by casting the root. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.section_title;
      TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new RowTableOfContentsBinding((LinearLayout) rootView, children, container,
          sectionTitle);
    }
    // Reached only after a break. id is then children or section_title, whichever was looked up
    // last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
