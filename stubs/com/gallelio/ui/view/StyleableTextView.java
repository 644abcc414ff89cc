/*
 * Stand-in for the e-book reader library's StyleableTextView (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): a text button of the audio bar, a plain TextView.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class StyleableTextView extends AppCompatTextView {
    public StyleableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
