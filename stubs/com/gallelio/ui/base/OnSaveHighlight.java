/*
 * Stand-in for the e-book reader library's OnSaveHighlight (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): told when a highlight import has been saved.
 */
package com.gallelio.ui.base;

public interface OnSaveHighlight {
    void onFinished(int importedCount);
}
