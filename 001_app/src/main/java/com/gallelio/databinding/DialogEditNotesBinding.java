/*
 * Binds the dialog_edit_notes layout, a LinearLayout holding one TextInputLayout for the note.
 * With only one child to find, bind checks it directly instead of using a labeled block. If the
 * view is absent, bind throws NullPointerException carrying its resource name.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gallelio.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditNotesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout editNote;

  private DialogEditNotesBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout editNote) {
    this.rootView = rootView;
    this.editNote = editNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root. If attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_edit_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNotesBinding bind(@NonNull View rootView) {
    int id = R.id.edit_note;
    TextInputLayout editNote = ViewBindings.findChildViewById(rootView, id);
    if (editNote == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast assumes the layout's top element is a LinearLayout; otherwise it throws
    // ClassCastException.
    return new DialogEditNotesBinding((LinearLayout) rootView, editNote);
  }
}
