/*
 * Holds typed references to the views of the dictionary-entry layout: the speak button, the word,
 * the definition and the examples. Both inflate methods build the view tree and hand it to bind,
 * which finds each required child by id, casts it, and throws with the missing resource name if
 * any child is absent. The root RelativeLayout is reachable through getRoot and also through the
 * public rootView field, and both refer to the same object.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallelio.R;

public final class ItemDictionaryBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageButton ibSpeak;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvExamples;

  @NonNull
  public final TextView tvWord;

  private ItemDictionaryBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageButton ibSpeak,
      @NonNull RelativeLayout rootView, @NonNull TextView tvDefinition,
      @NonNull TextView tvExamples, @NonNull TextView tvWord) {
    this.rootLayout = rootLayout;
    this.ibSpeak = ibSpeak;
    this.rootView = rootView;
    this.tvDefinition = tvDefinition;
    this.tvExamples = tvExamples;
    this.tvWord = tvWord;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while the
    // inflated root itself is returned. Attaching is then done by addView. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDictionaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ib_speak;
      ImageButton ibSpeak = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibSpeak == null) {
        break missingId;
      }

      // The root carries the rootView id, but the child lookup searches only beneath the root, so
      // this view is bound by casting the root instead.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = R.id.tv_definition;
      TextView tvDefinition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_examples;
      TextView tvExamples = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExamples == null) {
        break missingId;
      }

      id = R.id.tv_word;
      TextView tvWord = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      return new ItemDictionaryBinding((RelativeLayout) rootView, ibSpeak, rootView2, tvDefinition,
          tvExamples, tvWord);
    }
    // id still holds the lookup that failed, and lookups after the first failure never run. For
    // example, a missing tv_examples gives a message ending in id/tv_examples.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
