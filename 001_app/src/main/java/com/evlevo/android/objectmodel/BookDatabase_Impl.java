package com.evlevo.android.objectmodel;

import sqlite.SqlDatabase;

import androidx.room.InvalidationTracker;
import java.util.HashMap;
import java.util.Set;

public final class BookDatabase_Impl extends BookDatabase {
  private volatile BookDao _bookDao;

  // Undoes the per-position character masking applied to embedded strings.
  private static String decode(String s) {
    StringBuilder builder = new StringBuilder();
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      switch (i % 4) {
        case 0: builder.append((char) (chars[i] ^ 0x049b6a)); break;
        case 1: builder.append((char) (chars[i] ^ 0x59c2b262)); break;
        case 2: builder.append((char) (chars[i] ^ 0x464659c7)); break;
        case 3: builder.append((char) ~chars[i]); break;
      }
    }
    return builder.toString();
  }

  @Override
  public BookDao bookDao() {
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDaoImpl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    decode("").intern();
    final String _hsqldb$close = decode("")
        .intern();
    decode("").intern();
    final String _hsqldb$unlock = decode("")
        .intern();
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      decode("").intern();
      _db.execSQL(decode("")
          .intern());
      decode("").intern();
      _db.execSQL(decode("")
          .intern());
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query(_hsqldb$unlock).close();
      if (!_db.inTransaction()) {
        _db.execSQL(_hsqldb$close);
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    final Object q = InvalidationTracker.q;
    decode("").intern();
    final String[] _tableNames = new String[2];
    _tableNames[0] = decode("").intern();
    decode("").intern();
    _tableNames[1] = decode("").intern();
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tableNames);
  }
}
