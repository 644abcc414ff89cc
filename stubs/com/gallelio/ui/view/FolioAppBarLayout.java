/*
 * Stand-in for the e-book reader library's FolioAppBarLayout (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the reader's app bar, a plain AppBarLayout.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.appbar.AppBarLayout;

public class FolioAppBarLayout extends AppBarLayout {
    public FolioAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
