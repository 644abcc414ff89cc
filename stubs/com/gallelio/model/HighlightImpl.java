/*
 * Stand-in for the e-book reader library's HighlightImpl (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): one highlight, a bean that Jackson writes and reads back
 * (the JSON highlight export).
 */
package com.gallelio.model;

import java.util.Date;

public class HighlightImpl implements HighLight {
    private String uuid;
    private String bookId;
    private String content;
    private Date date;
    private String type;
    private int pageNumber;
    private String pageId;
    private String rangy;
    private String note;

    public HighlightImpl() {
    }

    public HighlightImpl(String uuid, String bookId, String content, Date date, String type,
            int pageNumber, String pageId, String rangy, String note) {
        this.uuid = uuid;
        this.bookId = bookId;
        this.content = content;
        this.date = date;
        this.type = type;
        this.pageNumber = pageNumber;
        this.pageId = pageId;
        this.rangy = rangy;
        this.note = note;
    }

    @Override public String getUUID() { return uuid; }
    public void setUUID(String uuid) { this.uuid = uuid; }
    @Override public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    @Override public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    @Override public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    @Override public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    @Override public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
    @Override public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    @Override public String getRangy() { return rangy; }
    public void setRangy(String rangy) { this.rangy = rangy; }
    @Override public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
