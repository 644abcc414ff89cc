/*
 * Stand-in for the e-book reader library's ReadLocatorListener (com.gallelio is a renamed fork of
 * an outside reader that can't be had here): told where the reader is when it leaves a book.
 */
package com.gallelio.util;

import com.gallelio.model.locators.ReadLocator;

public interface ReadLocatorListener {
    void saveReadLocator(ReadLocator readLocator);
}
