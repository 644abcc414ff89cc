/*
 * Stand-in for the e-book reader library's TtsLocatorListener (com.gallelio is a renamed fork of
 * an outside reader that can't be had here): told where read-aloud stopped (the locator that
 * GalleLio.setTTSLocator hands back on the next open).
 */
package com.gallelio.util;

public interface TtsLocatorListener {
    void saveTtsLocator(String ttsLocator);
}
