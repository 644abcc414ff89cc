/*
 * Drives the EPUB reader from end to end under Robolectric. epubBytes zips path/text pairs in
 * memory, epub writes them to the cache, and openReader configures GalleLio, opens the file and
 * builds the FolioActivity from the intent that openBook started. The tests cover showing the
 * first chapter and sharing a selection as a quote, closing on an unreadable book, a
 * send-to-Kindle download from a local HTTP server, saving and restoring the resume locator
 * through BookRepository, a JSON highlight export/import round trip, and the inflation of every
 * view binding. Handlers are set on AppUtil or GalleLio before the reader opens, and each test
 * starts with GalleLio.clear().
 */
package com.gallelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.account.ShotStack;
import app.ui.ShareDialogFragment;

import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.BookRequest;

import com.gallelio.databinding.ActivityTtsBinding;
import com.gallelio.highlighhandler.HighlightHandler;
import com.gallelio.highlighhandler.formatter.JSONHighlightFormatter;
import com.gallelio.model.locators.ReadLocator;
import com.gallelio.model.sqlite.HighLightTable;
import com.gallelio.ui.activity.FolioActivity;
import com.gallelio.util.AppUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newReader() {
        // Runs before each test, ahead of any config, listener or locator set on GalleLio.get().
        GalleLio.clear();
    }

    /** An EPUB's bytes; entries gives each path, then its text. */
    public static byte[] epubBytes(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip writes its central directory, so the bytes are read only after the try
        // block ends.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Entries come in pairs: an odd count reads past the array end, and no entries yields
            // an empty zip.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private File epub(String... entries) throws IOException {
        // The same file name is used every time, so a second call overwrites the first book.
        File file = new File(app.getCacheDir(), "book.epub");
        Files.write(file.toPath(), epubBytes(entries));
        return file;
    }

    private ActivityController<FolioActivity> openReader(File book) {
        // openBook only starts an intent; the shadow returns it, and setup() runs the activity
        // through create, start and resume.
        GalleLio.get().setConfig(new Config(), true).openBook(book.getPath(), "A Short Book");
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(FolioActivity.class, started).setup();
    }

    private ActivityController<FolioActivity> openTwoChapterBook() throws IOException {
        // The manifest lists c2 first, but the spine orders c1, then c2, so the reader's page 0 is
        // one.xhtml.
        return openReader(epub("META-INF/container.xml", "<container><rootfiles>"
                        + "<rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>",
                "OEBPS/content.opf", "<package><manifest><item id=\"c2\" href=\"two.xhtml\"/>"
                        + "<item id=\"c1\" href=\"one.xhtml\"/></manifest>"
                        + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
                "OEBPS/one.xhtml", "<html><head><title>T</title></head><body><p>It was a bright cold day.</p></body></html>",
                "OEBPS/two.xhtml", "<html><body><p>Second chapter.</p></body></html>"));
    }

    /** Selects [start, end) of the page on screen and picks a toolbar action. */
    private void select(FolioActivity reader, int start, int end, int action) {
        // Page views are tagged with their pager position; tag 0 is the first page.
        TextView page = reader.findViewById(R.id.folioPageViewPager).findViewWithTag(0);
        // The page text must be Spannable for the selection to be set on it.
        Selection.setSelection((Spannable) page.getText(), start, end);
        shadowOf(reader).clickMenuItem(action);
    }

    @Test
    public void openBookShowsTitleAndFirstChapterAndSharesTheSelectionAsAQuote() throws Exception {
        // FileProvider keeps each authority's roots, which name the files dir of an earlier test's app
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Book book = new Book();
        book.setTitle("A Short Book");
        book.setShareURL("https://go.evlevo.example/short");
        // The share handler is given this book through ShotStack, and the matching pop at the end
        // of the test removes it.
        ShotStack.getInstance().push(book);
        AppUtil.setShareHandler(new app.handlers.ShareHandler());
        FolioActivity reader = openTwoChapterBook().get();

        assertEquals("A Short Book", reader.getSupportActionBar().getTitle().toString());
        TextView page = reader.findViewById(R.id.folioPageViewPager).findViewWithTag(0);
        assertEquals("It was a bright cold day.", page.getText().toString().trim());
        // Worked example: in "It was a bright cold day." index 9 is the "b", and [9, 20) covers
        // the 11 characters "bright cold".
        select(reader, 9, 20, R.id.itemShare);
        // Lets the queued fragment transaction run, so the share dialog exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialogFragment share = (ShareDialogFragment) reader.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        TextView quote = share.getDialog().findViewById(R.id.text_quote);
        // The quote is wrapped in curly double quotes.
        assertEquals("\u201cbright cold\u201d", quote.getText().toString());
        ShotStack.getInstance().pop();
    }

    @Test
    public void aBookThatCannotBeReadIsLoggedToldAndClosed() throws IOException {
        AppUtil.setBookInitFailedHandler(new app.handlers.BookInitFailedHandler("A Short Book", "epub_text"));
        // An archive with only a mimetype entry has no container.xml, so the book cannot be
        // opened.
        FolioActivity reader = openReader(epub("mimetype", "application/epub+zip")).get();
        assertTrue(reader.isFinishing());
        assertEquals(app.getString(R.string.reader_book_failed), ShadowToast.getTextOfLatestToast());
        // The logged message combines the handler's title and format arguments.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(log -> log.msg.equals("EpubReader:Cannot open the epub_text of A Short Book")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("error_no_text")));
    }

    @Test
    public void sendToKindleDownloadsTheBooksPdfAndOffersTheKindleDialog() throws IOException {
        // Port 0 lets the system choose a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/deep.pdf", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
            exchange.close();
        });
        server.start();
        Book book = new Book();
        book.setIsbn("978");
        book.setTitle("A Short Book");
        book.setPdfUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/deep.pdf");
        AppUtil.setSendToKindleHandler(new app.handlers.SendToKindleHandler(book, "epub_reader"));
        // Async tasks run inline, so the download has finished by the time the menu click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            FolioActivity reader = openTwoChapterBook().get();
            shadowOf(reader).clickMenuItem(R.id.itemSendToKindle);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(reader.getSupportFragmentManager().findFragmentByTag("KindleSenderDialog"));
            assertEquals(8, new File(app.getFilesDir(), "978.pdf").length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void whereTheReaderWasIsTheEpubResumePointItOpensAtNextTime() throws IOException {
        // Puts book 978 in the database, then loads the root into the repository as at app start,
        // so findByIsbn can find it.
        FirebaseDatabase.getInstance().getReference("books/978").setValue(Collections.singletonMap("title", "A Short Book"));
        FirebaseDatabase.getInstance().getReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                BookRepository.getInstance(app).loadUserData(snapshot, v -> { });
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        BookRequest request = new BookRequest(BookRepository.getInstance(app).findByIsbn("978"), "epub_text", null, null, true);
        GalleLio.get().setReadLocatorListener(new app.handlers.ReadLocatorListener(app, request));
        ActivityController<FolioActivity> reader = openTwoChapterBook();
        ViewPager pages = reader.get().findViewById(R.id.folioPageViewPager);
        // Moves to the second chapter; pausing the reader makes the listener save its locator as
        // the book's epub resume point.
        pages.setCurrentItem(1);
        reader.pause();

        String saved = BookRepository.getInstance(app).findByIsbn("978").getEpubResumePoint();
        // The saved JSON is fed back before the reader reopens, which must land on page 1; the
        // message shows the saved value if it does not.
        GalleLio.get().setReadLocator(ReadLocator.fromJson(saved));
        pages = openTwoChapterBook().get().findViewById(R.id.folioPageViewPager);
        assertEquals(saved, 1, pages.getCurrentItem());
    }

    @Test
    public void highlightsExportToJsonAndImportBack() throws IOException {
        // Highlights "It was", characters [0, 6) of the first page.
        select(openTwoChapterBook().get(), 0, 6, R.id.itemHighlight);
        HighlightHandler handler = new HighlightHandler(new JSONHighlightFormatter());
        Uri document = Uri.parse("content://documents/highlights.json");
        ByteArrayOutputStream exported = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(document, exported);
        // exportTo returns the number of highlights written, here the one made above.
        assertEquals(1, handler.exportTo(app, document));
        String json = exported.toString("UTF-8");
        assertTrue(json, json.contains("\"content\" : \"It was\""));

        // Removing the database makes the import start from nothing, as the empty query confirms.
        app.deleteDatabase("gallelio_highlights.db");
        assertTrue(HighLightTable.getHighlights(app, null).isEmpty());
        // The import reads back exactly the bytes the export wrote, from the same document URI.
        shadowOf(app.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(exported.toByteArray()));
        int[] imported = new int[1];
        handler.importFrom(app, document, count -> imported[0] = count);
        assertEquals(1, imported[0]);
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(document, again);
        handler.exportTo(app, document);
        // A second export identical to the first shows that the import restored every exported
        // field.
        assertEquals(json, again.toString("UTF-8"));
    }

    @Test
    public void everyBindingInflatesItsLayoutAndFindsEachView() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light_NoActionBar));
        String names = "ActivityContentHighlight ActivitySearch ActivityTts DialogEditNotes FolioActivity"
                + " FolioPageFragment FragmentContents FragmentHighlightList ItemDictionary ItemSearchEmpty"
                + " ItemSearchFailure ItemSearchInit ItemSearchLoading ItemSearchNormal"
                + " ItemSearchPaginationInProgress LayoutDictionary LayoutWikipedia RowHighlight"
                + " RowTableOfContents TextSelection ViewAudioPlayer ViewConfig ViewLoading ViewWebviewPager";
        for (String name : names.split(" ")) {
            Class<?> binding = Class.forName("com.gallelio.databinding." + name + "Binding");
            // ViewLoading is inflated with the two-argument inflate into a FrameLayout parent;
            // every other binding uses the three-argument form with no parent.
            Object bound = name.equals("ViewLoading")
                    ? binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                            .invoke(null, inflater, new FrameLayout(app))
                    : binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, null, false);
            assertNotNull(name, binding.getMethod("getRoot").invoke(bound));
            // Every public instance field holds a view from the layout and must be non-null;
            // static fields are skipped.
            for (Field field : binding.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(name + "." + field.getName(), field.get(bound));
                }
            }
        }
        try {
            // Binding an empty FrameLayout must throw NullPointerException naming the first
            // missing view, which the test expects to be layout_summary.
            ActivityTtsBinding.bind(new FrameLayout(app));
            // Reached only if bind accepted a layout without its views.
            throw new AssertionError("bound a layout without its views");
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/layout_summary"));
        }
    }
}
