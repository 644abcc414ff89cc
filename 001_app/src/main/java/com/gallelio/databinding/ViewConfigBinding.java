/*
 * Gives typed, non-null access to the fifteen required children of the view_config layout, whose
 * root is a ConstraintLayout. The children are eight buttons, three MaterialButtonToggleGroups, a
 * Material Slider, two ImageViews and the root itself as container. Both inflate overloads finish
 * in bind. bind resolves each child by id in a fixed order and returns a complete binding, or
 * throws naming the first id it could not find. The resulting object holds only final references
 * and does nothing further.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallelio.R;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;

/**
 * The constructor is private, so the only route to an instance is bind, and every field it exposes
 * has already been found.
 */
public final class ViewConfigBinding {
  /**
   * This is the same object as container, and it is reachable through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonHorizontal;

  @NonNull
  public final Button buttonVertical;

  /**
   * It is filled by casting the root rather than by an id lookup, so it can never be the view
   * named in the missing-view error.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButtonToggleGroup dayNightToggle;

  @NonNull
  public final MaterialButtonToggleGroup fontToggle;

  @NonNull
  public final MaterialButtonToggleGroup orientationToggle;

  @NonNull
  public final Button viewConfigFontAndada;

  @NonNull
  public final Button viewConfigFontLato;

  @NonNull
  public final Button viewConfigFontLora;

  @NonNull
  public final Button viewConfigFontRaleway;

  /**
   * This is a Material Slider, not a SeekBar, despite the field name. Code reading it must use the
   * Slider API.
   */
  @NonNull
  public final Slider viewConfigFontSizeSeekBar;

  @NonNull
  public final Button viewConfigIbDayMode;

  @NonNull
  public final Button viewConfigIbNightMode;

  @NonNull
  public final ImageView viewConfigIvLabelFontBig;

  @NonNull
  public final ImageView viewConfigIvLabelFontSmall;

  /**
   * This is called only from the end of bind, where rootView and container are the same
   * ConstraintLayout and all other arguments are non-null.
   */
  private ViewConfigBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonHorizontal,
      @NonNull Button buttonVertical, @NonNull ConstraintLayout container,
      @NonNull MaterialButtonToggleGroup dayNightToggle,
      @NonNull MaterialButtonToggleGroup fontToggle,
      @NonNull MaterialButtonToggleGroup orientationToggle, @NonNull Button viewConfigFontAndada,
      @NonNull Button viewConfigFontLato, @NonNull Button viewConfigFontLora,
      @NonNull Button viewConfigFontRaleway, @NonNull Slider viewConfigFontSizeSeekBar,
      @NonNull Button viewConfigIbDayMode, @NonNull Button viewConfigIbNightMode,
      @NonNull ImageView viewConfigIvLabelFontBig,
      @NonNull ImageView viewConfigIvLabelFontSmall) {
    this.rootView = rootView;
    this.buttonHorizontal = buttonHorizontal;
    this.buttonVertical = buttonVertical;
    this.container = container;
    this.dayNightToggle = dayNightToggle;
    this.fontToggle = fontToggle;
    this.orientationToggle = orientationToggle;
    this.viewConfigFontAndada = viewConfigFontAndada;
    this.viewConfigFontLato = viewConfigFontLato;
    this.viewConfigFontLora = viewConfigFontLora;
    this.viewConfigFontRaleway = viewConfigFontRaleway;
    this.viewConfigFontSizeSeekBar = viewConfigFontSizeSeekBar;
    this.viewConfigIbDayMode = viewConfigIbDayMode;
    this.viewConfigIbNightMode = viewConfigIbNightMode;
    this.viewConfigIvLabelFontBig = viewConfigIvLabelFontBig;
    this.viewConfigIvLabelFontSmall = viewConfigIvLabelFontSmall;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created with no parent, so it has no container layout params and is not
    // attached. The caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-appropriate layout params but
    // still returns the layout's own root, which is what bind must receive.
    View root = inflater.inflate(R.layout.view_config, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfigBinding bind(@NonNull View rootView) {
    // This always holds the id of the current lookup, so the error after the block reports which
    // view was missing.
    int id;
    // A null from any lookup breaks out of this block. Reaching the return at its end requires
    // every lookup to succeed, in the order written.
    missingId: {
      id = R.id.buttonHorizontal;
      // The lookup is generic, so a view of a different class with this id throws
      // ClassCastException at this assignment rather than being treated as missing.
      Button buttonHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (buttonHorizontal == null) {
        break missingId;
      }

      id = R.id.buttonVertical;
      Button buttonVertical = ViewBindings.findChildViewById(rootView, id);
      if (buttonVertical == null) {
        break missingId;
      }

      // This cast runs after only the two orientation buttons have been found. A root that is not
      // a ConstraintLayout therefore throws ClassCastException here, and the later ids are never
      // checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.day_night_toggle;
      MaterialButtonToggleGroup dayNightToggle = ViewBindings.findChildViewById(rootView, id);
      if (dayNightToggle == null) {
        break missingId;
      }

      id = R.id.font_toggle;
      MaterialButtonToggleGroup fontToggle = ViewBindings.findChildViewById(rootView, id);
      if (fontToggle == null) {
        break missingId;
      }

      id = R.id.orientation_toggle;
      MaterialButtonToggleGroup orientationToggle = ViewBindings.findChildViewById(rootView, id);
      if (orientationToggle == null) {
        break missingId;
      }

      id = R.id.view_config_font_andada;
      Button viewConfigFontAndada = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontAndada == null) {
        break missingId;
      }

      id = R.id.view_config_font_lato;
      Button viewConfigFontLato = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontLato == null) {
        break missingId;
      }

      id = R.id.view_config_font_lora;
      Button viewConfigFontLora = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontLora == null) {
        break missingId;
      }

      id = R.id.view_config_font_raleway;
      Button viewConfigFontRaleway = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontRaleway == null) {
        break missingId;
      }

      id = R.id.view_config_font_size_seek_bar;
      // A view with this id that is not a Slider fails on this assignment with ClassCastException.
      Slider viewConfigFontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigFontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.view_config_ib_day_mode;
      Button viewConfigIbDayMode = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIbDayMode == null) {
        break missingId;
      }

      id = R.id.view_config_ib_night_mode;
      Button viewConfigIbNightMode = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIbNightMode == null) {
        break missingId;
      }

      id = R.id.view_config_iv_label_font_big;
      ImageView viewConfigIvLabelFontBig = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIvLabelFontBig == null) {
        break missingId;
      }

      id = R.id.view_config_iv_label_font_small;
      ImageView viewConfigIvLabelFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (viewConfigIvLabelFontSmall == null) {
        break missingId;
      }

      // Repeating the cast here cannot fail, because the same cast already succeeded when
      // container was assigned.
      return new ViewConfigBinding((ConstraintLayout) rootView, buttonHorizontal, buttonVertical,
          container, dayNightToggle, fontToggle, orientationToggle, viewConfigFontAndada,
          viewConfigFontLato, viewConfigFontLora, viewConfigFontRaleway, viewConfigFontSizeSeekBar,
          viewConfigIbDayMode, viewConfigIbNightMode, viewConfigIvLabelFontBig,
          viewConfigIvLabelFontSmall);
    }
    // For example, if font_toggle is absent, id still holds R.id.font_toggle, and the message ends
    // with its full "package:id/font_toggle" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
