/*
 * Stand-in for the e-book reader library's FolioWebView (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): the chapter web view, a plain WebView.
 */
package com.gallelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FolioWebView extends WebView {
    public FolioWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
