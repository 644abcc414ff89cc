/*
 * Implements BookDao by hand over Room's SupportSQLiteDatabase: each method builds an SQL string,
 * binds its arguments and runs it on the writable database. The per-column setters go through two
 * helpers, one that writes a single column and one that also moves downloadedShotCount by one
 * whenever a download flag actually flips. Queries return whole rows, which read() maps onto Book
 * or User by reflection over BookDatabase.columns, and values() does the reverse for inserts and
 * updates. Entity fields and table columns must therefore match one to one under
 * BookDatabase.columnName. saveUser keeps the User table at a single row.
 */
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
 * | (String,boolean) setters | favorited; audioShot, premiumAudioSummary, audioBook, machineAudiobook, L Longer
 * |                        | Audio, italian/thai LongAudio, telugu/indonesian Audio, textShot, epub,
 * |                        | ebookOrLongTextShot, T TextShot: each +Downloaded (keeps downloadedShotCount in step) |
 * | (String,long) setters | audio, premiumAudioSummary, audioBook, machineAudiobook, L LongerAudio,
 * |                        | italian/thai LongAudio, telugu/indonesian Audio: each +ResumePoint |
 * | (String,int) setters | video, longVideo, V Video: each +ResumePoint |
 * | (String,String) setters | shareURL, textShotShareURL, storyshotFormat, lastSeenTimeStamp, completionTimeStamp,
 * |                        | bookmarkTimestamp, downloadedTimestamp, audioPlaylistOrder, skipTextTo, epubResumePoint,
 * |                        | ebookOrLongTextShotResumePoint, epubTTSResumePoint, ebookTTSResumePoint, T TextShotResumePoint |
 */
final class BookDaoImpl implements BookDao {
  /**
   * Room database whose open helper supplies the connection for every statement below.
   */
  private final BookDatabase database;

  BookDaoImpl(BookDatabase database) {
    this.database = database;
  }

  /**
   * Asked for on each call rather than cached; Room's open helper opens the database, running any
   * pending migrations, on first use.
   */
  private SupportSQLiteDatabase db() {
    return database.getOpenHelper().getWritableDatabase();
  }

  /**
   * Arguments bind positionally to the ? marks in sql, in the order given.
   */
  private void exec(String sql, Object... args) {
    db().execSQL(sql, args);
  }

  /**
   * The column name is pasted into the SQL, quoted with backticks, because bind parameters can
   * stand only for values; value and isbn are bound. An isbn with no row updates nothing and
   * raises no error.
   */
  private void set(String column, String isbn, Object value) {
    exec("UPDATE Book SET `" + column + "` = ? WHERE isbn = ?", value, isbn);
  }

  /**
   * Sets one download flag and moves downloadedShotCount by the change in that flag, in one
   * statement. SQLite evaluates every SET expression against the row as it was before the update,
   * so the flag read in the count expression is the old one. Example: count 2, flag 0, value true
   * gives 2 + 1 - 0 = 3; true again gives 3 + 1 - 1 = 3, so repeats do not double count; false
   * then gives 3 + 0 - 1 = 2. MAX(0, ...) keeps the count from going below zero.
   */
  private void setDownloaded(String column, String isbn, boolean value) {
    // The boolean becomes 0 or 1 here because v is used twice, once in the arithmetic and once as
    // the new flag value.
    final int v = value ? 1 : 0;
    exec("UPDATE Book SET downloadedShotCount = MAX(0, downloadedShotCount + ? - `" + column + "`), `"
        + column + "` = ? WHERE isbn = ?", v, v, isbn);
  }

  /**
   * The favorite flag goes through set(), not setDownloaded(), so it never moves
   * downloadedShotCount; every download flag below goes through setDownloaded().
   */
  @Override public void setFavorited(String isbn, boolean v) { set("favorited", isbn, v); }
  @Override public void setAudioShotDownloaded(String isbn, boolean v) { setDownloaded("audioShotDownloaded", isbn, v); }
  @Override public void setPremiumAudioSummaryDownloaded(String isbn, boolean v) { setDownloaded("premiumAudioSummaryDownloaded", isbn, v); }
  @Override public void setAudioBookDownloaded(String isbn, boolean v) { setDownloaded("audioBookDownloaded", isbn, v); }
  @Override public void setMachineAudiobookDownloaded(String isbn, boolean v) { setDownloaded("machineAudiobookDownloaded", isbn, v); }
  @Override public void setHindiLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("hindiLongerAudioDownloaded", isbn, v); }
  @Override public void setSpanishLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("spanishLongerAudioDownloaded", isbn, v); }
  @Override public void setArabicLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("arabicLongerAudioDownloaded", isbn, v); }
  @Override public void setFrenchLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("frenchLongerAudioDownloaded", isbn, v); }
  @Override public void setPortugueseLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("portugueseLongerAudioDownloaded", isbn, v); }
  @Override public void setChineseLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("chineseLongerAudioDownloaded", isbn, v); }
  @Override public void setRussianLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("russianLongerAudioDownloaded", isbn, v); }
  @Override public void setBengaliLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("bengaliLongerAudioDownloaded", isbn, v); }
  @Override public void setPersianLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("persianLongerAudioDownloaded", isbn, v); }
  @Override public void setUrduLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("urduLongerAudioDownloaded", isbn, v); }
  @Override public void setTurkishLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("turkishLongerAudioDownloaded", isbn, v); }
  @Override public void setGermanLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("germanLongerAudioDownloaded", isbn, v); }
  @Override public void setTamilLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("tamilLongerAudioDownloaded", isbn, v); }
  @Override public void setJapaneseLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("japaneseLongerAudioDownloaded", isbn, v); }
  @Override public void setKoreanLongerAudioDownloaded(String isbn, boolean v) { setDownloaded("koreanLongerAudioDownloaded", isbn, v); }
  @Override public void setItalianLongAudioDownloaded(String isbn, boolean v) { setDownloaded("italianLongAudioDownloaded", isbn, v); }
  @Override public void setThaiLongAudioDownloaded(String isbn, boolean v) { setDownloaded("thaiLongAudioDownloaded", isbn, v); }
  @Override public void setTeluguAudioDownloaded(String isbn, boolean v) { setDownloaded("teluguAudioDownloaded", isbn, v); }
  @Override public void setIndonesianAudioDownloaded(String isbn, boolean v) { setDownloaded("indonesianAudioDownloaded", isbn, v); }
  @Override public void setTextShotDownloaded(String isbn, boolean v) { setDownloaded("textShotDownloaded", isbn, v); }
  @Override public void setEpubDownloaded(String isbn, boolean v) { setDownloaded("epubDownloaded", isbn, v); }
  @Override public void setEbookOrLongTextShotDownloaded(String isbn, boolean v) { setDownloaded("ebookOrLongTextShotDownloaded", isbn, v); }
  @Override public void setHindiTextShotDownloaded(String isbn, boolean v) { setDownloaded("hindiTextShotDownloaded", isbn, v); }
  @Override public void setSpanishTextShotDownloaded(String isbn, boolean v) { setDownloaded("spanishTextShotDownloaded", isbn, v); }
  @Override public void setArabicTextShotDownloaded(String isbn, boolean v) { setDownloaded("arabicTextShotDownloaded", isbn, v); }
  @Override public void setPortugueseTextShotDownloaded(String isbn, boolean v) { setDownloaded("portugueseTextShotDownloaded", isbn, v); }
  @Override public void setFrenchTextShotDownloaded(String isbn, boolean v) { setDownloaded("frenchTextShotDownloaded", isbn, v); }
  @Override public void setGermanTextShotDownloaded(String isbn, boolean v) { setDownloaded("germanTextShotDownloaded", isbn, v); }
  @Override public void setItalianTextShotDownloaded(String isbn, boolean v) { setDownloaded("italianTextShotDownloaded", isbn, v); }
  @Override public void setSwedishTextShotDownloaded(String isbn, boolean v) { setDownloaded("swedishTextShotDownloaded", isbn, v); }
  @Override public void setJapaneseTextShotDownloaded(String isbn, boolean v) { setDownloaded("japaneseTextShotDownloaded", isbn, v); }
  @Override public void setUkrainianTextShotDownloaded(String isbn, boolean v) { setDownloaded("ukrainianTextShotDownloaded", isbn, v); }
  @Override public void setPolishTextShotDownloaded(String isbn, boolean v) { setDownloaded("polishTextShotDownloaded", isbn, v); }
  @Override public void setFinnishTextShotDownloaded(String isbn, boolean v) { setDownloaded("finnishTextShotDownloaded", isbn, v); }
  @Override public void setTurkishTextShotDownloaded(String isbn, boolean v) { setDownloaded("turkishTextShotDownloaded", isbn, v); }
  @Override public void setKoreanTextShotDownloaded(String isbn, boolean v) { setDownloaded("koreanTextShotDownloaded", isbn, v); }
  @Override public void setDutchTextShotDownloaded(String isbn, boolean v) { setDownloaded("dutchTextShotDownloaded", isbn, v); }
  /**
   * Audio resume points are longs, bound as they are; nothing here checks their range or that the
   * row exists.
   */
  @Override public void setAudioResumePoint(String isbn, long v) { set("audioResumePoint", isbn, v); }
  @Override public void setPremiumAudioSummaryResumePoint(String isbn, long v) { set("premiumAudioSummaryResumePoint", isbn, v); }
  @Override public void setAudioBookResumePoint(String isbn, long v) { set("audioBookResumePoint", isbn, v); }
  @Override public void setMachineAudiobookResumePoint(String isbn, long v) { set("machineAudiobookResumePoint", isbn, v); }
  @Override public void setHindiLongerAudioResumePoint(String isbn, long v) { set("hindiLongerAudioResumePoint", isbn, v); }
  @Override public void setSpanishLongerAudioResumePoint(String isbn, long v) { set("spanishLongerAudioResumePoint", isbn, v); }
  @Override public void setArabicLongerAudioResumePoint(String isbn, long v) { set("arabicLongerAudioResumePoint", isbn, v); }
  @Override public void setFrenchLongerAudioResumePoint(String isbn, long v) { set("frenchLongerAudioResumePoint", isbn, v); }
  @Override public void setPortugueseLongerAudioResumePoint(String isbn, long v) { set("portugueseLongerAudioResumePoint", isbn, v); }
  @Override public void setChineseLongerAudioResumePoint(String isbn, long v) { set("chineseLongerAudioResumePoint", isbn, v); }
  @Override public void setRussianLongerAudioResumePoint(String isbn, long v) { set("russianLongerAudioResumePoint", isbn, v); }
  @Override public void setBengaliLongerAudioResumePoint(String isbn, long v) { set("bengaliLongerAudioResumePoint", isbn, v); }
  @Override public void setPersianLongerAudioResumePoint(String isbn, long v) { set("persianLongerAudioResumePoint", isbn, v); }
  @Override public void setUrduLongerAudioResumePoint(String isbn, long v) { set("urduLongerAudioResumePoint", isbn, v); }
  @Override public void setTurkishLongerAudioResumePoint(String isbn, long v) { set("turkishLongerAudioResumePoint", isbn, v); }
  @Override public void setGermanLongerAudioResumePoint(String isbn, long v) { set("germanLongerAudioResumePoint", isbn, v); }
  @Override public void setTamilLongerAudioResumePoint(String isbn, long v) { set("tamilLongerAudioResumePoint", isbn, v); }
  @Override public void setJapaneseLongerAudioResumePoint(String isbn, long v) { set("japaneseLongerAudioResumePoint", isbn, v); }
  @Override public void setKoreanLongerAudioResumePoint(String isbn, long v) { set("koreanLongerAudioResumePoint", isbn, v); }
  @Override public void setItalianLongAudioResumePoint(String isbn, long v) { set("italianLongAudioResumePoint", isbn, v); }
  @Override public void setThaiLongAudioResumePoint(String isbn, long v) { set("thaiLongAudioResumePoint", isbn, v); }
  @Override public void setTeluguAudioResumePoint(String isbn, long v) { set("teluguAudioResumePoint", isbn, v); }
  @Override public void setIndonesianAudioResumePoint(String isbn, long v) { set("indonesianAudioResumePoint", isbn, v); }
  /**
   * Video resume points arrive as ints; BookRepository's videoResume map decides which shot type
   * reaches which of these columns.
   */
  @Override public void setVideoResumePoint(String isbn, int v) { set("videoResumePoint", isbn, v); }
  @Override public void setLongVideoResumePoint(String isbn, int v) { set("longVideoResumePoint", isbn, v); }
  @Override public void setHindiVideoResumePoint(String isbn, int v) { set("hindiVideoResumePoint", isbn, v); }
  @Override public void setSpanishVideoResumePoint(String isbn, int v) { set("spanishVideoResumePoint", isbn, v); }
  @Override public void setPortugueseVideoResumePoint(String isbn, int v) { set("portugueseVideoResumePoint", isbn, v); }
  @Override public void setFrenchVideoResumePoint(String isbn, int v) { set("frenchVideoResumePoint", isbn, v); }
  @Override public void setArabicVideoResumePoint(String isbn, int v) { set("arabicVideoResumePoint", isbn, v); }
  @Override public void setChineseVideoResumePoint(String isbn, int v) { set("chineseVideoResumePoint", isbn, v); }
  @Override public void setRussianVideoResumePoint(String isbn, int v) { set("russianVideoResumePoint", isbn, v); }
  @Override public void setBengaliVideoResumePoint(String isbn, int v) { set("bengaliVideoResumePoint", isbn, v); }
  @Override public void setUrduVideoResumePoint(String isbn, int v) { set("urduVideoResumePoint", isbn, v); }
  @Override public void setPersianVideoResumePoint(String isbn, int v) { set("persianVideoResumePoint", isbn, v); }
  @Override public void setTeluguVideoResumePoint(String isbn, int v) { set("teluguVideoResumePoint", isbn, v); }
  @Override public void setIndonesianVideoResumePoint(String isbn, int v) { set("indonesianVideoResumePoint", isbn, v); }
  @Override public void setJapaneseVideoResumePoint(String isbn, int v) { set("japaneseVideoResumePoint", isbn, v); }
  @Override public void setGermanVideoResumePoint(String isbn, int v) { set("germanVideoResumePoint", isbn, v); }
  @Override public void setTurkishVideoResumePoint(String isbn, int v) { set("turkishVideoResumePoint", isbn, v); }
  @Override public void setTamilVideoResumePoint(String isbn, int v) { set("tamilVideoResumePoint", isbn, v); }
  @Override public void setKoreanVideoResumePoint(String isbn, int v) { set("koreanVideoResumePoint", isbn, v); }
  @Override public void setThaiVideoResumePoint(String isbn, int v) { set("thaiVideoResumePoint", isbn, v); }
  @Override public void setItalianVideoResumePoint(String isbn, int v) { set("italianVideoResumePoint", isbn, v); }
  /**
   * String-valued columns, including the timestamps the list queries below sort on; a null value
   * binds SQL NULL.
   */
  @Override public void setShareURL(String isbn, String v) { set("shareURL", isbn, v); }
  @Override public void setTextShotShareURL(String isbn, String v) { set("textShotShareURL", isbn, v); }
  @Override public void setStoryshotFormat(String isbn, String v) { set("storyshotFormat", isbn, v); }
  @Override public void setLastSeenTimeStamp(String isbn, String v) { set("lastSeenTimeStamp", isbn, v); }
  @Override public void setCompletionTimeStamp(String isbn, String v) { set("completionTimeStamp", isbn, v); }
  @Override public void setBookmarkTimestamp(String isbn, String v) { set("bookmarkTimestamp", isbn, v); }
  @Override public void setDownloadedTimestamp(String isbn, String v) { set("downloadedTimestamp", isbn, v); }
  @Override public void setAudioPlaylistOrder(String isbn, String v) { set("audioPlaylistOrder", isbn, v); }
  @Override public void setSkipTextTo(String isbn, String v) { set("skipTextTo", isbn, v); }
  @Override public void setEpubResumePoint(String isbn, String v) { set("epubResumePoint", isbn, v); }
  @Override public void setEbookOrLongTextShotResumePoint(String isbn, String v) { set("ebookOrLongTextShotResumePoint", isbn, v); }
  @Override public void setEpubTTSResumePoint(String isbn, String v) { set("epubTTSResumePoint", isbn, v); }
  @Override public void setEbookTTSResumePoint(String isbn, String v) { set("ebookTTSResumePoint", isbn, v); }
  @Override public void setHindiTextShotResumePoint(String isbn, String v) { set("hindiTextShotResumePoint", isbn, v); }
  @Override public void setSpanishTextShotResumePoint(String isbn, String v) { set("spanishTextShotResumePoint", isbn, v); }
  @Override public void setArabicTextShotResumePoint(String isbn, String v) { set("arabicTextShotResumePoint", isbn, v); }
  @Override public void setPortugueseTextShotResumePoint(String isbn, String v) { set("portugueseTextShotResumePoint", isbn, v); }
  @Override public void setFrenchTextShotResumePoint(String isbn, String v) { set("frenchTextShotResumePoint", isbn, v); }
  @Override public void setGermanTextShotResumePoint(String isbn, String v) { set("germanTextShotResumePoint", isbn, v); }
  @Override public void setItalianTextShotResumePoint(String isbn, String v) { set("italianTextShotResumePoint", isbn, v); }
  @Override public void setSwedishTextShotResumePoint(String isbn, String v) { set("swedishTextShotResumePoint", isbn, v); }
  @Override public void setJapaneseTextShotResumePoint(String isbn, String v) { set("japaneseTextShotResumePoint", isbn, v); }
  @Override public void setUkrainianTextShotResumePoint(String isbn, String v) { set("ukrainianTextShotResumePoint", isbn, v); }
  @Override public void setPolishTextShotResumePoint(String isbn, String v) { set("polishTextShotResumePoint", isbn, v); }
  @Override public void setFinnishTextShotResumePoint(String isbn, String v) { set("finnishTextShotResumePoint", isbn, v); }
  @Override public void setTurkishTextShotResumePoint(String isbn, String v) { set("turkishTextShotResumePoint", isbn, v); }
  @Override public void setKoreanTextShotResumePoint(String isbn, String v) { set("koreanTextShotResumePoint", isbn, v); }
  @Override public void setDutchTextShotResumePoint(String isbn, String v) { set("dutchTextShotResumePoint", isbn, v); }

  // Per-book list membership
  @Override public void markCompleted(String isbn) { exec("UPDATE Book SET completed = 1 WHERE isbn = ?", isbn); }
  /**
   * Clearing completionTimeStamp along with the flag means a later completion starts with no
   * leftover time.
   */
  @Override public void unmarkCompleted(String isbn) { exec("UPDATE Book SET completed = 0, completionTimeStamp = NULL WHERE isbn = ?", isbn); }
  @Override public void addToAudioPlaylist(String isbn) { exec("UPDATE Book SET inAudioPlaylist = 1 WHERE isbn = ?", isbn); }
  /**
   * The order column is cleared too, so a book added back gets a fresh order from BookRepository
   * rather than its old place.
   */
  @Override public void removeFromAudioPlaylist(String isbn) { exec("UPDATE Book SET inAudioPlaylist = 0, audioPlaylistOrder = NULL WHERE isbn = ?", isbn); }
  @Override public void unmarkInProgress(String isbn) { exec("UPDATE Book SET inProgress = 0 WHERE isbn = ?", isbn); }
  @Override public void markRemoteDownloaded(String isbn) { exec("UPDATE Book SET remoteDownloaded = 1 WHERE isbn = ?", isbn); }
  /**
   * Also clears downloadedTimestamp, which BookRepository stamps for per-shot downloads as well;
   * getDownloaded() still lists the book while downloadedShotCount is above zero.
   */
  @Override public void unmarkRemoteDownloaded(String isbn) { exec("UPDATE Book SET remoteDownloaded = 0, downloadedTimestamp = NULL WHERE isbn = ?", isbn); }

  /**
   * One statement writes the flag, the format and the last-seen time together; a null format or
   * time stores NULL.
   */
  @Override public void markInProgress(String isbn, String format, String lastSeen) {
    exec("UPDATE Book SET inProgress = 1, storyshotFormat = ?, lastSeenTimeStamp = ? WHERE isbn = ?", format, lastSeen, isbn);
  }

  // Whole lists, before a user's cloud list replaces them or at sign-out
  @Override public void clearFavorites() { exec("UPDATE Book SET favorited = 0, bookmarkTimestamp = NULL"); }
  /**
   * These have no WHERE clause: they reset the named columns on every Book row, leaving the rows
   * and all their other columns in place.
   */
  @Override public void clearCompleted() { exec("UPDATE Book SET completed = 0, completionTimeStamp = NULL"); }
  @Override public void clearInProgress() { exec("UPDATE Book SET inProgress = 0"); }
  @Override public void clearRemoteDownloaded() { exec("UPDATE Book SET remoteDownloaded = 0"); }
  /**
   * Removes every User row; saveUser relies on it to keep the table at one row.
   */
  @Override public void deleteUsers() { exec("DELETE FROM User"); }

  // Queries
  private static final String IN_CATEGORY =
      "(',' || REPLACE(IFNULL(category, ''), ', ', ',') || ',') LIKE '%,' || ? || ',%'";

  /**
   * Every query selects *, because read() looks up a column for each persisted field and throws if
   * one is missing from the result.
   */
  @Override public List<Book> getAll() { return books("SELECT * FROM Book ORDER BY title"); }
  /**
   * Newest bookmark first; bookmarkTimestamp is TEXT, so values compare as strings, and rows with
   * a NULL timestamp sort after the rest in descending order.
   */
  @Override public List<Book> getFavorites() { return books("SELECT * FROM Book WHERE favorited = 1 ORDER BY bookmarkTimestamp DESC"); }
  /**
   * The order is cast to INTEGER so millisecond strings compare as numbers; as text, "9" would
   * sort after "10".
   */
  @Override public List<Book> getAudioPlaylist() { return books("SELECT * FROM Book WHERE inAudioPlaylist = 1 ORDER BY CAST(audioPlaylistOrder AS INTEGER)"); }
  @Override public List<Book> getDownloaded() {
    // A book counts as downloaded if any shot flag is set on this device or the cloud list marked
    // it through remoteDownloaded.
    return books("SELECT * FROM Book WHERE downloadedShotCount > 0 OR remoteDownloaded = 1 ORDER BY downloadedTimestamp DESC");
  }
  @Override public List<Book> getCompleted() { return books("SELECT * FROM Book WHERE completed = 1 ORDER BY completionTimeStamp DESC"); }
  /**
   * Most recently seen first, as set by markInProgress and by BookRepository.touchBook.
   */
  @Override public List<Book> getInProgress() { return books("SELECT * FROM Book WHERE inProgress = 1 ORDER BY lastSeenTimeStamp DESC"); }
  /**
   * IN_CATEGORY normalises the comma list and wraps it in commas so only whole labels match.
   * Example: category "new, popular" becomes ",new,popular,", which matches genre "popular"
   * through LIKE '%,popular,%' but not "pop". A NULL category becomes ",," and matches no
   * non-empty genre. SQLite's LIKE ignores ASCII case, and a % or _ in the genre acts as a
   * wildcard.
   */
  @Override public List<Book> getByGenre(String genre) { return books("SELECT * FROM Book WHERE " + IN_CATEGORY + " ORDER BY title", genre); }

  /**
   * IFNULL keeps a missing subtitle or author from turning the whole concatenation into NULL,
   * since || with NULL yields NULL. The query matches as a substring of the joined text, so it can
   * span the space between title and subtitle.
   */
  @Override public List<Book> search(String subject) {
    return books("SELECT * FROM Book WHERE IFNULL(title, '') || ' ' || IFNULL(subtitle, '') || ' ' || IFNULL(authors, '')"
        + " LIKE '%' || ? || '%' ORDER BY title", subject);
  }

  /**
   * Title prefix and whole-label genre must both hold; the prefix is bound, not quoted into the
   * SQL.
   */
  @Override public List<Book> getByTitleInitialAndGenre(String titleInitial, String genre) {
    return books("SELECT * FROM Book WHERE title LIKE ? || '%' AND " + IN_CATEGORY + " ORDER BY title", titleInitial, genre);
  }

  /**
   * Null when no row has that isbn, otherwise the first row returned.
   */
  @Override public Book findByIsbn(String isbn) {
    final List<Book> found = books("SELECT * FROM Book WHERE isbn = ?", isbn);
    return found.isEmpty() ? null : found.get(0);
  }

  // Whole rows
  @Override public void insert(Book book) { db().insert("Book", SQLiteDatabase.CONFLICT_REPLACE, values(book)); }
  /**
   * Matches the row by isbn and writes every persisted field, not only the changed ones.
   */
  @Override public void update(Book book) { db().update("Book", SQLiteDatabase.CONFLICT_REPLACE, values(book), "isbn = ?", new Object[] {book.getIsbn()}); }
  /**
   * Rows are matched by isbn alone; the other fields of the passed Book play no part.
   */
  @Override public void delete(Book book) { db().delete("Book", "isbn = ?", new Object[] {book.getIsbn()}); }

  /**
   * Null when the User table is empty.
   */
  @Override public User getUser() {
    final List<User> users = read(User.class, "SELECT * FROM User LIMIT 1");
    return users.isEmpty() ? null : users.get(0);
  }

  /** The signed-in user is the only row. */
  @Override public void saveUser(User user) {
    // Delete and insert run in one transaction, so if the insert throws, the old user row is
    // restored rather than left deleted.
    database.runInTransaction(() -> {
      deleteUsers();
      // values() leaves out an id of 0, letting the database generate the key; a nonzero id is
      // written as given, so re-saving a loaded user keeps its id.
      db().insert("User", SQLiteDatabase.CONFLICT_REPLACE, values(user));
    });
  }

  private List<Book> books(String sql, Object... args) {
    return read(Book.class, sql, args);
  }

  /**
   * Builds each row through the type's no-argument constructor and fills fields in
   * BookDatabase.columns order, by column name. The field type picks the cursor getter: String,
   * boolean from a nonzero int, int, long, and any other type as a Long, or null when the column
   * is NULL.
   */
  private <T> List<T> read(Class<T> type, String sql, Object... args) {
    final List<T> rows = new ArrayList<>();
    // try-with-resources closes the cursor even when a reflective call throws partway through.
    try (Cursor cursor = db().query(sql, args)) {
      while (cursor.moveToNext()) {
        final T row = type.getDeclaredConstructor().newInstance();
        for (Field field : BookDatabase.columns(type)) {
          // Throws IllegalArgumentException if the result lacks the column, as a query selecting
          // fewer columns than the entity persists would.
          final int index = cursor.getColumnIndexOrThrow(BookDatabase.columnName(field));
          final Class<?> kind = field.getType();
          if (kind == String.class) {
            field.set(row, cursor.getString(index));
          } else if (kind == boolean.class) {
            // values() stores booleans as 0 or 1; any nonzero integer reads as true.
            field.setBoolean(row, cursor.getInt(index) != 0);
          } else if (kind == int.class) {
            field.setInt(row, cursor.getInt(index));
          } else if (kind == long.class) {
            field.setLong(row, cursor.getLong(index));
          } else {
            // Boxed numeric fields keep NULL as null instead of 0, which the primitive branches
            // cannot express.
            field.set(row, cursor.isNull(index) ? null : cursor.getLong(index));
          }
        }
        rows.add(row);
      }
    } catch (ReflectiveOperationException e) {
      // Reflection failures, such as a missing no-argument constructor, become unchecked so the
      // DAO methods need no throws clause.
      throw new IllegalStateException(e);
    }
    return rows;
  }

  /**
   * Uses the same field list as read(), so reads and writes stay in step: booleans go in as 1 or
   * 0, numbers as long, null as SQL NULL and anything else as its toString().
   */
  private static ContentValues values(Object entity) {
    final ContentValues values = new ContentValues();
    try {
      for (Field field : BookDatabase.columns(entity.getClass())) {
        final Object value = field.get(entity);
        // Trace: a new User with id 0 gets no id value, so the database generates one; a User read
        // back with id 7 is written with 7. The check is limited to User, so Book's String isbn
        // key is never skipped or cast.
        if (entity instanceof User && BookDatabase.isKey(field) && ((Number) value).longValue() == 0) {
          continue;
        }
        // Column names come from BookDatabase.columnName, which renames the few fields whose
        // column differs from the field name.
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
      // field.get could fail only on an inaccessible field; columns() makes each one accessible
      // first.
      throw new IllegalStateException(e);
    }
    return values;
  }
}
