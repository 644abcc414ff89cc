/*
 * Holds a book's title and ISBN plus an optional completion timestamp or resume format. Static
 * factories fill at most one optional field each. Equality compares all four fields, while hashing
 * uses only the ISBN.
 */
package com.evlevo.android.objectmodel;

import java.util.Objects;

/** One entry of a user's cloud list (bookmarks, finished, resume, downloaded), found by its `isbn` child. */
public class TitleISBNPair {
    private String title;
    private String isbn;
    private String timestamp;
    private String format;

    public TitleISBNPair() {
    }

    /**
     * The public no-argument constructor leaves every field null; this constructor is reached only
     * through the three factories.
     */
    private TitleISBNPair(String title, String isbn, String timestamp, String format) {
        this.title = title;
        this.isbn = isbn;
        this.timestamp = timestamp;
        this.format = format;
    }

    public static TitleISBNPair generalPair(String title, String isbn) {
        return new TitleISBNPair(title, isbn, null, null);
    }

    /**
     * For example, finishedPair("T", "1", "t") is not equal to generalPair("T", "1"), because its
     * timestamp is "t" rather than null.
     */
    public static TitleISBNPair finishedPair(String title, String isbn, String completionTimestamp) {
        return new TitleISBNPair(title, isbn, completionTimestamp, null);
    }

    public static TitleISBNPair resumePair(String title, String isbn, String format) {
        return new TitleISBNPair(title, isbn, null, format);
    }

    public String getISBN() {
        return isbn;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TitleISBNPair)) return false;
        TitleISBNPair p = (TitleISBNPair) o;
        return Objects.equals(title, p.title) && Objects.equals(isbn, p.isbn)
                && Objects.equals(timestamp, p.timestamp) && Objects.equals(format, p.format);
    }

    /**
     * Hashing the ISBN alone stays consistent with equals, since equal pairs share an ISBN; pairs
     * with one ISBN but a different title, timestamp or format hash alike yet stay distinct in a
     * set.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isbn);
    }
}
