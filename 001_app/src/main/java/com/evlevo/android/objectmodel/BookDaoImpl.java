package com.evlevo.android.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * BookDao on the `Book` and `User` tables (the DAO's original SQL is lost).
 *
 * Column each per-book setter writes, chosen here; BookRepository's shot-type maps follow it.
 * Methods are in BookDao's order, columns in the order given; L = hindi spanish arabic french portuguese chinese
 * russian bengali persian urdu turkish german tamil japanese korean; T = hindi spanish arabic portuguese french
 * german italian swedish japanese ukrainian polish finnish turkish korean dutch; V = hindi spanish portuguese
 * french arabic chinese russian bengali urdu persian telugu indonesian japanese german turkish tamil korean thai
 * italian.
 * | (String,boolean) B0..z | favorited; audioShot, premiumAudioSummary, audioBook, machineAudiobook, L Longer
 * |                        | Audio, italian/thai LongAudio, telugu/indonesian Audio, textShot, epub,
 * |                        | ebookOrLongTextShot, T TextShot: each +Downloaded (keeps downloadedShotCount in step) |
 * | (String,long)    A0..y0 | audio, premiumAudioSummary, audioBook, machineAudiobook, L LongerAudio,
 * |                        | italian/thai LongAudio, telugu/indonesian Audio: each +ResumePoint |
 * | (String,int)     A..z1  | video, longVideo, V Video: each +ResumePoint |
 * | (String,String)  C0..y1 | shareURL, textShotShareURL, storyshotFormat, lastSeenTimeStamp, completionTimeStamp,
 * |                        | bookmarkTimestamp, downloadedTimestamp, audioPlaylistOrder, skipTextTo, epubResumePoint,
 * |                        | ebookOrLongTextShotResumePoint, epubTTSResumePoint, ebookTTSResumePoint, T TextShotResumePoint |
 */
final class BookDaoImpl implements BookDao {
  private final BookDatabase database;

  BookDaoImpl(BookDatabase database) {
    this.database = database;
  }

  private SupportSQLiteDatabase db() {
    return database.getOpenHelper().getWritableDatabase();
  }

  private void exec(String sql, Object... args) {
    db().execSQL(sql, args);
  }

  private void set(String column, String isbn, Object value) {
    exec("UPDATE Book SET `" + column + "` = ? WHERE isbn = ?", value, isbn);
  }

  private void setDownloaded(String column, String isbn, boolean value) {
    final int v = value ? 1 : 0;
    exec("UPDATE Book SET downloadedShotCount = MAX(0, downloadedShotCount + ? - `" + column + "`), `"
        + column + "` = ? WHERE isbn = ?", v, v, isbn);
  }

  @Override public void B0(String isbn, boolean v) { set("favorited", isbn, v); }
  @Override public void B1(String isbn, boolean v) { setDownloaded("audioShotDownloaded", isbn, v); }
  @Override public void D(String isbn, boolean v) { setDownloaded("premiumAudioSummaryDownloaded", isbn, v); }
  @Override public void D0(String isbn, boolean v) { setDownloaded("audioBookDownloaded", isbn, v); }
  @Override public void E(String isbn, boolean v) { setDownloaded("machineAudiobookDownloaded", isbn, v); }
  @Override public void F(String isbn, boolean v) { setDownloaded("hindiLongerAudioDownloaded", isbn, v); }
  @Override public void G1(String isbn, boolean v) { setDownloaded("spanishLongerAudioDownloaded", isbn, v); }
  @Override public void I(String isbn, boolean v) { setDownloaded("arabicLongerAudioDownloaded", isbn, v); }
  @Override public void I0(String isbn, boolean v) { setDownloaded("frenchLongerAudioDownloaded", isbn, v); }
  @Override public void I1(String isbn, boolean v) { setDownloaded("portugueseLongerAudioDownloaded", isbn, v); }
  @Override public void J0(String isbn, boolean v) { setDownloaded("chineseLongerAudioDownloaded", isbn, v); }
  @Override public void L0(String isbn, boolean v) { setDownloaded("russianLongerAudioDownloaded", isbn, v); }
  @Override public void O0(String isbn, boolean v) { setDownloaded("bengaliLongerAudioDownloaded", isbn, v); }
  @Override public void Q(String isbn, boolean v) { setDownloaded("persianLongerAudioDownloaded", isbn, v); }
  @Override public void R(String isbn, boolean v) { setDownloaded("urduLongerAudioDownloaded", isbn, v); }
  @Override public void U0(String isbn, boolean v) { setDownloaded("turkishLongerAudioDownloaded", isbn, v); }
  @Override public void X(String isbn, boolean v) { setDownloaded("germanLongerAudioDownloaded", isbn, v); }
  @Override public void Y0(String isbn, boolean v) { setDownloaded("tamilLongerAudioDownloaded", isbn, v); }
  @Override public void Z(String isbn, boolean v) { setDownloaded("japaneseLongerAudioDownloaded", isbn, v); }
  @Override public void Z0(String isbn, boolean v) { setDownloaded("koreanLongerAudioDownloaded", isbn, v); }
  @Override public void a0(String isbn, boolean v) { setDownloaded("italianLongAudioDownloaded", isbn, v); }
  @Override public void b0(String isbn, boolean v) { setDownloaded("thaiLongAudioDownloaded", isbn, v); }
  @Override public void c(String isbn, boolean v) { setDownloaded("teluguAudioDownloaded", isbn, v); }
  @Override public void c0(String isbn, boolean v) { setDownloaded("indonesianAudioDownloaded", isbn, v); }
  @Override public void c1(String isbn, boolean v) { setDownloaded("textShotDownloaded", isbn, v); }
  @Override public void d(String isbn, boolean v) { setDownloaded("epubDownloaded", isbn, v); }
  @Override public void e0(String isbn, boolean v) { setDownloaded("ebookOrLongTextShotDownloaded", isbn, v); }
  @Override public void g1(String isbn, boolean v) { setDownloaded("hindiTextShotDownloaded", isbn, v); }
  @Override public void h1(String isbn, boolean v) { setDownloaded("spanishTextShotDownloaded", isbn, v); }
  @Override public void i(String isbn, boolean v) { setDownloaded("arabicTextShotDownloaded", isbn, v); }
  @Override public void j1(String isbn, boolean v) { setDownloaded("portugueseTextShotDownloaded", isbn, v); }
  @Override public void n0(String isbn, boolean v) { setDownloaded("frenchTextShotDownloaded", isbn, v); }
  @Override public void n1(String isbn, boolean v) { setDownloaded("germanTextShotDownloaded", isbn, v); }
  @Override public void o0(String isbn, boolean v) { setDownloaded("italianTextShotDownloaded", isbn, v); }
  @Override public void o1(String isbn, boolean v) { setDownloaded("swedishTextShotDownloaded", isbn, v); }
  @Override public void t0(String isbn, boolean v) { setDownloaded("japaneseTextShotDownloaded", isbn, v); }
  @Override public void v(String isbn, boolean v) { setDownloaded("ukrainianTextShotDownloaded", isbn, v); }
  @Override public void v1(String isbn, boolean v) { setDownloaded("polishTextShotDownloaded", isbn, v); }
  @Override public void w0(String isbn, boolean v) { setDownloaded("finnishTextShotDownloaded", isbn, v); }
  @Override public void x(String isbn, boolean v) { setDownloaded("turkishTextShotDownloaded", isbn, v); }
  @Override public void y(String isbn, boolean v) { setDownloaded("koreanTextShotDownloaded", isbn, v); }
  @Override public void z(String isbn, boolean v) { setDownloaded("dutchTextShotDownloaded", isbn, v); }
  @Override public void A0(String isbn, long v) { set("audioResumePoint", isbn, v); }
  @Override public void A1(String isbn, long v) { set("premiumAudioSummaryResumePoint", isbn, v); }
  @Override public void C(String isbn, long v) { set("audioBookResumePoint", isbn, v); }
  @Override public void C1(String isbn, long v) { set("machineAudiobookResumePoint", isbn, v); }
  @Override public void E0(String isbn, long v) { set("hindiLongerAudioResumePoint", isbn, v); }
  @Override public void F0(String isbn, long v) { set("spanishLongerAudioResumePoint", isbn, v); }
  @Override public void F1(String isbn, long v) { set("arabicLongerAudioResumePoint", isbn, v); }
  @Override public void J(String isbn, long v) { set("frenchLongerAudioResumePoint", isbn, v); }
  @Override public void M(String isbn, long v) { set("portugueseLongerAudioResumePoint", isbn, v); }
  @Override public void S(String isbn, long v) { set("chineseLongerAudioResumePoint", isbn, v); }
  @Override public void S0(String isbn, long v) { set("russianLongerAudioResumePoint", isbn, v); }
  @Override public void V0(String isbn, long v) { set("bengaliLongerAudioResumePoint", isbn, v); }
  @Override public void Y(String isbn, long v) { set("persianLongerAudioResumePoint", isbn, v); }
  @Override public void b1(String isbn, long v) { set("urduLongerAudioResumePoint", isbn, v); }
  @Override public void e(String isbn, long v) { set("turkishLongerAudioResumePoint", isbn, v); }
  @Override public void f(String isbn, long v) { set("germanLongerAudioResumePoint", isbn, v); }
  @Override public void g(String isbn, long v) { set("tamilLongerAudioResumePoint", isbn, v); }
  @Override public void i0(String isbn, long v) { set("japaneseLongerAudioResumePoint", isbn, v); }
  @Override public void q0(String isbn, long v) { set("koreanLongerAudioResumePoint", isbn, v); }
  @Override public void s(String isbn, long v) { set("italianLongAudioResumePoint", isbn, v); }
  @Override public void t(String isbn, long v) { set("thaiLongAudioResumePoint", isbn, v); }
  @Override public void t1(String isbn, long v) { set("teluguAudioResumePoint", isbn, v); }
  @Override public void y0(String isbn, long v) { set("indonesianAudioResumePoint", isbn, v); }
  @Override public void A(String isbn, int v) { set("videoResumePoint", isbn, v); }
  @Override public void B(String isbn, int v) { set("longVideoResumePoint", isbn, v); }
  @Override public void G(String isbn, int v) { set("hindiVideoResumePoint", isbn, v); }
  @Override public void H1(String isbn, int v) { set("spanishVideoResumePoint", isbn, v); }
  @Override public void K(String isbn, int v) { set("portugueseVideoResumePoint", isbn, v); }
  @Override public void N(String isbn, int v) { set("frenchVideoResumePoint", isbn, v); }
  @Override public void N0(String isbn, int v) { set("arabicVideoResumePoint", isbn, v); }
  @Override public void O(String isbn, int v) { set("chineseVideoResumePoint", isbn, v); }
  @Override public void W0(String isbn, int v) { set("russianVideoResumePoint", isbn, v); }
  @Override public void a1(String isbn, int v) { set("bengaliVideoResumePoint", isbn, v); }
  @Override public void d0(String isbn, int v) { set("urduVideoResumePoint", isbn, v); }
  @Override public void d1(String isbn, int v) { set("persianVideoResumePoint", isbn, v); }
  @Override public void e1(String isbn, int v) { set("teluguVideoResumePoint", isbn, v); }
  @Override public void j0(String isbn, int v) { set("indonesianVideoResumePoint", isbn, v); }
  @Override public void o(String isbn, int v) { set("japaneseVideoResumePoint", isbn, v); }
  @Override public void p0(String isbn, int v) { set("germanVideoResumePoint", isbn, v); }
  @Override public void r(String isbn, int v) { set("turkishVideoResumePoint", isbn, v); }
  @Override public void r0(String isbn, int v) { set("tamilVideoResumePoint", isbn, v); }
  @Override public void w(String isbn, int v) { set("koreanVideoResumePoint", isbn, v); }
  @Override public void x0(String isbn, int v) { set("thaiVideoResumePoint", isbn, v); }
  @Override public void z1(String isbn, int v) { set("italianVideoResumePoint", isbn, v); }
  @Override public void C0(String isbn, String v) { set("shareURL", isbn, v); }
  @Override public void J1(String isbn, String v) { set("textShotShareURL", isbn, v); }
  @Override public void K0(String isbn, String v) { set("storyshotFormat", isbn, v); }
  @Override public void P0(String isbn, String v) { set("lastSeenTimeStamp", isbn, v); }
  @Override public void R0(String isbn, String v) { set("completionTimeStamp", isbn, v); }
  @Override public void T(String isbn, String v) { set("bookmarkTimestamp", isbn, v); }
  @Override public void W(String isbn, String v) { set("downloadedTimestamp", isbn, v); }
  @Override public void X0(String isbn, String v) { set("audioPlaylistOrder", isbn, v); }
  @Override public void f0(String isbn, String v) { set("skipTextTo", isbn, v); }
  @Override public void f1(String isbn, String v) { set("epubResumePoint", isbn, v); }
  @Override public void i1(String isbn, String v) { set("ebookOrLongTextShotResumePoint", isbn, v); }
  @Override public void j(String isbn, String v) { set("epubTTSResumePoint", isbn, v); }
  @Override public void k0(String isbn, String v) { set("ebookTTSResumePoint", isbn, v); }
  @Override public void k1(String isbn, String v) { set("hindiTextShotResumePoint", isbn, v); }
  @Override public void l(String isbn, String v) { set("spanishTextShotResumePoint", isbn, v); }
  @Override public void l0(String isbn, String v) { set("arabicTextShotResumePoint", isbn, v); }
  @Override public void l1(String isbn, String v) { set("portugueseTextShotResumePoint", isbn, v); }
  @Override public void m1(String isbn, String v) { set("frenchTextShotResumePoint", isbn, v); }
  @Override public void n(String isbn, String v) { set("germanTextShotResumePoint", isbn, v); }
  @Override public void p(String isbn, String v) { set("italianTextShotResumePoint", isbn, v); }
  @Override public void q(String isbn, String v) { set("swedishTextShotResumePoint", isbn, v); }
  @Override public void s0(String isbn, String v) { set("japaneseTextShotResumePoint", isbn, v); }
  @Override public void u(String isbn, String v) { set("ukrainianTextShotResumePoint", isbn, v); }
  @Override public void u0(String isbn, String v) { set("polishTextShotResumePoint", isbn, v); }
  @Override public void v0(String isbn, String v) { set("finnishTextShotResumePoint", isbn, v); }
  @Override public void w1(String isbn, String v) { set("turkishTextShotResumePoint", isbn, v); }
  @Override public void x1(String isbn, String v) { set("koreanTextShotResumePoint", isbn, v); }
  @Override public void y1(String isbn, String v) { set("dutchTextShotResumePoint", isbn, v); }

  // Per-book list membership
  @Override public void M0(String isbn) { exec("UPDATE Book SET completed = 1 WHERE isbn = ?", isbn); }
  @Override public void U(String isbn) { exec("UPDATE Book SET completed = 0, completionTimeStamp = NULL WHERE isbn = ?", isbn); }
  @Override public void P(String isbn) { exec("UPDATE Book SET inAudioPlaylist = 1 WHERE isbn = ?", isbn); }
  @Override public void Q0(String isbn) { exec("UPDATE Book SET inAudioPlaylist = 0, audioPlaylistOrder = NULL WHERE isbn = ?", isbn); }
  @Override public void h(String isbn) { exec("UPDATE Book SET inProgress = 0 WHERE isbn = ?", isbn); }
  @Override public void h0(String isbn) { exec("UPDATE Book SET remoteDownloaded = 1 WHERE isbn = ?", isbn); }
  @Override public void u1(String isbn) { exec("UPDATE Book SET remoteDownloaded = 0, downloadedTimestamp = NULL WHERE isbn = ?", isbn); }

  @Override public void G0(String isbn, String format, String lastSeen) {
    exec("UPDATE Book SET inProgress = 1, storyshotFormat = ?, lastSeenTimeStamp = ? WHERE isbn = ?", format, lastSeen, isbn);
  }

  // Whole lists, before a user's cloud list replaces them or at sign-out
  @Override public void E1() { exec("UPDATE Book SET favorited = 0, bookmarkTimestamp = NULL"); }
  @Override public void H() { exec("UPDATE Book SET completed = 0, completionTimeStamp = NULL"); }
  @Override public void T0() { exec("UPDATE Book SET inProgress = 0"); }
  @Override public void m() { exec("UPDATE Book SET remoteDownloaded = 0"); }
  @Override public void q1() { exec("DELETE FROM User"); }

  // Queries
  private static final String IN_CATEGORY =
      "(',' || REPLACE(IFNULL(category, ''), ', ', ',') || ',') LIKE '%,' || ? || ',%'";

  @Override public List<Book> getAll() { return books("SELECT * FROM Book ORDER BY title"); }
  @Override public List<Book> a() { return books("SELECT * FROM Book WHERE favorited = 1 ORDER BY bookmarkTimestamp DESC"); }
  @Override public List<Book> V() { return books("SELECT * FROM Book WHERE inAudioPlaylist = 1 ORDER BY CAST(audioPlaylistOrder AS INTEGER)"); }
  @Override public List<Book> g0() {
    return books("SELECT * FROM Book WHERE downloadedShotCount > 0 OR remoteDownloaded = 1 ORDER BY downloadedTimestamp DESC");
  }
  @Override public List<Book> m0() { return books("SELECT * FROM Book WHERE completed = 1 ORDER BY completionTimeStamp DESC"); }
  @Override public List<Book> r1() { return books("SELECT * FROM Book WHERE inProgress = 1 ORDER BY lastSeenTimeStamp DESC"); }
  @Override public List<Book> D1(String genre) { return books("SELECT * FROM Book WHERE " + IN_CATEGORY + " ORDER BY title", genre); }

  @Override public List<Book> L(String subject) {
    return books("SELECT * FROM Book WHERE IFNULL(title, '') || ' ' || IFNULL(subtitle, '') || ' ' || IFNULL(authors, '')"
        + " LIKE '%' || ? || '%' ORDER BY title", subject);
  }

  @Override public List<Book> k(String titleInitial, String genre) {
    return books("SELECT * FROM Book WHERE title LIKE ? || '%' AND " + IN_CATEGORY + " ORDER BY title", titleInitial, genre);
  }

  @Override public Book z0(String isbn) {
    final List<Book> found = books("SELECT * FROM Book WHERE isbn = ?", isbn);
    return found.isEmpty() ? null : found.get(0);
  }

  // Whole rows
  @Override public void H0(Book book) { db().insert("Book", SQLiteDatabase.CONFLICT_REPLACE, values(book)); }
  @Override public void K1(Book book) { db().update("Book", SQLiteDatabase.CONFLICT_REPLACE, values(book), "isbn = ?", new Object[] {book.getIsbn()}); }
  @Override public void p1(Book book) { db().delete("Book", "isbn = ?", new Object[] {book.getIsbn()}); }

  @Override public User b() {
    final List<User> users = read(User.class, "SELECT * FROM User LIMIT 1");
    return users.isEmpty() ? null : users.get(0);
  }

  /** The signed-in user is the only row. */
  @Override public void s1(User user) {
    database.runInTransaction(() -> {
      q1();
      db().insert("User", SQLiteDatabase.CONFLICT_REPLACE, values(user));
    });
  }

  private List<Book> books(String sql, Object... args) {
    return read(Book.class, sql, args);
  }

  private <T> List<T> read(Class<T> type, String sql, Object... args) {
    final List<T> rows = new ArrayList<>();
    try (Cursor cursor = db().query(sql, args)) {
      while (cursor.moveToNext()) {
        final T row = type.getDeclaredConstructor().newInstance();
        for (Field field : BookDatabase.columns(type)) {
          final int index = cursor.getColumnIndexOrThrow(BookDatabase.columnName(field));
          final Class<?> kind = field.getType();
          if (kind == String.class) {
            field.set(row, cursor.getString(index));
          } else if (kind == boolean.class) {
            field.setBoolean(row, cursor.getInt(index) != 0);
          } else if (kind == int.class) {
            field.setInt(row, cursor.getInt(index));
          } else if (kind == long.class) {
            field.setLong(row, cursor.getLong(index));
          } else {
            field.set(row, cursor.isNull(index) ? null : cursor.getLong(index));
          }
        }
        rows.add(row);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return rows;
  }

  private static ContentValues values(Object entity) {
    final ContentValues values = new ContentValues();
    try {
      for (Field field : BookDatabase.columns(entity.getClass())) {
        final Object value = field.get(entity);
        if (entity instanceof User && BookDatabase.isKey(field) && ((Number) value).longValue() == 0) {
          continue;
        }
        final String name = BookDatabase.columnName(field);
        if (value == null) {
          values.putNull(name);
        } else if (value instanceof Boolean) {
          values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
          values.put(name, ((Number) value).longValue());
        } else {
          values.put(name, value.toString());
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return values;
  }
}
