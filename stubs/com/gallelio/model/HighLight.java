/*
 * Stand-in for the e-book reader library's HighLight (com.gallelio is a renamed fork of an outside
 * reader that can't be had here): a highlight the reader keeps, as the highlight store reads it.
 */
package com.gallelio.model;

import java.util.Date;

public interface HighLight {
    String getBookId();

    String getContent();

    Date getDate();

    String getType();

    int getPageNumber();

    String getPageId();

    String getRangy();

    String getUUID();

    String getNote();
}
