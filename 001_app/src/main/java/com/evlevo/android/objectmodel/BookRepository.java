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
    public enum Change { FAVORITES, DOWNLOADED, DOWNLOAD_AUDIO, DOWNLOAD_TEXT, READING_PROGRESS, AUDIO_QUEUE }

    public enum BookEvent { BOOKS_UPDATED }

    static final String DATABASE_NAME = "books.db";
    /** The child of the loaded snapshot that holds the catalog, one node per book keyed by its ISBN. */
    static final String CATALOG = "books";

    private static volatile BookRepository instance;

    private final BookDatabase database;
    private final BookDao dao;
    /** A shot type ("audio", "hindi", "text-hindi", "hindi-video" ...) to the DAO setter of its column. */
    private final Map<String, BiConsumer<String, Boolean>> downloaded = new HashMap<>();
    private final Map<String, BiConsumer<String, Long>> audioResume = new HashMap<>();
    private final Map<String, BiConsumer<String, Integer>> videoResume = new HashMap<>();
    private final Map<String, BiConsumer<String, String>> textResume = new HashMap<>();
    private final Map<String, BiConsumer<String, String>> ttsResume = new HashMap<>();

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
        database = Room.databaseBuilder(context, BookDatabase.class, DATABASE_NAME)
                .addMigrations(new Migration10To12(), new Migration12To13(), new Migration13To14(),
                        new Migration14To15(), new Migration15To16(), new Migration16To17(), new Migration17To18(),
                        new Migration18To19(), new Migration19To20(), new Migration20To21(), new Migration21To22(),
                        new Migration22To23(), new Migration23To24(), new Migration24To25(), new Migration25To26(),
                        new Migration26To27(), new Migration27To28(), new BookUserMigration28To29(),
                        new BookUserMigration29To30(), new BookUserMigration30To31(), new BookUserMigration31To32(),
                        new BookMigration32To33(), new BookMigration33To34(), new BookMigration34To35(),
                        new BookMigration35To36(), new BookTableMigration36To37(), new BookUserSchemaMigration(),
                        new Migration38To39(), new BookUserMigration39To40(), new Migration40To41(),
                        new BookMigration41To42(), new Migration42To43(), new Migration43To44(),
                        new BookMigration44To45(), new Migration45To46(), new Migration46To47(),
                        new BookTableMigration47To48(), new Migration48To49(), new Migration49To50(),
                        new BookTableMigration50To51(), new BookTableMigration51To52(), new Migration52To53(),
                        new Migration53To54(), new Migration54To55(), new BookUserMigration55To56(),
                        new BookAndUserMigration56To57(), new Migration57To58(), new Migration58To59(),
                        new Migration59To60(), new BookUserSchemaMigration2(), new Migration61To62())
                // the screens read and write from the main thread
                .allowMainThreadQueries()
                .build();
        dao = database.bookDao();
        downloaded.put("audio", dao::B1); downloaded.put("premium_audio", dao::D);
        downloaded.put("audiobook", dao::D0); downloaded.put("audio-book", dao::D0);
        downloaded.put("machine_generated_audiobook", dao::E); downloaded.put("hindi", dao::F);
        downloaded.put("spanish", dao::G1); downloaded.put("arabic", dao::I); downloaded.put("french", dao::I0);
        downloaded.put("portuguese", dao::I1); downloaded.put("chinese", dao::J0);
        downloaded.put("russian", dao::L0); downloaded.put("bengali", dao::O0); downloaded.put("persian", dao::Q);
        downloaded.put("urdu", dao::R); downloaded.put("turkish", dao::U0); downloaded.put("german", dao::X);
        downloaded.put("tamil", dao::Y0); downloaded.put("japanese", dao::Z); downloaded.put("korean", dao::Z0);
        downloaded.put("italian-audio", dao::a0); downloaded.put("thai-audio", dao::b0);
        downloaded.put("telugu-audio", dao::c); downloaded.put("indonesian-audio", dao::c0);
        downloaded.put("text", dao::c1); downloaded.put("epub_text", dao::d);
        downloaded.put("ebook_long_text", dao::e0); downloaded.put("text-hindi", dao::g1);
        downloaded.put("text-spanish", dao::h1); downloaded.put("text-arabic", dao::i);
        downloaded.put("text-portuguese", dao::j1); downloaded.put("text-french", dao::n0);
        downloaded.put("text-german", dao::n1); downloaded.put("text-italian", dao::o0);
        downloaded.put("text-swedish", dao::o1); downloaded.put("text-japanese", dao::t0);
        downloaded.put("text-ukrainian", dao::v); downloaded.put("text-polish", dao::v1);
        downloaded.put("text-finnish", dao::w0); downloaded.put("text-turkish", dao::x);
        downloaded.put("text-korean", dao::y); downloaded.put("text-dutch", dao::z);
        audioResume.put("audio", dao::A0); audioResume.put("premium_audio", dao::A1);
        audioResume.put("audiobook", dao::C); audioResume.put("audio-book", dao::C);
        audioResume.put("machine_generated_audiobook", dao::C1); audioResume.put("hindi", dao::E0);
        audioResume.put("spanish", dao::F0); audioResume.put("arabic", dao::F1); audioResume.put("french", dao::J);
        audioResume.put("portuguese", dao::M); audioResume.put("chinese", dao::S);
        audioResume.put("russian", dao::S0); audioResume.put("bengali", dao::V0); audioResume.put("persian", dao::Y);
        audioResume.put("urdu", dao::b1); audioResume.put("turkish", dao::e); audioResume.put("german", dao::f);
        audioResume.put("tamil", dao::g); audioResume.put("japanese", dao::i0); audioResume.put("korean", dao::q0);
        audioResume.put("italian-audio", dao::s); audioResume.put("thai-audio", dao::t);
        audioResume.put("telugu-audio", dao::t1); audioResume.put("indonesian-audio", dao::y0);
        videoResume.put("video", dao::A); videoResume.put("long-video", dao::B);
        videoResume.put("hindi-video", dao::G); videoResume.put("spanish-video", dao::H1);
        videoResume.put("portuguese-video", dao::K); videoResume.put("french-video", dao::N);
        videoResume.put("arabic-video", dao::N0); videoResume.put("chinese-video", dao::O);
        videoResume.put("russian-video", dao::W0); videoResume.put("bengali-video", dao::a1);
        videoResume.put("urdu-video", dao::d0); videoResume.put("persian-video", dao::d1);
        videoResume.put("telugu-video", dao::e1); videoResume.put("indonesian-video", dao::j0);
        videoResume.put("japanese-video", dao::o); videoResume.put("german-video", dao::p0);
        videoResume.put("turkish-video", dao::r); videoResume.put("tamil-video", dao::r0);
        videoResume.put("korean-video", dao::w); videoResume.put("thai-video", dao::x0);
        videoResume.put("italian-video", dao::z1);
        ttsResume.put("epub_text", dao::j); ttsResume.put("ebook_long_text", dao::k0);
        textResume.put("text", dao::f0); textResume.put("epub_text", dao::f1);
        textResume.put("ebook_long_text", dao::i1); textResume.put("text-hindi", dao::k1);
        textResume.put("text-spanish", dao::l); textResume.put("text-arabic", dao::l0);
        textResume.put("text-portuguese", dao::l1); textResume.put("text-french", dao::m1);
        textResume.put("text-german", dao::n); textResume.put("text-italian", dao::p);
        textResume.put("text-swedish", dao::q); textResume.put("text-japanese", dao::s0);
        textResume.put("text-ukrainian", dao::u); textResume.put("text-polish", dao::u0);
        textResume.put("text-finnish", dao::v0); textResume.put("text-turkish", dao::w1);
        textResume.put("text-korean", dao::x1); textResume.put("text-dutch", dao::y1);
    }

    private static long lastNow;

    /** The time in ms, later than the last one given, so lists ordered by it keep the order of the calls. */
    private static synchronized String now() {
        lastNow = Math.max(lastNow + 1, System.currentTimeMillis());
        return String.valueOf(lastNow);
    }

    private static String key(String type) {
        return type == null ? "" : type.toLowerCase(Locale.ROOT);
    }

    private void changed(Object what) {
        setChanged();
        notifyObservers(what);
    }

    // The catalog

    /**
     * Loads the catalog under {@link #CATALOG} of a cloud database snapshot into Room, keeping each
     * stored book's user state, tells observers BOOKS_UPDATED and then calls onLoaded.
     */
    public void loadUserData(DataSnapshot snapshot, View.OnClickListener onLoaded) {
        database.runInTransaction(() -> {
            for (DataSnapshot child : snapshot.child(CATALOG).getChildren()) {
                final Book book = child.getValue(Book.class);
                book.setIsbn(child.getKey());
                final Book stored = dao.z0(book.getIsbn());
                if (stored != null) {
                    keepUserState(book, stored);
                }
                dao.H0(book);
            }
        });
        changed(BookEvent.BOOKS_UPDATED);
        onLoaded.onClick(null);
    }

    /**
     * A catalog book carries no user state, and migrated rows carry only that; a row is replaced
     * whole (isbn is ON CONFLICT REPLACE), so each column the catalog leaves empty keeps its stored value.
     */
    private static void keepUserState(Book catalog, Book stored) {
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

    public List<Book> getBooksByLabels(String... labels) {
        final Set<Book> books = new LinkedHashSet<>();
        for (String label : labels) {
            books.addAll(dao.D1(label));
        }
        return new ArrayList<>(books);
    }

    /** Books whose comma-separated category holds the label, e.g. "new" or "popular". */
    public List<Book> getBooksByCategory(String category) {
        return dao.D1(category);
    }

    /** Title, subtitle or authors containing the query. */
    public List<Book> searchBooks(String query) {
        return dao.L(query);
    }

    /** Books that name related books, for the home feed's "because you read" row. */
    public List<Book> getFeaturedBooks() {
        final List<Book> featured = new ArrayList<>();
        for (Book book : dao.getAll()) {
            if (!StringUtils.isBlank(book.getRelatedBooks())) {
                featured.add(book);
            }
        }
        return featured;
    }

    public Book getBookByTitle(String title) {
        final String wanted = title.trim();
        for (Book book : dao.L(wanted)) {
            if (wanted.equalsIgnoreCase(book.getTitle())) {
                return book;
            }
        }
        return null;
    }

    public Book findByIsbn(String isbn) {
        return dao.z0(isbn);
    }

    public Book findById(String id) {
        for (Book book : dao.getAll()) {
            if (String.valueOf(book.getId()).equals(id)) {
                return book;
            }
        }
        return null;
    }

    // The user's lists

    public List<Book> getFavorites() {
        return dao.a();
    }

    public List<Book> getAudioQueue() {
        return dao.V();
    }

    public List<Book> getDownloadedBooks() {
        return dao.g0();
    }

    public List<Book> getCompletedBooks() {
        return dao.m0();
    }

    /** Books being read, watched or heard, last seen first. */
    public List<Book> getResumeBooks() {
        return dao.r1();
    }

    public void setFavorite(String isbn, boolean favorite) {
        dao.B0(isbn, favorite);
        dao.T(isbn, favorite ? now() : null);
        changed(Change.FAVORITES);
    }

    public void addToAudioQueue(Book book) {
        dao.P(book.getIsbn());
        dao.X0(book.getIsbn(), now());
        changed(Change.AUDIO_QUEUE);
    }

    public void removeFromAudioQueue(Book book) {
        dao.Q0(book.getIsbn());
        changed(Change.AUDIO_QUEUE);
    }

    public void markCompleted(String isbn) {
        dao.M0(isbn);
        dao.R0(isbn, now());
        changed(Change.READING_PROGRESS);
    }

    public void markFinished(Book book) {
        markCompleted(book.getIsbn());
    }

    public void markUnfinished(Book book) {
        dao.U(book.getIsbn());
        changed(Change.READING_PROGRESS);
    }

    /** Puts the book on the resume list, in the given format or language. */
    public void addInProgress(String isbn, String type) {
        dao.G0(isbn, type, now());
        changed(Change.READING_PROGRESS);
    }

    public void removeResume(String isbn) {
        dao.h(isbn);
        changed(Change.READING_PROGRESS);
    }

    public void touchBook(String isbn) {
        dao.P0(isbn, now());
        changed(Change.READING_PROGRESS);
    }

    public void saveLanguage(String isbn, String language) {
        dao.K0(isbn, language);
        changed(Change.READING_PROGRESS);
    }

    /** Audio position in ms for an audio shot type. */
    public void saveProgress(Book book, long position, String type) {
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
        final BiConsumer<String, T> setter = setters.get(key(type));
        if (setter != null) {
            setter.accept(book.getIsbn(), position);
            changed(Change.READING_PROGRESS);
        }
    }

    // Downloads: each sets one shot type's flag, and the book's count of downloaded shots follows

    public void setAudioDownloaded(Book book, boolean isDownloaded, String type) {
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
        if (setter == null) {
            return;
        }
        setter.accept(book.getIsbn(), isDownloaded);
        if (isDownloaded) {
            dao.W(book.getIsbn(), now());
        }
        final Book stored = dao.z0(book.getIsbn());
        if (stored != null) {
            book.setDownloadedShotCount(stored.getDownloadedShotCount());
        }
        changed(change);
    }

    /** Takes the book off the downloads list once none of its shots is downloaded. */
    public void clearRemoteDownload(String isbn) {
        dao.u1(isbn);
        changed(Change.DOWNLOADED);
    }

    public void saveShareUrl(String isbn, String url) {
        dao.C0(isbn, url);
    }

    public void saveTextShotShareUrl(String isbn, String url) {
        dao.J1(isbn, url);
    }

    // The signed-in user and their cloud lists

    public User loadUser() {
        return dao.b();
    }

    public void saveUser(User user) {
        dao.s1(user);
    }

    public void saveInviteLink(String inviteLink) {
        final User user = dao.b();
        if (user != null) {
            user.setInviteLink(inviteLink);
            dao.s1(user);
        }
    }

    /** The cloud bookmarks (push key to ISBN) become the favourites. */
    public void saveBookmarks(Map<String, String> bookmarks) {
        database.runInTransaction(() -> {
            dao.E1();
            for (String isbn : bookmarks.values()) {
                dao.B0(isbn, true);
            }
        });
        changed(Change.FAVORITES);
    }

    public void saveBookmark(String isbn, String key) {
        dao.B0(isbn, true);
        changed(Change.FAVORITES);
    }

    /** The cloud finished list (ISBN to completion time) becomes the finished books. */
    public void saveFinishedBooks(Map<String, String> finished) {
        database.runInTransaction(() -> {
            dao.H();
            for (Map.Entry<String, String> entry : finished.entrySet()) {
                dao.M0(entry.getKey());
                dao.R0(entry.getKey(), entry.getValue());
            }
        });
        changed(Change.READING_PROGRESS);
    }

    public void saveResumeList(Map<String, TitleISBNPair> resumeList) {
        database.runInTransaction(() -> {
            dao.T0();
            for (TitleISBNPair pair : resumeList.values()) {
                dao.G0(pair.getISBN(), pair.getFormat(), now());
            }
        });
        changed(Change.READING_PROGRESS);
    }

    public void saveResumeBook(String isbn, String key) {
        final Book book = dao.z0(isbn);
        addInProgress(isbn, book == null ? null : book.getStoryshotFormat());
    }

    public void saveDownloadedBooks(Map<String, TitleISBNPair> downloadedBooks) {
        database.runInTransaction(() -> {
            dao.m();
            for (TitleISBNPair pair : downloadedBooks.values()) {
                dao.h0(pair.getISBN());
            }
        });
        changed(Change.DOWNLOADED);
    }

    public void saveDownloadedBook(String isbn, String key) {
        dao.h0(isbn);
        changed(Change.DOWNLOADED);
    }

    /** At sign-out: forgets the user and their cloud lists. */
    public void clear() {
        database.runInTransaction(() -> {
            dao.q1();
            dao.E1();
            dao.H();
            dao.T0();
            dao.m();
        });
        changed(Change.FAVORITES);
        changed(Change.READING_PROGRESS);
        changed(Change.DOWNLOADED);
    }
}
