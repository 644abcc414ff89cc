/*
 * Stand-in for the e-book reader library's VerticalSeekbar (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the page's scroll seek bar, a plain SeekBar.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekbar extends AppCompatSeekBar {
    public VerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
