/*
 * Stand-in for the e-book reader library's DirectionalViewpager (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the reader's page pager, a plain ViewPager.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class DirectionalViewpager extends ViewPager {
    public DirectionalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
