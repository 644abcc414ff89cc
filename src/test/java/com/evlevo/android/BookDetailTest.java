/*
 * Drives a book's detail page the way a user reaches it: a returning signed-in user opens the main
 * screen with the example catalog as cloud tree, goes to the audio tab, searches, taps the result,
 * and the recorded intent is built into the detail activity by hand. Each test then taps Listen,
 * Read or Watch and an option of the dialog that opens, and checks the intent the page records,
 * the options shown, or the analytics log. Loading happens off the main thread, so every wait goes
 * through a polling helper that advances the main looper and sleeps briefly. After each test the
 * catalog property and the singletons are cleared.
 */
package com.evlevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.evlevo.android.ui.AudioSummaryActivity;
import com.evlevo.android.ui.BookDetailActivity;
import com.evlevo.android.ui.MainActivity;
import com.evlevo.android.ui.TextSummaryActivity;
import com.evlevo.android.ui.VideoSummaryActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.Supplier;

/** A book's detail page, opened from a search result on the main screen, and its Listen, Read and Watch menus. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    /**
     * Set once in the setup and used by every test and by the menu helpers.
     */
    private BookDetailActivity detail;

    @Before
    public void openTwoMinds() throws Exception {
        AccountTesting.returningUser("reader@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_audio).performClick();
        main.findViewById(R.id.button_browse_search).performClick();
        ((SearchView) main.findViewById(R.id.search_view)).setQuery("minds", false); // as typed
        // The search result loads asynchronously, so the title is polled for; shown returns the
        // clickable row around the title when the title itself is not clickable.
        until(() -> shown(main.getWindow().getDecorView(), "Two Minds")).performClick();
        // Robolectric only records a started activity, so the detail page is built from the
        // recorded intent's class name and extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        detail = (BookDetailActivity) Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                .setup().visible().get();
        // The author line appears only once the book's data has loaded, so the page is ready when
        // this returns.
        until(() -> shown(detail.getWindow().getDecorView(), "By Cleo Hart"));
    }

    @After
    public void signOut() throws Exception {
        // returningUser set this property to the example catalog; clearing it keeps later tests
        // from reading that tree.
        System.clearProperty(FirebaseDatabase.CONTENT_PROPERTY);
        AccountTesting.freshProcess();
    }

    /** Runs the main thread until the value comes (the catalog, the book and the access check load off it). */
    private static <T> T until(Supplier<T> value) throws InterruptedException {
        // At most 100 rounds of 100 ms of looper time, about 10 s of main-thread time and 2 s of
        // real sleep, before the wait fails.
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T got = value.get();
            // Both null and Boolean.FALSE mean not yet, so a supplier may return either a view or
            // a condition; any other value, Boolean.TRUE included, ends the wait and is returned.
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
            // The real sleep gives background threads, which the looper does not drive, time to
            // post their results.
            Thread.sleep(20);
        }
        throw new AssertionError("nothing came");
    }

    /** The shown view whose text or content description this is. */
    private static View shown(View view, String text) {
        // A view that is not shown has no shown descendants, so the search ends here.
        if (!view.isShown()) {
            return null;
        }
        // The && binds before the ||, so text is compared only for a TextView while the content
        // description is compared for any view; a view without a description becomes the string
        // "null" and matches only that text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            // A non-clickable match hands back its direct parent, one level only, so a tap on a
            // title reaches its row; a view without a view parent is returned as it is.
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a menu of the detail page; returns the dialog it opens. */
    private Dialog openMenu(int menu) throws InterruptedException {
        // The dialog shown before the tap is kept so the wait below accepts only a different
        // dialog object.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(menu).performClick();
        // Fails with "nothing came" when the tap opens no new dialog within the wait.
        return until(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
    }

    /** Taps a menu of the detail page, then an option of the dialog it opens; returns what the page started. */
    private Intent choose(int menu, int option) throws InterruptedException {
        View chosen = openMenu(menu).findViewById(option);
        // A hidden option would still take performClick, so visibility is asserted first.
        assertTrue(chosen.isShown());
        chosen.performClick();
        // Idling runs the work the click posted, so any activity start is recorded before it is
        // read; null means the page started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aSearchResultOpensTheBooksDetailPage() {
        assertTrue(shown(detail.getWindow().getDecorView(), "Two Minds") != null);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void freeListenReadAndWatchOpenTheirScreens() throws Exception {
        // The audio intent is also built into an activity to check that it accepts its extras
        // without finishing at once.
        Intent audio = choose(R.id.btnListen, R.id.btnAudioBook);
        assertEquals(AudioSummaryActivity.class.getName(), audio.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(AudioSummaryActivity.class, audio).setup().get().isFinishing());
        assertEquals(TextSummaryActivity.class.getName(),
                choose(R.id.btnRead, R.id.btnEpub).getComponent().getClassName());
        assertEquals(VideoSummaryActivity.class.getName(),
                choose(R.id.btnWatch, R.id.btnVideoBook).getComponent().getClassName());
    }

    @Test
    public void watchOffersOtherLanguagesForABookWhoseOnlyOtherVideoIsJapanese() throws Exception {
        // Only visibility is checked; the option is not tapped.
        assertTrue(openMenu(R.id.btnWatch).findViewById(R.id.btnWatchOtherLanguages).isShown());
    }

    @Test
    public void premiumListenAndWatchOpenThePaywallAndStayLocked() throws Exception {
        // No intent started means the premium options stay locked for this user; the paywall
        // opening is seen only through the analytics log below.
        assertNull(choose(R.id.btnListen, R.id.btnPremiumAudio));
        assertNull(choose(R.id.btnWatch, R.id.btnAudioVisual));
        for (String feature : new String[]{"LISTEN_PREMIUM_AUDIO", "WATCH_AUDIOVISUAL_BOOK"}) {
            // The feature name is the assertion message, so a failure names the feature whose
            // paywall event is absent.
            assertTrue(feature, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.contains("paywall_open") && log.msg.contains(feature)));
        }
        // The paywall must not close the detail page behind it.
        assertFalse(detail.isFinishing());
    }
}
