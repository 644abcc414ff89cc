/*
 * Checks the book repository against the catalog.json resource, which the test database reads
 * through FirebaseDatabase.CONTENT_PROPERTY. loadCatalog gets the repository singleton, registers
 * an observer that records each event argument, and waits on the main looper until the value
 * listener has handed the snapshot to loadUserData and its callback has run. Tests then check
 * catalog lookups, the change event each user-state write posts, and the opening of a hand-built
 * version-10 SQLite file. Events from every step land in the shared events list, so a test clears
 * it before the writes it counts.
 */
package com.evlevo.android.objectmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.evlevo.android.AccountTesting;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {
    /**
     * ISBNs of the three catalog books, used both as lookup keys and as the expected contents of
     * every returned list.
     */
    private static final String HABIT = "9780000000011", FOCUS = "9780000000022", MINDS = "9780000000033";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every argument the repository passes to its observers, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        AccountTesting.freshProcess();
        // Run before each test, so the root reference read in loadCatalog always serves the
        // catalog file.
        System.setProperty(FirebaseDatabase.CONTENT_PROPERTY,
                new File(getClass().getResource("/catalog.json").toURI()).getPath());
    }

    /** As MainActivity.loadLibrary: the cloud database's data handed to BookRepository.loadUserData. */
    private BookRepository loadCatalog() {
        BookRepository repo = BookRepository.getInstance(context);
        // Registered before the load, so the load's own BOOKS_UPDATED event is recorded too.
        repo.addObserver((observable, arg) -> events.add(arg));
        // A one-element array lets the completion lambda set a flag that the enclosing method
        // reads afterwards.
        boolean[] loaded = {false};
        // The empty path addresses the root, so loadUserData receives the whole catalog in one
        // snapshot.
        FirebaseDatabase.getInstance().getReference("").addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                repo.loadUserData(snapshot, view -> loaded[0] = true);
            }
            @Override public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // Runs the tasks queued on the main looper, so onDataChange and loadUserData's completion
        // have both run before the flag is checked; the assertion fails if either did not.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded[0]);
        return repo;
    }

    /**
     * Turns books into ISBNs so whole lists, order included, compare with one assertEquals.
     */
    private static List<String> isbns(List<Book> books) {
        List<String> isbns = new ArrayList<>();
        for (Book book : books) isbns.add(book.getIsbn());
        return isbns;
    }

    @Test
    public void catalogLoadsIntoRoomAndAnswersLookups() {
        BookRepository repo = loadCatalog();

        // A full catalog load posts exactly one event.
        assertEquals(List.of(BookRepository.BookEvent.BOOKS_UPDATED), events);
        assertEquals(List.of(FOCUS, HABIT, MINDS), isbns(repo.getBooks()));
        assertEquals("Two Minds", repo.findByIsbn(MINDS).getTitle());
        assertEquals(null, repo.findByIsbn(FOCUS).getSpanishTextShotUrl()); // it has no HTML summary to build from
        assertEquals(FOCUS, repo.findById("22").getIsbn());
        // The title lookup ignores case and surrounding spaces: " focused work " still finds
        // FOCUS.
        assertEquals(FOCUS, repo.getBookByTitle(" focused work ").getIsbn());
        // "hart" is not part of the title "Two Minds", so search matches fields beyond the title.
        assertEquals(List.of(MINDS), isbns(repo.searchBooks("hart")));
        assertEquals(List.of(MINDS), isbns(repo.getBooksByCategory("Psychology")));
        // A book with either label is returned: HABIT and FOCUS, in that order.
        assertEquals(List.of(HABIT, FOCUS), isbns(repo.getBooksByLabels("new", "updated")));
        // "popular" is handled as a category here, not as a label.
        assertEquals(List.of(HABIT), isbns(repo.getBooksByCategory("popular")));
        assertEquals(List.of(HABIT), isbns(repo.getFeaturedBooks()));
    }

    @Test
    public void userStateIsStoredAndObserversAreTold() {
        BookRepository repo = loadCatalog();
        Book habit = repo.findByIsbn(HABIT);
        Book focus = repo.findByIsbn(FOCUS);
        // Drops the load's event so only the writes below are counted.
        events.clear();

        repo.setFavorite(MINDS, true);
        repo.addToAudioQueue(focus);
        repo.addToAudioQueue(habit);
        repo.saveProgress(habit, 61000L, "audio");
        repo.saveResumePoint(habit, 1200, "hindi-video");
        repo.saveResumePoint(habit, "chapter-2", "Text-Hindi");
        repo.addInProgress(HABIT, "audio");
        repo.markFinished(focus);
        repo.setAudioDownloaded(habit, true, "audio");
        repo.updateDownloaded(habit, true, "text-hindi");
        repo.setShotDownloaded(habit, false, "audio");

        // Each write posts exactly one event, in call order: saveProgress, both saveResumePoint
        // calls, addInProgress and markFinished all post READING_PROGRESS, while each download
        // setter posts its own kind.
        assertEquals(List.of(BookRepository.Change.FAVORITES, BookRepository.Change.AUDIO_QUEUE,
                BookRepository.Change.AUDIO_QUEUE, BookRepository.Change.READING_PROGRESS,
                BookRepository.Change.READING_PROGRESS, BookRepository.Change.READING_PROGRESS,
                BookRepository.Change.READING_PROGRESS, BookRepository.Change.READING_PROGRESS,
                BookRepository.Change.DOWNLOAD_AUDIO, BookRepository.Change.DOWNLOAD_TEXT,
                BookRepository.Change.DOWNLOADED), events);
        assertEquals(List.of(MINDS), isbns(repo.getFavorites()));
        // The queue keeps insertion order: FOCUS was added before HABIT.
        assertEquals(List.of(FOCUS, HABIT), isbns(repo.getAudioQueue()));
        assertEquals(List.of(FOCUS), isbns(repo.getCompletedBooks()));
        assertEquals(List.of(HABIT), isbns(repo.getResumeBooks()));
        assertEquals(List.of(HABIT), isbns(repo.getDownloadedBooks()));
        // the caller's book already counts the shot just cleared
        assertEquals(1, habit.getDownloadedShotCount());
        // Read back from the repository, so the values below are the stored ones, not the caller's
        // copy.
        Book stored = repo.findByIsbn(HABIT);
        assertEquals(Long.valueOf(61000L), stored.getAudioResumePoint());
        assertEquals(1200, stored.getHindiVideoResumePoint());
        assertEquals("chapter-2", stored.getHindiTextShotResumePoint());
        assertEquals("audio", stored.getStoryshotFormat());
        // updateDownloaded with "text-hindi" set the Hindi text flag, and setShotDownloaded(false,
        // "audio") cleared the audio flag that setAudioDownloaded had set two calls before.
        assertTrue(stored.isHindiTextShotDownloaded() && !stored.isAudioShotDownloaded());

        // Each undo call reverses one earlier write; HABIT stays queued and the completed and
        // resume lists become empty.
        repo.removeFromAudioQueue(focus);
        repo.markUnfinished(focus);
        repo.removeResume(HABIT);
        assertEquals(List.of(HABIT), isbns(repo.getAudioQueue()));
        assertTrue(repo.getCompletedBooks().isEmpty() && repo.getResumeBooks().isEmpty());
    }

    @Test
    public void version10FileMigratesTo62AndKeepsUserStateThroughCatalogLoad() {
        // The old-schema file is written to the repository's database path before loadCatalog
        // opens it.
        File file = context.getDatabasePath(BookRepository.DATABASE_NAME);
        file.getParentFile().mkdirs();
        try (SQLiteDatabase v10 = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            v10.execSQL("CREATE TABLE Book (isbn TEXT NOT NULL PRIMARY KEY, title TEXT, favorited INTEGER NOT NULL,"
                    + " downloaded INTEGER NOT NULL, lastAudioTime INTEGER, textResumePoint INTEGER NOT NULL)");
            // One row in the old columns: favorited 1, downloaded 1, lastAudioTime 42000 and
            // textResumePoint 300.
            v10.execSQL("INSERT INTO Book VALUES (?, 'Old title', 1, 1, 42000, 300)", new Object[] {MINDS});
            // Stamping version 10 makes the next open treat the file as an old schema and migrate
            // it.
            v10.setVersion(10);
        }

        BookRepository repo = loadCatalog();

        Book book = repo.findByIsbn(MINDS);
        // The catalog title replaces "Old title", while the row's user state survives the load.
        assertEquals("Two Minds", book.getTitle());
        // The old downloaded flag is read back as the audio shot flag, and lastAudioTime as the
        // audio resume point.
        assertTrue(book.isFavorited() && book.isAudioShotDownloaded());
        assertEquals(Long.valueOf(42000L), book.getAudioResumePoint());
        assertEquals(300, book.getTextResumePoint());
        assertEquals(List.of(MINDS), isbns(repo.getFavorites()));
    }
}
