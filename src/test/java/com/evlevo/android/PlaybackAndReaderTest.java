/*
 * Opens a book's detail page for a returning user, with the book's files served by a local HTTP
 * server on a free port. bookPage adds a handler for one path and writes that URL, and the same
 * URL plus ".html", into the book's database fields. It then loads the catalog into
 * BookRepository, starts the detail activity with the ISBN and advances the main looper until
 * ShotStack has a top book. The listen test follows the dialog to the audio screen. The read test
 * grants membership and waits in real time for the reader activity started after a background
 * download.
 */
package com.evlevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.service.PlayerService;
import com.evlevo.android.ui.AudioSummaryActivity;
import com.evlevo.android.ui.BookDetailActivity;
import com.gallelio.ReaderTest;
import com.gallelio.ui.activity.FolioActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Date;

import app.account.ShotStack;

/** The book page's Listen and Read, for the catalog's user, with the book's files served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAndReaderTest {
    /**
     * The book whose title the reader's action bar shows as The Habit Loop.
     */
    private static final String ISBN = "9780000000011";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void signedInWithTheCatalog() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // a phone runs the services the app binds
        AccountTesting.returningUser("reader@example.com");
        // Port 0 lets the system choose a free port, which is read back when the URL is built. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The server starts with no context; bookPage adds one per test.
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        System.clearProperty(FirebaseDatabase.CONTENT_PROPERTY);
        // Cleared so later tests in the same JVM do not run with real service binding.
        System.clearProperty("robolectric.bindRealServices");
        AccountTesting.freshProcess();
    }

    /** The catalog, with the book's field pointed at this machine, loaded as MainActivity loads it; the book's page opened as a search result opens it. */
    private Activity bookPage(String field, String path, byte[] body) {
        server.createContext(path, exchange -> {
            // In this server a response length of 0 means chunked encoding, so the listen test's
            // empty body goes out as an empty chunked response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        FirebaseDatabase.getInstance().getReference("books/" + ISBN + "/" + field).setValue(url);
        FirebaseDatabase.getInstance().getReference("books/" + ISBN + "/htmlSummaryURL").setValue(url + ".html");
        BookRepository.getInstance(app).loadUserData(AccountTesting.read(""), v -> { });
        Class<?> type = BookDetailActivity.getActivityClass(app);
        Activity page = Robolectric.buildActivity(type.asSubclass(Activity.class), new Intent(app, type).putExtra("", ISBN))
                .setup().visible().get();
        // Advances up to 50 steps of 100 ms of looper time, 5 s in all. It stops as soon as a top
        // book is set, and the page is returned either way.
        for (int i = 0; i < 50 && ShotStack.getInstance().getTopBook() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return page;
    }

    @Test
    public void listenOpensTheAudioScreenWhichRunsThePlayerService() {
        Activity page = bookPage("audioSummaryUrl", "/11.wav", new byte[0]);
        page.findViewById(R.id.btnListen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Listen click shows a dialog, and that dialog's audio-book button starts the audio
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAudioBook).performClick();
        Intent audio = shadowOf(page).getNextStartedActivity();
        assertEquals(AudioSummaryActivity.class.getName(), audio.getComponent().getClassName());
        // Robolectric records started activities without running them, so the audio screen is
        // built from the recorded intent.
        Robolectric.buildActivity(AudioSummaryActivity.class, audio).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback goes no further: the screen hands PlayerService the type under the hidden key it gives the speed (README).
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver instanceof PlayerService.AudioBecomingNoisyReceiver));
    }

    @Test
    public void readDownloadsTheEpubSummaryAndOpensItInTheReaderForAMember() throws Exception {
        // The container file points at content.opf, whose spine holds one chapter, one.xhtml, with
        // a single paragraph.
        byte[] epub = ReaderTest.epubBytes("META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"content.opf\"/></rootfiles></container>",
                "content.opf", "<package><manifest><item id=\"c1\" href=\"one.xhtml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>",
                "one.xhtml", "<html><body><p>Habits form in loops.</p></body></html>");
        Date now = new Date();
        Purchases.getSharedInstance().grantEntitlementForTest(new EntitlementInfo("Premium", true, "evlevo_annual", Store.PLAY_STORE, now, now));
        Activity page = bookPage("epubSummaryUrl", "/11.epub", epub);
        page.findViewById(R.id.btnRead).performClick(); // with no other read option a member goes straight to the EPUB
        Intent reader = null; // ShotDownloader fetches it on a worker thread, then ShotReader opens it
        // Uses the real clock, up to 10 s in 20 ms sleeps. Idling the looper runs posted results,
        // but the worker thread needs wall time to finish.
        for (long end = System.currentTimeMillis() + 10_000; reader == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            reader = shadowOf(app).getNextStartedActivity();
        }
        FolioActivity screen = Robolectric.buildActivity(FolioActivity.class, reader).setup().get();
        assertEquals("The Habit Loop", screen.getSupportActionBar().getTitle().toString());
        // The page view tagged 0 holds the first chapter's text.
        TextView text = screen.findViewById(R.id.folioPageViewPager).findViewWithTag(0);
        assertEquals("Habits form in loops.", text.getText().toString().trim());
    }
}
