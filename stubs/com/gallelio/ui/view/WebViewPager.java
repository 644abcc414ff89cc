/*
 * Stand-in for the e-book reader library's WebViewPager (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the pager over one chapter's web pages, a plain ViewPager.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class WebViewPager extends ViewPager {
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
