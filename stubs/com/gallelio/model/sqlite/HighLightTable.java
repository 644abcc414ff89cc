/*
 * Stand-in for the e-book reader library's HighLightTable (com.gallelio is a renamed fork of an
 * outside reader that can't be had here): the reader's highlights in a small SQLite table, one row
 * per highlight UUID.
 */
package com.gallelio.model.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallelio.model.HighLight;
import com.gallelio.model.HighlightImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class HighLightTable {
    private static final String TABLE = "highlight_table";
    private static final String[] COLUMNS = {"uuid", "bookId", "content", "date", "type",
            "pageNumber", "pageId", "rangy", "note"};

    private HighLightTable() {
    }

    public static String getDateTimeString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** Adds the highlight, or replaces the one with the same UUID. */
    public static void saveHighlight(Context context, HighLight h) {
        ContentValues values = new ContentValues();
        values.put("uuid", h.getUUID());
        values.put("bookId", h.getBookId());
        values.put("content", h.getContent());
        values.put("date", h.getDate() == null ? null : h.getDate().getTime());
        values.put("type", h.getType());
        values.put("pageNumber", h.getPageNumber());
        values.put("pageId", h.getPageId());
        values.put("rangy", h.getRangy());
        values.put("note", h.getNote());
        try (Helper helper = new Helper(context)) {
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** All highlights, or those of one book when bookId is not null, oldest first. */
    public static ArrayList<HighlightImpl> getHighlights(Context context, String bookId) {
        ArrayList<HighlightImpl> list = new ArrayList<>();
        try (Helper helper = new Helper(context);
             Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, bookId == null ? null : "bookId = ?",
                     bookId == null ? null : new String[]{bookId}, null, null, "date, uuid")) {
            while (c.moveToNext()) {
                list.add(new HighlightImpl(c.getString(0), c.getString(1), c.getString(2),
                        c.isNull(3) ? null : new Date(c.getLong(3)), c.getString(4), c.getInt(5),
                        c.getString(6), c.getString(7), c.getString(8)));
            }
        }
        return list;
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "gallelio_highlights.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT PRIMARY KEY, bookId TEXT, content TEXT,"
                    + " date INTEGER, type TEXT, pageNumber INTEGER, pageId TEXT, rangy TEXT, note TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
