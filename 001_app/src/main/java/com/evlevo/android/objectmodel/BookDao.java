/*
 * Declares the storage contract for Book records and for one User record. Most methods take a
 * bookId string and write one field of that book, grouped by format (video, longer audio, text
 * shot, epub and ebook) and by language. A few list queries read books back by genre, title
 * initial, search subject or a status flag. Three of those flags (completed, in progress, remote
 * downloaded) come as mark, unmark and clear triples, so a book joins a list by id and the whole
 * list can be emptied with one call. The interface is package-private, so only types in this
 * package can implement or call it.
 */
package com.evlevo.android.objectmodel;

import java.util.List;

interface BookDao {

  /**
   * Video resume points are int for every language variant. Audio resume points are long. Text
   * shot, epub and ebook resume points are String. A caller moving a position between formats must
   * convert the type.
   */
  void setVideoResumePoint(String bookId, int v);

  /**
   * Audio positions take a long, so values above Integer.MAX_VALUE fit here but cannot be passed
   * to the int video setters.
   */
  void setAudioResumePoint(String bookId, long v);

  void setPremiumAudioSummaryResumePoint(String bookId, long v);

  void setLongVideoResumePoint(String bookId, int v);

  /**
   * Favorites are set with a boolean per book, while completed and in-progress use separate mark
   * and unmark methods. clearFavorites and getFavorites are the bulk counterparts and take no id.
   */
  void setFavorited(String bookId, boolean v);

  void setAudioShotDownloaded(String bookId, boolean v);

  void setAudioBookResumePoint(String bookId, long v);

  void setShareURL(String bookId, String v);

  void setMachineAudiobookResumePoint(String bookId, long v);

  void setPremiumAudioSummaryDownloaded(String bookId, boolean v);

  void setAudioBookDownloaded(String bookId, boolean v);

  /**
   * Every list query returns List<Book>. Genre, title initial and subject are passed as plain
   * strings, and the implementation decides how they are matched.
   */
  List<Book> getByGenre(String genre);

  void setMachineAudiobookDownloaded(String bookId, boolean v);

  void setHindiLongerAudioResumePoint(String bookId, long v);

  void clearFavorites();

  void setHindiLongerAudioDownloaded(String bookId, boolean v);

  void setSpanishLongerAudioResumePoint(String bookId, long v);

  void setArabicLongerAudioResumePoint(String bookId, long v);

  void setHindiVideoResumePoint(String bookId, int v);

  /**
   * Unlike markCompleted, marking a book in progress carries two extra string values besides the
   * id. unmarkInProgress takes only the id.
   */
  void markInProgress(String bookId, String v1, String v2);

  void setSpanishLongerAudioDownloaded(String bookId, boolean v);

  void clearCompleted();

  /**
   * insert, update and delete take a whole Book object, whereas the many setters change a single
   * field of a book chosen by id.
   */
  void insert(Book book);

  void setSpanishVideoResumePoint(String bookId, int v);

  void setArabicLongerAudioDownloaded(String bookId, boolean v);

  void setFrenchLongerAudioDownloaded(String bookId, boolean v);

  void setPortugueseLongerAudioDownloaded(String bookId, boolean v);

  void setFrenchLongerAudioResumePoint(String bookId, long v);

  void setChineseLongerAudioDownloaded(String bookId, boolean v);

  void setTextShotShareURL(String bookId, String v);

  void setPortugueseVideoResumePoint(String bookId, int v);

  void setStoryshotFormat(String bookId, String v);

  void update(Book book);

  List<Book> search(String subject);

  void setRussianLongerAudioDownloaded(String bookId, boolean v);

  void setPortugueseLongerAudioResumePoint(String bookId, long v);

  /**
   * Marking a book completed carries no value, so a completion time must be stored separately
   * through setCompletionTimeStamp.
   */
  void markCompleted(String bookId);

  void setFrenchVideoResumePoint(String bookId, int v);

  void setArabicVideoResumePoint(String bookId, int v);

  void setChineseVideoResumePoint(String bookId, int v);

  void setBengaliLongerAudioDownloaded(String bookId, boolean v);

  /**
   * Playlist membership is added and removed by id, and ordering is a separate String set through
   * setAudioPlaylistOrder.
   */
  void addToAudioPlaylist(String bookId);

  /**
   * Timestamps are passed as String rather than a numeric or date type, so the caller chooses the
   * format.
   */
  void setLastSeenTimeStamp(String bookId, String v);

  void setPersianLongerAudioDownloaded(String bookId, boolean v);

  void removeFromAudioPlaylist(String bookId);

  void setUrduLongerAudioDownloaded(String bookId, boolean v);

  void setCompletionTimeStamp(String bookId, String v);

  void setChineseLongerAudioResumePoint(String bookId, long v);

  void setRussianLongerAudioResumePoint(String bookId, long v);

  void setBookmarkTimestamp(String bookId, String v);

  void clearInProgress();

  void unmarkCompleted(String bookId);

  void setTurkishLongerAudioDownloaded(String bookId, boolean v);

  List<Book> getAudioPlaylist();

  void setBengaliLongerAudioResumePoint(String bookId, long v);

  void setDownloadedTimestamp(String bookId, String v);

  void setRussianVideoResumePoint(String bookId, int v);

  void setGermanLongerAudioDownloaded(String bookId, boolean v);

  void setAudioPlaylistOrder(String bookId, String v);

  void setPersianLongerAudioResumePoint(String bookId, long v);

  void setTamilLongerAudioDownloaded(String bookId, boolean v);

  void setJapaneseLongerAudioDownloaded(String bookId, boolean v);

  void setKoreanLongerAudioDownloaded(String bookId, boolean v);

  List<Book> getFavorites();

  void setItalianLongAudioDownloaded(String bookId, boolean v);

  void setBengaliVideoResumePoint(String bookId, int v);

  /**
   * User access shares this interface: getUser returns one User, saveUser writes one, and
   * deleteUsers takes no argument.
   */
  User getUser();

  void setThaiLongAudioDownloaded(String bookId, boolean v);

  void setUrduLongerAudioResumePoint(String bookId, long v);

  void setTeluguAudioDownloaded(String bookId, boolean v);

  void setIndonesianAudioDownloaded(String bookId, boolean v);

  void setTextShotDownloaded(String bookId, boolean v);

  void setEpubDownloaded(String bookId, boolean v);

  void setUrduVideoResumePoint(String bookId, int v);

  void setPersianVideoResumePoint(String bookId, int v);

  void setTurkishLongerAudioResumePoint(String bookId, long v);

  void setEbookOrLongTextShotDownloaded(String bookId, boolean v);

  void setTeluguVideoResumePoint(String bookId, int v);

  void setGermanLongerAudioResumePoint(String bookId, long v);

  void setSkipTextTo(String bookId, String v);

  void setEpubResumePoint(String bookId, String v);

  void setTamilLongerAudioResumePoint(String bookId, long v);

  List<Book> getDownloaded();

  void setHindiTextShotDownloaded(String bookId, boolean v);

  List<Book> getAll();

  void unmarkInProgress(String bookId);

  /**
   * Remote-download state is a mark, unmark and clear set and has no list query of its own. It is
   * separate from the per-format downloaded booleans and from getDownloaded.
   */
  void markRemoteDownloaded(String bookId);

  void setSpanishTextShotDownloaded(String bookId, boolean v);

  void setArabicTextShotDownloaded(String bookId, boolean v);

  void setJapaneseLongerAudioResumePoint(String bookId, long v);

  void setEbookOrLongTextShotResumePoint(String bookId, String v);

  void setEpubTTSResumePoint(String bookId, String v);

  void setIndonesianVideoResumePoint(String bookId, int v);

  void setPortugueseTextShotDownloaded(String bookId, boolean v);

  /**
   * Both filters are applied in one query, as opposed to getByGenre, which takes only the genre.
   */
  List<Book> getByTitleInitialAndGenre(String titleInitial, String genre);

  void setEbookTTSResumePoint(String bookId, String v);

  void setHindiTextShotResumePoint(String bookId, String v);

  void setSpanishTextShotResumePoint(String bookId, String v);

  void setArabicTextShotResumePoint(String bookId, String v);

  void setPortugueseTextShotResumePoint(String bookId, String v);

  void clearRemoteDownloaded();

  List<Book> getCompleted();

  void setFrenchTextShotResumePoint(String bookId, String v);

  void setGermanTextShotResumePoint(String bookId, String v);

  void setFrenchTextShotDownloaded(String bookId, boolean v);

  void setGermanTextShotDownloaded(String bookId, boolean v);

  void setJapaneseVideoResumePoint(String bookId, int v);

  void setItalianTextShotDownloaded(String bookId, boolean v);

  void setSwedishTextShotDownloaded(String bookId, boolean v);

  void setItalianTextShotResumePoint(String bookId, String v);

  void setGermanVideoResumePoint(String bookId, int v);

  void delete(Book book);

  void setSwedishTextShotResumePoint(String bookId, String v);

  void setKoreanLongerAudioResumePoint(String bookId, long v);

  void deleteUsers();

  void setTurkishVideoResumePoint(String bookId, int v);

  void setTamilVideoResumePoint(String bookId, int v);

  List<Book> getInProgress();

  void setItalianLongAudioResumePoint(String bookId, long v);

  void setJapaneseTextShotResumePoint(String bookId, String v);

  void saveUser(User user);

  void setThaiLongAudioResumePoint(String bookId, long v);

  void setJapaneseTextShotDownloaded(String bookId, boolean v);

  void setTeluguAudioResumePoint(String bookId, long v);

  void setUkrainianTextShotResumePoint(String bookId, String v);

  void setPolishTextShotResumePoint(String bookId, String v);

  void unmarkRemoteDownloaded(String bookId);

  void setUkrainianTextShotDownloaded(String bookId, boolean v);

  void setFinnishTextShotResumePoint(String bookId, String v);

  void setPolishTextShotDownloaded(String bookId, boolean v);

  void setKoreanVideoResumePoint(String bookId, int v);

  void setFinnishTextShotDownloaded(String bookId, boolean v);

  void setTurkishTextShotResumePoint(String bookId, String v);

  void setTurkishTextShotDownloaded(String bookId, boolean v);

  void setThaiVideoResumePoint(String bookId, int v);

  void setKoreanTextShotResumePoint(String bookId, String v);

  void setKoreanTextShotDownloaded(String bookId, boolean v);

  void setIndonesianAudioResumePoint(String bookId, long v);

  void setDutchTextShotResumePoint(String bookId, String v);

  void setDutchTextShotDownloaded(String bookId, boolean v);

  /**
   * The key parameter is named bookId, like every setter. This is the only read that returns a
   * single Book rather than a list.
   */
  Book findByIsbn(String bookId);

  void setItalianVideoResumePoint(String bookId, int v);

}
