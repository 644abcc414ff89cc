/*
 * Bundles a Book with a source URL, an image URL, a subtitle, an optional extra string and an
 * enabled flag into a read-only value. Every field is assigned only in the constructors and
 * exposed through getters, with no setters.
 */
package com.evlevo.android.objectmodel;

public class BookRequest {

  private Book book;

  private String subtitle;

  private String sourceUrl;

  private String extra;

  private String imageUrl;

  private boolean enabled;

  public BookRequest(Book book, String sourceUrl, String imageUrl, String subtitle, boolean enabled) {
    this.book = book;
    this.sourceUrl = sourceUrl;
    this.imageUrl = imageUrl;
    this.subtitle = subtitle;
    this.enabled = enabled;
  }

  /**
   * Delegates to the five-argument constructor and then stores extra. When the shorter constructor
   * is used, extra stays null and getExtra returns null.
   */
  public BookRequest(Book book, String sourceUrl, String imageUrl, String subtitle, String extra, boolean enabled) {
    this(book, sourceUrl, imageUrl, subtitle, enabled);
    this.extra = extra;
  }

  public Book getBook() {
    return book;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  public String getExtra() {
    return extra;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
