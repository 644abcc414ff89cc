/*
 * Checks MainActivity's home, browse, search, library and more tabs. Before each test a returning
 * user is set up, the app is launched and the last activity of the launch path is kept. Tests
 * click views on it, idle the main looper and read the texts under the fragment container or the
 * tab pager. After each test the database content property is cleared and process state is reset,
 * so tests do not see each other's data.
 */
package com.evlevo.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SearchView;

import com.evlevo.android.objectmodel.BookRepository;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** MainActivity's tabs for a returning user of the example catalog, driven through its bottom navigation. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * The activity the launch ended on. For this user, StartTest shows that activity is
     * MainActivity.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        AccountTesting.returningUser("reader@example.com");
        List<Activity> path = AccountTesting.launch();
        main = path.get(path.size() - 1);
    }

    @After
    public void signOut() throws Exception {
        // System properties last for the whole JVM, so this one is cleared before the next test
        // runs.
        System.clearProperty(FirebaseDatabase.CONTENT_PROPERTY);
        AccountTesting.freshProcess();
    }

    /** Clicks the view and returns what the fragments then show. */
    private List<String> click(int id) {
        main.findViewById(id).performClick();
        // Runs the work the click posted, so the texts read next are those of the newly shown tab.
        AccountTesting.idle();
        return AccountTesting.texts(main.findViewById(R.id.fragment_container));
    }

    private List<String> search(String query) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(query, false);
        AccountTesting.idle();
        return AccountTesting.texts(main.findViewById(R.id.fragment_container));
    }

    @Test
    public void theHomeTabShowsTheCatalogShelves() {
        // If home is the tab shown at start, leaving it first makes the home click a real switch
        // rather than a reselect.
        click(R.id.navigation_category);
        List<String> home = click(R.id.navigation_home);
        // Each entry is a title, "@", then a shelf name, so The Habit Loop is expected on two
        // shelves.
        assertTrue(home.toString(), home.containsAll(List.of("The Habit Loop@NEW OR UPDATED List",
                "Focused Work@NEW OR UPDATED List", "The Habit Loop@POPULAR List")));
    }

    @Test
    public void searchFindsABookByTitleAndShowsAnEmptyStateForNoMatch() {
        click(R.id.navigation_audio);
        click(R.id.button_browse_search);
        List<String> found = search("habit");
        assertTrue(found.toString(), found.contains("The Habit Loop") && !found.contains("Two Minds"));
        // The same search view is reused, so the no-match check also asserts that the earlier
        // result is gone.
        List<String> none = search("zzz");
        assertTrue(none.toString(), none.contains("No book matches your search."));
        assertFalse(none.contains("The Habit Loop"));
    }

    @Test
    public void browseShowsItsCategoriesAndACategoryItsBooks() {
        List<String> browse = click(R.id.navigation_audio);
        assertTrue(browse.toString(), browse.containsAll(List.of("All books 🔐", "Self-help 🔐", "Popular 🔐", "New 🔐")));
        List<String> selfHelp = click(R.id.button_browse_category);
        assertTrue(selfHelp.toString(), selfHelp.contains("The Habit Loop") && !selfHelp.contains("Two Minds"));
    }

    @Test
    public void theLibraryTabsListFavouritesQueueDownloadsResumeAndCompleted() {
        BookRepository books = BookRepository.getInstance(main); // as the detail page, players and downloads do
        // ISBN …11 is The Habit Loop, …22 is Focused Work and …33 is Two Minds, as the expected
        // pages below pair them.
        books.setFavorite("9780000000011", true);
        books.addToAudioQueue(books.findByIsbn("9780000000022"));
        books.saveDownloadedBook("9780000000033", "-d1");
        books.addInProgress("9780000000011", "text");
        books.markCompleted("9780000000022");
        click(R.id.navigation_category);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Each pair is a tab's label and the title expected right after it in that page's texts.
        List<List<String>> pages = List.of(List.of("Favorited", "The Habit Loop"), List.of("AudioPlaylist", "Focused Work"),
                List.of("DOWNLOADED", "Two Minds"), List.of("RESUME", "The Habit Loop"), List.of("COMPLETED", "Focused Work"));
        for (int tab = 0; tab < pages.size(); tab++) {
            tabs.getTabAt(tab).view.performClick();
            AccountTesting.idle();
            List<String> shown = AccountTesting.texts(main.findViewById(R.id.vp_pages));
            // indexOfSubList returns -1 unless the label and title sit next to each other in that
            // order. For tab 2, "DOWNLOADED" must be directly followed by "Two Minds".
            assertNotEquals(shown.toString(), -1, Collections.indexOfSubList(shown, pages.get(tab)));
        }
    }

    @Test
    public void theMoreTabOpensTheSettings() {
        List<String> more = click(R.id.navigation_more);
        assertTrue(more.toString(), more.containsAll(List.of("Sign out", "reader@example.com")));
    }
}
