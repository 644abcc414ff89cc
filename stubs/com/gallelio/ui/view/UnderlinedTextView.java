/*
 * Stand-in for the e-book reader library's UnderlinedTextView (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): a highlight row's text, a plain TextView.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class UnderlinedTextView extends AppCompatTextView {
    public UnderlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
