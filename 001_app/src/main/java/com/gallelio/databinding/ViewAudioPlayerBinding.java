/*
 * Gives typed, non-null access to the children of the view_audio_player layout, whose root is a
 * RelativeLayout. The children are seven StyleableTextViews, three ImageButtons, two LinearLayouts
 * and four separators typed only as View. The inflate overloads hand the inflated root to bind.
 * bind looks each child up by id, also casts the root itself into the container field, and either
 * returns a complete binding or throws naming the first id it could not find. After construction
 * the binding only holds final references.
 */
package com.gallelio.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallelio.R;
import com.gallelio.ui.view.StyleableTextView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * guaranteed non-null.
 */
public final class ViewAudioPlayerBinding {
  /**
   * This is the same object as container. It is kept private and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StyleableTextView btnBackcolorStyle;

  @NonNull
  public final StyleableTextView btnHalfSpeed;

  @NonNull
  public final StyleableTextView btnOneAndHalfSpeed;

  @NonNull
  public final StyleableTextView btnOneXSpeed;

  @NonNull
  public final StyleableTextView btnTextColorStyle;

  @NonNull
  public final StyleableTextView btnTextUndelineStyle;

  @NonNull
  public final StyleableTextView btnTwoxSpeed;

  /**
   * This is not found by id: bind fills it by casting the root itself. It therefore never triggers
   * the missing-view error, and getRoot() == container always holds.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * It is declared as plain View, so any view class carrying this id satisfies the lookup. The
   * same is true for the other three separators.
   */
  @NonNull
  public final View firstSeparator;

  @NonNull
  public final View fourthSeparator;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final LinearLayout playbackSpeedLayout;

  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final View secondSeparator;

  @NonNull
  public final View thirdSeparator;

  @NonNull
  public final LinearLayout topButtons;

  /**
   * This is called only from bind once all sixteen id lookups have succeeded. rootView and
   * container arrive as the same RelativeLayout.
   */
  private ViewAudioPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull StyleableTextView btnBackcolorStyle, @NonNull StyleableTextView btnHalfSpeed,
      @NonNull StyleableTextView btnOneAndHalfSpeed, @NonNull StyleableTextView btnOneXSpeed,
      @NonNull StyleableTextView btnTextColorStyle,
      @NonNull StyleableTextView btnTextUndelineStyle, @NonNull StyleableTextView btnTwoxSpeed,
      @NonNull RelativeLayout container, @NonNull View firstSeparator,
      @NonNull View fourthSeparator, @NonNull ImageButton nextButton,
      @NonNull ImageButton playPauseButton, @NonNull LinearLayout playbackSpeedLayout,
      @NonNull ImageButton prevButton, @NonNull View secondSeparator,
      @NonNull View thirdSeparator, @NonNull LinearLayout topButtons) {
    this.rootView = rootView;
    this.btnBackcolorStyle = btnBackcolorStyle;
    this.btnHalfSpeed = btnHalfSpeed;
    this.btnOneAndHalfSpeed = btnOneAndHalfSpeed;
    this.btnOneXSpeed = btnOneXSpeed;
    this.btnTextColorStyle = btnTextColorStyle;
    this.btnTextUndelineStyle = btnTextUndelineStyle;
    this.btnTwoxSpeed = btnTwoxSpeed;
    this.container = container;
    this.firstSeparator = firstSeparator;
    this.fourthSeparator = fourthSeparator;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.playbackSpeedLayout = playbackSpeedLayout;
    this.prevButton = prevButton;
    this.secondSeparator = secondSeparator;
    this.thirdSeparator = thirdSeparator;
    this.topButtons = topButtons;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given container layout params, so the
    // caller must place getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root, which bind needs,
    // while still using parent to build layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.view_audio_player, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioPlayerBinding bind(@NonNull View rootView) {
    // This tracks the id currently being looked up, so that after a break the error can name the
    // missing view.
    int id;
    // Every null lookup jumps past the return to the error code below. Since the order is fixed,
    // only the first missing id in this sequence is ever reported.
    missingId: {
      id = R.id.btn_backcolor_style;
      // The generic lookup means a view of the wrong class under this id throws ClassCastException
      // on this assignment, not the missing-view exception.
      StyleableTextView btnBackcolorStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnBackcolorStyle == null) {
        break missingId;
      }

      id = R.id.btn_half_speed;
      StyleableTextView btnHalfSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnHalfSpeed == null) {
        break missingId;
      }

      id = R.id.btn_one_and_half_speed;
      StyleableTextView btnOneAndHalfSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnOneAndHalfSpeed == null) {
        break missingId;
      }

      id = R.id.btn_one_x_speed;
      StyleableTextView btnOneXSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnOneXSpeed == null) {
        break missingId;
      }

      id = R.id.btn_text_color_style;
      StyleableTextView btnTextColorStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnTextColorStyle == null) {
        break missingId;
      }

      id = R.id.btn_text_undeline_style;
      StyleableTextView btnTextUndelineStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnTextUndelineStyle == null) {
        break missingId;
      }

      id = R.id.btn_twox_speed;
      StyleableTextView btnTwoxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoxSpeed == null) {
        break missingId;
      }

      // This cast sits between the lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, after the seven StyleableTextView lookups, and the remaining ids
      // are never checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.first_separator;
      // Because the target type is View, this check can only fail when the id is absent, never
      // because of the view's class.
      View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = R.id.fourth_separator;
      View fourthSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fourthSeparator == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.playback_speed_Layout;
      LinearLayout playbackSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeedLayout == null) {
        break missingId;
      }

      id = R.id.prev_button;
      ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.second_separator;
      View secondSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondSeparator == null) {
        break missingId;
      }

      id = R.id.third_separator;
      View thirdSeparator = ViewBindings.findChildViewById(rootView, id);
      if (thirdSeparator == null) {
        break missingId;
      }

      id = R.id.top_buttons;
      LinearLayout topButtons = ViewBindings.findChildViewById(rootView, id);
      if (topButtons == null) {
        break missingId;
      }

      // The root is cast again here. The cast cannot fail at this point, because the same cast
      // already succeeded when container was assigned.
      return new ViewAudioPlayerBinding((RelativeLayout) rootView, btnBackcolorStyle, btnHalfSpeed,
          btnOneAndHalfSpeed, btnOneXSpeed, btnTextColorStyle, btnTextUndelineStyle, btnTwoxSpeed,
          container, firstSeparator, fourthSeparator, nextButton, playPauseButton,
          playbackSpeedLayout, prevButton, secondSeparator, thirdSeparator, topButtons);
    }
    // For example, if prev_button is missing, id still equals R.id.prev_button, and the message
    // carries its full "package:id/prev_button" resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
