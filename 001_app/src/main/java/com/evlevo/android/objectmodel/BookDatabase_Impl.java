/*
 * Defines the Room database that owns the Book and User tables and hands out a single shared
 * BookDao. createOpenHelper wires a RoomOpenHelper delegate that builds both tables from their
 * entity classes' fields on first creation and, after a migration, checks each table's live schema
 * against one derived from the same fields. The class-wide helpers createTableSql and tableInfo
 * both walk the entity's columns, so the SQL that creates a table and the schema used to validate
 * it stay in step. Table clearing and the invalidation tracker use strings produced by the private
 * decode helper.
 */
package com.evlevo.android.objectmodel;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BookDatabase_Impl extends BookDatabase {
  private volatile BookDao _bookDao;

  // Undoes the per-position character masking applied to embedded strings.
  private static String decode(String s) {
    StringBuilder builder = new StringBuilder();
    char[] chars = s.toCharArray();
    // Picks the treatment by position modulo 4: positions 0, 1 and 2 are XORed with their own
    // constant, position 3 is bit-inverted, and the char cast keeps only the low 16 bits; for
    // example index 5 gives 5 % 4 = 1 and uses the second constant.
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
    // Double-checked locking: the volatile field lets the unlocked read see a fully built DAO, and
    // the second check inside the lock keeps two racing threads from each creating one.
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
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Book's key is declared in the tail as a table constraint so a row with a duplicate isbn
        // replaces the old one, while User's key is declared inline by createTableSql, hence the
        // empty tail.
        db.execSQL(createTableSql(Book.class, ", PRIMARY KEY(`isbn`) ON CONFLICT REPLACE"));
        db.execSQL(createTableSql(User.class, ""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Book`");
        db.execSQL("DROP TABLE IF EXISTS `User`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the opened database on the instance before the invalidation tracker is set up on
        // it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      /** After a migration: each table must have the columns, types, NOT NULLs and keys of its entity. */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Returns at the first mismatching table, so the message names only that one with its
        // expected and found schemas.
        for (Class<?> entity : new Class<?>[] {Book.class, User.class}) {
          final TableInfo expected = tableInfo(entity);
          final TableInfo existing = TableInfo.read(db, expected.name);
          if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name
                + "\n Expected:\n" + expected + "\n Found:\n" + existing);
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, _delegate,
        "book-database-62", "book-database-62");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context).name(configuration.name).callback(_openCallback).build());
  }

  /** CREATE TABLE for an entity from its fields; primitives default to 0, as the migrations make them. */
  private static String createTableSql(Class<?> entity, String tail) {
    final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `" + entity.getSimpleName() + "` (");
    String separator = "";
    for (Field field : columns(entity)) {
      // The separator is empty before the first column and ", " before every later one, so the
      // list has no leading comma.
      sql.append(separator).append('`').append(columnName(field)).append("` ").append(columnType(field));
      final boolean generatedKey = isKey(field) && entity == User.class;
      if (generatedKey) {
        sql.append(" PRIMARY KEY AUTOINCREMENT");
      }
      if (notNull(field)) {
        sql.append(" NOT NULL");
      }
      // A generated key is skipped here because SQLite assigns its value, so it gets no DEFAULT 0.
      if (field.getType().isPrimitive() && !generatedKey) {
        sql.append(" DEFAULT 0");
      }
      separator = ", ";
    }
    // The tail goes after the last column but before the closing parenthesis, so it can add
    // table-level constraints.
    return sql.append(tail).append(')').toString();
  }

  private static TableInfo tableInfo(Class<?> entity) {
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
    for (Field field : columns(entity)) {
      final String name = columnName(field);
      // Key columns get primary-key position 1 and all others 0, which fits a single-column key
      // per table.
      _columns.put(name, new TableInfo.Column(name, columnType(field), notNull(field),
          isKey(field) ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
    }
    // Empty foreign-key and index sets mean validation expects the live table to have none.
    return new TableInfo(entity.getSimpleName(), _columns, new HashSet<TableInfo.ForeignKey>(),
        new HashSet<TableInfo.Index>());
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
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both statements run in one transaction and take effect together only if
      // setTransactionSuccessful is reached.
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
      // Runs after the transaction ends whether or not it succeeded; the cursor is closed at once
      // because only running the query matters.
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
    decode("").intern();
    // The tracker watches exactly two tables, with no shadow tables or views mapped.
    final String[] _tableNames = new String[2];
    _tableNames[0] = decode("").intern();
    decode("").intern();
    _tableNames[1] = decode("").intern();
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, _tableNames);
  }
}
