/*
 * Sits between the screens and BookDao: it loads the cloud catalog into the Book table, merges it
 * with stored user state, and turns each user action into one or more DAO writes followed by an
 * Observable notification. Shot types given as strings pick a DAO setter through lookup maps built
 * once in the constructor, and a type missing from a map writes nothing. Timestamps come from
 * now(), which never repeats, so lists sorted by time keep the order of the calls. Whole cloud
 * lists replace the local ones inside transactions, and observers are notified on the calling
 * thread after the writes.
 */
package com.evlevo.android.objectmodel;

import android.content.Context;
import android.view.View;

import androidx.room.Room;

import com.google.firebase.database.DataSnapshot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.function.BiConsumer;

import app.account.StringUtils;
import app.db.migrations.*;

/**
 * The only door to the books and the user: the catalog and the user's lists, kept in Room
 * (BookDatabase), with the catalog loaded from the cloud database. Observers are told BOOKS_UPDATED
 * after a catalog load and the matching Change after each change of the user's state.
 */
public class BookRepository extends Observable {
    /**
     * Sent to observers after a user-state change; the three download values differ only in which
     * public download method was called.
     */
    public enum Change { FAVORITES, DOWNLOADED, DOWNLOAD_AUDIO, DOWNLOAD_TEXT, READING_PROGRESS, AUDIO_QUEUE }

    /**
     * Sent once per loadUserData, after the catalog transaction commits.
     */
    public enum BookEvent { BOOKS_UPDATED }

    /**
     * Room file name; a different name would open a separate, empty database.
     */
    static final String DATABASE_NAME = "books.db";
    /** The child of the loaded snapshot that holds the catalog, one node per book keyed by its ISBN. */
    static final String CATALOG = "books";

    /**
     * volatile so the double-checked read in getInstance sees a fully built repository.
     */
    private static volatile BookRepository instance;

    private final BookDatabase database;
    private final BookDao dao;
    /** A shot type ("audio", "hindi", "text-hindi", "hindi-video" ...) to the DAO setter of its column. */
    private final Map<String, BiConsumer<String, Boolean>> downloaded = new HashMap<>();
    /**
     * Keys in all these maps are lower case because every lookup goes through key(); an upper-case
     * key put here could never be found.
     */
    private final Map<String, BiConsumer<String, Long>> audioResume = new HashMap<>();
    /**
     * Video positions are ints, matching the DAO's int setters.
     */
    private final Map<String, BiConsumer<String, Integer>> videoResume = new HashMap<>();
    /**
     * Text positions are strings, the text at the top of the screen.
     */
    private final Map<String, BiConsumer<String, String>> textResume = new HashMap<>();
    /**
     * Read-aloud positions, kept apart from the reading positions of the same e-book types.
     */
    private final Map<String, BiConsumer<String, String>> ttsResume = new HashMap<>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists. The application
     * context is kept, so the singleton does not hold on to the calling screen.
     */
    public static BookRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (BookRepository.class) {
                if (instance == null) {
                    instance = new BookRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private BookRepository(Context context) {
        // Room runs the registered migrations as a chain when the database is first opened; with
        // no fallback configured, a stored version with no path to BookDatabase.VERSION fails to
        // open instead of being wiped.
        database = Room.databaseBuilder(context, BookDatabase.class, DATABASE_NAME)
                .addMigrations(new Migration10To12(), new Migration12To13(), new Migration13To14(),
                        new Migration14To15(), new Migration15To16(), new Migration16To17(), new Migration17To18(),
                        new Migration18To19(), new Migration19To20(), new Migration20To21(), new Migration21To22(),
                        new Migration22To23(), new Migration23To24(), new Migration24To25(), new Migration25To26(),
                        new Migration26To27(), new Migration27To28(), new BookUserMigration28To29(),
                        new BookUserMigration29To30(), new BookUserMigration30To31(), new BookUserMigration31To32(),
                        new BookMigration32To33(), new BookMigration33To34(), new BookMigration34To35(),
                        new BookMigration35To36(), new BookTableMigration36To37(), new BookUserMigration37To38(),
                        new Migration38To39(), new BookUserMigration39To40(), new Migration40To41(),
                        new BookMigration41To42(), new Migration42To43(), new Migration43To44(),
                        new BookMigration44To45(), new Migration45To46(), new Migration46To47(),
                        new BookTableMigration47To48(), new Migration48To49(), new Migration49To50(),
                        new BookTableMigration50To51(), new BookTableMigration51To52(), new Migration52To53(),
                        new Migration53To54(), new Migration54To55(), new BookUserMigration55To56(),
                        new BookAndUserMigration56To57(), new Migration57To58(), new Migration58To59(),
                        new Migration59To60(), new BookUserMigration60To61(), new Migration61To62())
                // the screens read and write from the main thread
                .allowMainThreadQueries()
                .build();
        // dao must be set before the maps below, since a method reference on a null receiver
        // throws at once.
        dao = database.bookDao();
        // Shot type to download flag: "audiobook" and "audio-book" share one column, the bare
        // language names select the longer audio shots and the "text-" names select text shots.
        downloaded.put("audio", dao::setAudioShotDownloaded); downloaded.put("premium_audio", dao::setPremiumAudioSummaryDownloaded);
        downloaded.put("audiobook", dao::setAudioBookDownloaded); downloaded.put("audio-book", dao::setAudioBookDownloaded);
        downloaded.put("machine_generated_audiobook", dao::setMachineAudiobookDownloaded); downloaded.put("hindi", dao::setHindiLongerAudioDownloaded);
        downloaded.put("spanish", dao::setSpanishLongerAudioDownloaded); downloaded.put("arabic", dao::setArabicLongerAudioDownloaded); downloaded.put("french", dao::setFrenchLongerAudioDownloaded);
        downloaded.put("portuguese", dao::setPortugueseLongerAudioDownloaded); downloaded.put("chinese", dao::setChineseLongerAudioDownloaded);
        downloaded.put("russian", dao::setRussianLongerAudioDownloaded); downloaded.put("bengali", dao::setBengaliLongerAudioDownloaded); downloaded.put("persian", dao::setPersianLongerAudioDownloaded);
        downloaded.put("urdu", dao::setUrduLongerAudioDownloaded); downloaded.put("turkish", dao::setTurkishLongerAudioDownloaded); downloaded.put("german", dao::setGermanLongerAudioDownloaded);
        downloaded.put("tamil", dao::setTamilLongerAudioDownloaded); downloaded.put("japanese", dao::setJapaneseLongerAudioDownloaded); downloaded.put("korean", dao::setKoreanLongerAudioDownloaded);
        downloaded.put("italian-audio", dao::setItalianLongAudioDownloaded); downloaded.put("thai-audio", dao::setThaiLongAudioDownloaded);
        downloaded.put("telugu-audio", dao::setTeluguAudioDownloaded); downloaded.put("indonesian-audio", dao::setIndonesianAudioDownloaded);
        downloaded.put("text", dao::setTextShotDownloaded); downloaded.put("epub_text", dao::setEpubDownloaded);
        downloaded.put("ebook_long_text", dao::setEbookOrLongTextShotDownloaded); downloaded.put("text-hindi", dao::setHindiTextShotDownloaded);
        downloaded.put("text-spanish", dao::setSpanishTextShotDownloaded); downloaded.put("text-arabic", dao::setArabicTextShotDownloaded);
        downloaded.put("text-portuguese", dao::setPortugueseTextShotDownloaded); downloaded.put("text-french", dao::setFrenchTextShotDownloaded);
        downloaded.put("text-german", dao::setGermanTextShotDownloaded); downloaded.put("text-italian", dao::setItalianTextShotDownloaded);
        downloaded.put("text-swedish", dao::setSwedishTextShotDownloaded); downloaded.put("text-japanese", dao::setJapaneseTextShotDownloaded);
        downloaded.put("text-ukrainian", dao::setUkrainianTextShotDownloaded); downloaded.put("text-polish", dao::setPolishTextShotDownloaded);
        downloaded.put("text-finnish", dao::setFinnishTextShotDownloaded); downloaded.put("text-turkish", dao::setTurkishTextShotDownloaded);
        downloaded.put("text-korean", dao::setKoreanTextShotDownloaded); downloaded.put("text-dutch", dao::setDutchTextShotDownloaded);
        // Same audio keys as the download map, pointing at the long resume columns.
        audioResume.put("audio", dao::setAudioResumePoint); audioResume.put("premium_audio", dao::setPremiumAudioSummaryResumePoint);
        audioResume.put("audiobook", dao::setAudioBookResumePoint); audioResume.put("audio-book", dao::setAudioBookResumePoint);
        audioResume.put("machine_generated_audiobook", dao::setMachineAudiobookResumePoint); audioResume.put("hindi", dao::setHindiLongerAudioResumePoint);
        audioResume.put("spanish", dao::setSpanishLongerAudioResumePoint); audioResume.put("arabic", dao::setArabicLongerAudioResumePoint); audioResume.put("french", dao::setFrenchLongerAudioResumePoint);
        audioResume.put("portuguese", dao::setPortugueseLongerAudioResumePoint); audioResume.put("chinese", dao::setChineseLongerAudioResumePoint);
        audioResume.put("russian", dao::setRussianLongerAudioResumePoint); audioResume.put("bengali", dao::setBengaliLongerAudioResumePoint); audioResume.put("persian", dao::setPersianLongerAudioResumePoint);
        audioResume.put("urdu", dao::setUrduLongerAudioResumePoint); audioResume.put("turkish", dao::setTurkishLongerAudioResumePoint); audioResume.put("german", dao::setGermanLongerAudioResumePoint);
        audioResume.put("tamil", dao::setTamilLongerAudioResumePoint); audioResume.put("japanese", dao::setJapaneseLongerAudioResumePoint); audioResume.put("korean", dao::setKoreanLongerAudioResumePoint);
        audioResume.put("italian-audio", dao::setItalianLongAudioResumePoint); audioResume.put("thai-audio", dao::setThaiLongAudioResumePoint);
        audioResume.put("telugu-audio", dao::setTeluguAudioResumePoint); audioResume.put("indonesian-audio", dao::setIndonesianAudioResumePoint);
        // Video types are "video" or end in "-video"; their resume points are ints.
        videoResume.put("video", dao::setVideoResumePoint); videoResume.put("long-video", dao::setLongVideoResumePoint);
        videoResume.put("hindi-video", dao::setHindiVideoResumePoint); videoResume.put("spanish-video", dao::setSpanishVideoResumePoint);
        videoResume.put("portuguese-video", dao::setPortugueseVideoResumePoint); videoResume.put("french-video", dao::setFrenchVideoResumePoint);
        videoResume.put("arabic-video", dao::setArabicVideoResumePoint); videoResume.put("chinese-video", dao::setChineseVideoResumePoint);
        videoResume.put("russian-video", dao::setRussianVideoResumePoint); videoResume.put("bengali-video", dao::setBengaliVideoResumePoint);
        videoResume.put("urdu-video", dao::setUrduVideoResumePoint); videoResume.put("persian-video", dao::setPersianVideoResumePoint);
        videoResume.put("telugu-video", dao::setTeluguVideoResumePoint); videoResume.put("indonesian-video", dao::setIndonesianVideoResumePoint);
        videoResume.put("japanese-video", dao::setJapaneseVideoResumePoint); videoResume.put("german-video", dao::setGermanVideoResumePoint);
        videoResume.put("turkish-video", dao::setTurkishVideoResumePoint); videoResume.put("tamil-video", dao::setTamilVideoResumePoint);
        videoResume.put("korean-video", dao::setKoreanVideoResumePoint); videoResume.put("thai-video", dao::setThaiVideoResumePoint);
        videoResume.put("italian-video", dao::setItalianVideoResumePoint);
        // Only the two e-book formats have a read-aloud position.
        ttsResume.put("epub_text", dao::setEpubTTSResumePoint); ttsResume.put("ebook_long_text", dao::setEbookTTSResumePoint);
        // The plain "text" type keeps its position in skipTextTo rather than in a ResumePoint
        // column.
        textResume.put("text", dao::setSkipTextTo); textResume.put("epub_text", dao::setEpubResumePoint);
        textResume.put("ebook_long_text", dao::setEbookOrLongTextShotResumePoint); textResume.put("text-hindi", dao::setHindiTextShotResumePoint);
        textResume.put("text-spanish", dao::setSpanishTextShotResumePoint); textResume.put("text-arabic", dao::setArabicTextShotResumePoint);
        textResume.put("text-portuguese", dao::setPortugueseTextShotResumePoint); textResume.put("text-french", dao::setFrenchTextShotResumePoint);
        textResume.put("text-german", dao::setGermanTextShotResumePoint); textResume.put("text-italian", dao::setItalianTextShotResumePoint);
        textResume.put("text-swedish", dao::setSwedishTextShotResumePoint); textResume.put("text-japanese", dao::setJapaneseTextShotResumePoint);
        textResume.put("text-ukrainian", dao::setUkrainianTextShotResumePoint); textResume.put("text-polish", dao::setPolishTextShotResumePoint);
        textResume.put("text-finnish", dao::setFinnishTextShotResumePoint); textResume.put("text-turkish", dao::setTurkishTextShotResumePoint);
        textResume.put("text-korean", dao::setKoreanTextShotResumePoint); textResume.put("text-dutch", dao::setDutchTextShotResumePoint);
    }

    /**
     * Static, so the sequence is shared by all calls and guarded by now()'s class lock.
     */
    private static long lastNow;

    /** The time in ms, later than the last one given, so lists ordered by it keep the order of the calls. */
    private static synchronized String now() {
        // Trace: the clock reads 1000 on two calls in the same millisecond, giving 1000 then 1001;
        // if the clock then steps back to 900, the next value is still 1002.
        lastNow = Math.max(lastNow + 1, System.currentTimeMillis());
        return String.valueOf(lastNow);
    }

    /**
     * A null type becomes "", which no map holds, so the caller then writes nothing.
     */
    private static String key(String type) {
        return type == null ? "" : type.toLowerCase(Locale.ROOT);
    }

    private void changed(Object what) {
        // Observable ignores notifyObservers unless setChanged was called first; observers run
        // synchronously on this thread.
        setChanged();
        notifyObservers(what);
    }

    // The catalog

    /**
     * Loads the catalog under {@link #CATALOG} of a cloud database snapshot into Room, keeping each
     * stored book's user state, tells observers BOOKS_UPDATED and then calls onLoaded.
     */
    public void loadUserData(DataSnapshot snapshot, View.OnClickListener onLoaded) {
        // One transaction for the whole catalog, so the many inserts commit together and a failure
        // leaves the previous catalog in place.
        database.runInTransaction(() -> {
            for (DataSnapshot child : snapshot.child(CATALOG).getChildren()) {
                // The node's key, not a field inside the node, is taken as the ISBN.
                final Book book = child.getValue(Book.class);
                book.setIsbn(child.getKey());
                // The stored row must be read before the insert, which replaces it whole;
                // otherwise its user state would be lost.
                final Book stored = dao.findByIsbn(book.getIsbn());
                if (stored != null) {
                    keepUserState(book, stored);
                }
                dao.insert(book);
            }
        });
        // Observers hear of the load only after the commit; then the caller's callback runs with a
        // null View.
        changed(BookEvent.BOOKS_UPDATED);
        onLoaded.onClick(null);
    }

    /**
     * A catalog book carries no user state, and migrated rows carry only that; a row is replaced
     * whole (isbn is ON CONFLICT REPLACE), so each column the catalog leaves empty keeps its stored value.
     */
    private static void keepUserState(Book catalog, Book stored) {
        // Trace: catalog favorited false and stored true, so favorited stays true; catalog title
        // "A" is non-empty and wins over the stored title. A catalog value of null, false or 0
        // therefore never replaces a stored value.
        try {
            for (Field field : BookDatabase.columns(Book.class)) {
                final Object value = field.get(catalog);
                if (value == null || Boolean.FALSE.equals(value)
                        || (value instanceof Number && ((Number) value).longValue() == 0)) {
                    field.set(catalog, field.get(stored));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Book> getBooks() {
        return dao.getAll();
    }

    /**
     * Books for each label in turn; the LinkedHashSet keeps first-seen order and holds books equal
     * under Book.equals once.
     */
    public List<Book> getBooksByLabels(String... labels) {
        final Set<Book> books = new LinkedHashSet<>();
        for (String label : labels) {
            books.addAll(dao.getByGenre(label));
        }
        return new ArrayList<>(books);
    }

    /** Books whose comma-separated category holds the label, e.g. "new" or "popular". */
    public List<Book> getBooksByCategory(String category) {
        return dao.getByGenre(category);
    }

    /** Title, subtitle or authors containing the query. */
    public List<Book> searchBooks(String query) {
        return dao.search(query);
    }

    /** Books that name related books, for the home feed's "because you read" row. */
    public List<Book> getFeaturedBooks() {
        // Scans the whole table in title order and keeps books with a non-blank relatedBooks
        // value.
        final List<Book> featured = new ArrayList<>();
        for (Book book : dao.getAll()) {
            if (!StringUtils.isBlank(book.getRelatedBooks())) {
                featured.add(book);
            }
        }
        return featured;
    }

    public Book getBookByTitle(String title) {
        // The SQL substring search narrows the rows, then an exact, case-insensitive comparison
        // picks the first in title order; a null title throws on trim().
        final String wanted = title.trim();
        for (Book book : dao.search(wanted)) {
            if (wanted.equalsIgnoreCase(book.getTitle())) {
                return book;
            }
        }
        return null;
    }

    public Book findByIsbn(String isbn) {
        return dao.findByIsbn(isbn);
    }

    public Book findById(String id) {
        // Linear scan comparing the string form of each id with the argument; null when nothing
        // matches.
        for (Book book : dao.getAll()) {
            if (String.valueOf(book.getId()).equals(id)) {
                return book;
            }
        }
        return null;
    }

    // The user's lists

    public List<Book> getFavorites() {
        return dao.getFavorites();
    }

    public List<Book> getAudioQueue() {
        return dao.getAudioPlaylist();
    }

    public List<Book> getDownloadedBooks() {
        return dao.getDownloaded();
    }

    public List<Book> getCompletedBooks() {
        return dao.getCompleted();
    }

    /** Books being read, watched or heard, last seen first. */
    public List<Book> getResumeBooks() {
        return dao.getInProgress();
    }

    public void setFavorite(String isbn, boolean favorite) {
        // The timestamp orders getFavorites(); un-favoriting clears it to NULL. The two writes are
        // separate statements, not one transaction.
        dao.setFavorited(isbn, favorite);
        dao.setBookmarkTimestamp(isbn, favorite ? now() : null);
        changed(Change.FAVORITES);
    }

    public void addToAudioQueue(Book book) {
        // now() is later than any earlier order value, so the book joins the end of the queue.
        dao.addToAudioPlaylist(book.getIsbn());
        dao.setAudioPlaylistOrder(book.getIsbn(), now());
        changed(Change.AUDIO_QUEUE);
    }

    public void removeFromAudioQueue(Book book) {
        // The DAO also clears the order, so adding the book again gives it a new place at the end.
        dao.removeFromAudioPlaylist(book.getIsbn());
        changed(Change.AUDIO_QUEUE);
    }

    public void markCompleted(String isbn) {
        dao.markCompleted(isbn);
        // Flag and time are two writes; the time orders getCompleted().
        dao.setCompletionTimeStamp(isbn, now());
        changed(Change.READING_PROGRESS);
    }

    public void markFinished(Book book) {
        markCompleted(book.getIsbn());
    }

    public void markUnfinished(Book book) {
        // The DAO clears completionTimeStamp together with the flag.
        dao.unmarkCompleted(book.getIsbn());
        changed(Change.READING_PROGRESS);
    }

    /** Puts the book on the resume list, in the given format or language. */
    public void addInProgress(String isbn, String type) {
        // type becomes the stored storyshotFormat and now() the last-seen time, putting the book
        // first in getResumeBooks().
        dao.markInProgress(isbn, type, now());
        changed(Change.READING_PROGRESS);
    }

    public void removeResume(String isbn) {
        // Only the flag is cleared; format and last-seen time stay for a later addInProgress or
        // saveResumeBook.
        dao.unmarkInProgress(isbn);
        changed(Change.READING_PROGRESS);
    }

    public void touchBook(String isbn) {
        // Moves the book up the resume list if it is on it; it does not add it.
        dao.setLastSeenTimeStamp(isbn, now());
        changed(Change.READING_PROGRESS);
    }

    public void saveLanguage(String isbn, String language) {
        // Writes the same column that markInProgress sets as the format.
        dao.setStoryshotFormat(isbn, language);
        changed(Change.READING_PROGRESS);
    }

    /** Audio position in ms for an audio shot type. */
    public void saveProgress(Book book, long position, String type) {
        // The overloads pick the map by the position's type: long for audio, int for video, String
        // for text and read-aloud.
        saveResume(audioResume, book, position, type);
    }

    /** Video position in ms for a video shot type. */
    public void saveResumePoint(Book book, int position, String type) {
        saveResume(videoResume, book, position, type);
    }

    /** Text position (the text at the top of the screen) for a text shot type. */
    public void saveResumePoint(Book book, String position, String type) {
        saveResume(textResume, book, position, type);
    }

    /** Where read-aloud stopped in an e-book shot ("epub_text" or "ebook_long_text"). */
    public void saveTtsResumePoint(Book book, String position, String type) {
        saveResume(ttsResume, book, position, type);
    }

    private <T> void saveResume(Map<String, BiConsumer<String, T>> setters, Book book, T position, String type) {
        // An unknown or null type writes nothing and sends no notification.
        final BiConsumer<String, T> setter = setters.get(key(type));
        if (setter != null) {
            setter.accept(book.getIsbn(), position);
            changed(Change.READING_PROGRESS);
        }
    }

    // Downloads: each sets one shot type's flag, and the book's count of downloaded shots follows

    public void setAudioDownloaded(Book book, boolean isDownloaded, String type) {
        // These three differ only in the Change sent to observers.
        setDownloaded(book, isDownloaded, type, Change.DOWNLOAD_AUDIO);
    }

    public void updateDownloaded(Book book, boolean isDownloaded, String type) {
        setDownloaded(book, isDownloaded, type, Change.DOWNLOAD_TEXT);
    }

    public void setShotDownloaded(Book book, boolean isDownloaded, String type) {
        setDownloaded(book, isDownloaded, type, Change.DOWNLOADED);
    }

    private void setDownloaded(Book book, boolean isDownloaded, String type, Change change) {
        final BiConsumer<String, Boolean> setter = downloaded.get(key(type));
        // Unknown types return before any write or notification.
        if (setter == null) {
            return;
        }
        setter.accept(book.getIsbn(), isDownloaded);
        if (isDownloaded) {
            // Only a download stamps the time; removing one leaves the stamp, which orders
            // getDownloaded().
            dao.setDownloadedTimestamp(book.getIsbn(), now());
        }
        // The DAO computes the count in SQL, so it is read back into the caller's Book to keep
        // that object current; with no stored row the Book is left as it was.
        final Book stored = dao.findByIsbn(book.getIsbn());
        if (stored != null) {
            book.setDownloadedShotCount(stored.getDownloadedShotCount());
        }
        changed(change);
    }

    /** Takes the book off the downloads list once none of its shots is downloaded. */
    public void clearRemoteDownload(String isbn) {
        // Clears remoteDownloaded and downloadedTimestamp; the book stays listed while its
        // downloadedShotCount is above zero.
        dao.unmarkRemoteDownloaded(isbn);
        changed(Change.DOWNLOADED);
    }

    public void saveShareUrl(String isbn, String url) {
        // Share URLs send no notification.
        dao.setShareURL(isbn, url);
    }

    public void saveTextShotShareUrl(String isbn, String url) {
        dao.setTextShotShareURL(isbn, url);
    }

    // The signed-in user and their cloud lists

    public User loadUser() {
        // Null when no user row is stored.
        return dao.getUser();
    }

    public void saveUser(User user) {
        dao.saveUser(user);
    }

    public void saveInviteLink(String inviteLink) {
        // Read, change and save: saveUser deletes and reinserts, and the loaded user's nonzero id
        // is written back, so the id survives. With no stored user nothing happens.
        final User user = dao.getUser();
        if (user != null) {
            user.setInviteLink(inviteLink);
            dao.saveUser(user);
        }
    }

    /** The cloud bookmarks (push key to ISBN) become the favourites. */
    public void saveBookmarks(Map<String, String> bookmarks) {
        // clearFavorites also nulls every bookmarkTimestamp and setFavorited sets none, so
        // favorites restored here have no timestamp; the push keys are not stored.
        database.runInTransaction(() -> {
            dao.clearFavorites();
            for (String isbn : bookmarks.values()) {
                dao.setFavorited(isbn, true);
            }
        });
        changed(Change.FAVORITES);
    }

    public void saveBookmark(String isbn, String key) {
        // Sets the flag only; bookmarkTimestamp is left as it was.
        dao.setFavorited(isbn, true);
        changed(Change.FAVORITES);
    }

    /** The cloud finished list (ISBN to completion time) becomes the finished books. */
    public void saveFinishedBooks(Map<String, String> finished) {
        // Cloud completion times are stored verbatim as completionTimeStamp and sorted as text by
        // getCompleted().
        database.runInTransaction(() -> {
            dao.clearCompleted();
            for (Map.Entry<String, String> entry : finished.entrySet()) {
                dao.markCompleted(entry.getKey());
                dao.setCompletionTimeStamp(entry.getKey(), entry.getValue());
            }
        });
        changed(Change.READING_PROGRESS);
    }

    public void saveResumeList(Map<String, TitleISBNPair> resumeList) {
        database.runInTransaction(() -> {
            dao.clearInProgress();
            for (TitleISBNPair pair : resumeList.values()) {
                // Each entry gets a fresh now(), so in getResumeBooks the last entry iterated
                // comes first. Trace: entries A then B get t and t+1, and the list shows B, then
                // A.
                dao.markInProgress(pair.getISBN(), pair.getFormat(), now());
            }
        });
        changed(Change.READING_PROGRESS);
    }

    public void saveResumeBook(String isbn, String key) {
        // Reuses the stored format; with no stored row the format is null.
        final Book book = dao.findByIsbn(isbn);
        addInProgress(isbn, book == null ? null : book.getStoryshotFormat());
    }

    public void saveDownloadedBooks(Map<String, TitleISBNPair> downloadedBooks) {
        database.runInTransaction(() -> {
            // Only the cloud flag is reset; per-shot download flags and counts on this device are
            // untouched, so locally downloaded books stay listed.
            dao.clearRemoteDownloaded();
            for (TitleISBNPair pair : downloadedBooks.values()) {
                dao.markRemoteDownloaded(pair.getISBN());
            }
        });
        changed(Change.DOWNLOADED);
    }

    public void saveDownloadedBook(String isbn, String key) {
        dao.markRemoteDownloaded(isbn);
        changed(Change.DOWNLOADED);
    }

    /** At sign-out: forgets the user and their cloud lists. */
    public void clear() {
        // All five resets commit together; the audio queue, download flags, resume points and
        // catalog rows are not touched.
        database.runInTransaction(() -> {
            dao.deleteUsers();
            dao.clearFavorites();
            dao.clearCompleted();
            dao.clearInProgress();
            dao.clearRemoteDownloaded();
        });
        // One notification per affected list, all sent after the commit.
        changed(Change.FAVORITES);
        changed(Change.READING_PROGRESS);
        changed(Change.DOWNLOADED);
    }
}
