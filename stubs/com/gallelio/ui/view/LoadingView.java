/*
 * Stand-in for the e-book reader library's LoadingView (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): a frame holding the progress indicator of the first
 * commit's view_loading layout.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.gallelio.databinding.ViewLoadingBinding;

public class LoadingView extends FrameLayout {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewLoadingBinding.inflate(LayoutInflater.from(context), this);
    }
}
