/*
 * Stand-in for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe:library, not served by Maven
 * Central): a plain frame that stacks the row's bottom (actions) and surface views.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
