/*
 * Shows one book's detail screen: a parallax header image above a single-item list, with a toolbar
 * whose background fades in as the header scrolls away. onCreate builds the views and starts
 * LoadBookTask, which calls back through the static bridges at the end to store the book, build
 * the adapter and wire the toolbar buttons. Toolbar buttons and the overflow menu handle
 * favoriting, sharing, affiliate links and problem reports, while onPaywallResult maps each
 * paywall outcome, keyed by a ShotType code, to the content to open. An interstitial ad loaded in
 * onResume can be shown before audio or text content once a stored view count passes 8, and the
 * launchedActivity flag set by the open methods decides which onboarding tooltip appears.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ConsentManager;
import app.account.CrashReporter;
import app.account.LinkOpener;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.audiolist.BookListAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.onboarding.BookDetailSecondaryTooltip;
import app.onboarding.BookDetailTooltip;
import app.shot.ShotDownloader;
import app.shot.TextShotOpener;
import app.ui.ShareDialogFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.ColorUtils;

import com.gallelio.GalleLio;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.widget.ParallaxListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in onCreate as the list's header visibility listener, so every header scroll change
 * arrives in onHeaderVisibilityChanged, which recolors the app bar.
 */
public class BookDetailActivity extends BaseActivity
        implements ParallaxListView.HeaderVisibilityListener {

    /**
     * Holds -1 until onHeaderVisibilityChanged first measures a list taller than its container;
     * after that it keeps the scroll distance over which the app bar fades in.
     */
    private int scrollRange = -1;
    private MaterialToolbar toolbar;
    private ImageView headerImage;
    private BookListAdapter adapter;
    private MaterialButton favoriteButton;
    private ParallaxListView listView;
    private Book book;
    /**
     * An ad that is ready to show; null means there is nothing to show. onResume fills or clears
     * it, and any purchase in onPaywallResult clears it so paid content opens without an ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set to true by every open method before leaving for other content. While false,
     * onAdapterReady shows the first tooltip; once true, onResume shows the secondary tooltip
     * instead.
     */
    private boolean launchedActivity = false;
    /**
     * The container view that onCreate looks up; snackbars anchor to it and getRootView hands it
     * to LoadBookTask.
     */
    private View anchorView;
    /**
     * Static, so every instance writes the same slot and the most recently created screen's
     * decor-view visibility flags win.
     */
    public static int originalUiVisibility;

    /**
     * Swaps the favorite button's icon between the filled and the outlined star; it does not touch
     * the book or the repository.
     */
    private void updateFavoriteIcon(boolean isFavorited) {
        int squareStarResId = isFavorited ? R.drawable.ic_star_filled_24 : R.drawable.ic_star_not_filled_24;
        favoriteButton.setIconResource(squareStarResId);
    }

    /**
     * Looks up the overflow, back, affiliate and share buttons inside the toolbar. The handlers
     * read the book field, so this is reached through updateActionViews once LoadBookTask has set
     * the book.
     */
    private void bindActions() {
        toolbar.findViewById(R.id.btn_overflow).setOnClickListener(this::onOverflowClicked);
        toolbar.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        toolbar.findViewById(R.id.btn_affiliate).setOnClickListener(this::onAffiliateClicked);
        toolbar.findViewById(R.id.btn_share).setOnClickListener(this::onShareClicked);
        favoriteButton.setOnClickListener(this::onFavoriteClicked);
    }

    /**
     * Hides the loading spinner and shows the book as the single row of a new BookListAdapter. A
     * fresh adapter is built on each call, so onConfigurationChanged can run it again to rebuild
     * rows for the new configuration.
     */
    private void setupAdapter() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        List<Book> books = new ArrayList<>();
        books.add(book);
        adapter = new BookListAdapter(this, books);
        // The ready callback drives the first-run tooltip; onAdapterReady unregisters it after
        // showing the tooltip once.
        adapter.setReadyListener(this::onAdapterReady);
        listView.setAdapter(adapter);
    }

    /**
     * The popup is anchored to the overflow button so it opens next to it, and its item clicks go
     * to onMenuItemSelected.
     */
    private void showOverflowMenu() {
        PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.btn_overflow));
        popupMenu.getMenuInflater()
                .inflate(R.menu.menu_book_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        popupMenu.show();
    }

    // Reverses the per-character XOR/complement applied to the stored string literals.
    private static String decode(String s) {
        // Transforms each character by its index modulo 4: indexes 0, 1 and 2 are XORed with their
        // own int constant, and index 3 is bitwise complemented. The (char) cast keeps only the
        // low 16 bits of each int result, so the high bits of the constants have no effect.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x417a9));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58657abf));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x77f31b43));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * Lets callers pick the launch target from the use_phone_layout resource flag:
     * BookDetailActivityPhone when it is true, otherwise this class.
     */
    public static Class getActivityClass(Context context) {
        if (context.getResources().getBoolean(R.bool.use_phone_layout)) {
            return BookDetailActivityPhone.class;
        }
        return BookDetailActivity.class;
    }

    /**
     * Reads three string extras from the launching intent, a book id, an image and a subtitle, and
     * hands them with the restored-state flag to LoadBookTask. The task runs on the thread pool
     * executor, so it can run alongside other AsyncTasks instead of waiting in the serial default
     * queue.
     */
    private void loadBook(boolean restoredState) {
        Intent intent = getIntent();
        decode("").intern();
        String bookId = intent.getStringExtra(decode("").intern());
        Intent intent2 = getIntent();
        decode("").intern();
        String imgHover = intent2.getStringExtra(decode("").intern());
        Intent intent3 = getIntent();
        decode("").intern();
        String subtitle = intent3.getStringExtra(decode("").intern());
        // Anything thrown while starting the task, such as a rejected execution, is only printed.
        // In that case setupAdapter is not reached from here, and the progress bar stays visible.
        try {
            new LoadBookTask(this, bookId, imgHover, subtitle, restoredState)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onOverflowClicked(View view) {
        showOverflowMenu();
    }

    /**
     * Logs, then calls finish() directly, so a press on the toolbar back button does not pass
     * through onBackPressed and its separate log line.
     */
    private void onBackClicked(View view) {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        finish();
    }

    /**
     * Logs the tap with the book title before opening the affiliate URL through LinkOpener; both
     * reads assume the book has already been set.
     */
    private void onAffiliateClicked(View view) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.BOOK_TITLE, book.getTitle());
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_AFFILIATE_LINK, params);
        LinkOpener.open(this, book.getAffiliateUrl());
    }

    /**
     * Logs a share event with a content type and the book title, then shows the share dialog as a
     * fragment that has no container view.
     */
    private void onShareClicked(View view) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        decode("").intern();
        params.put(AnalyticsParam.CONTENT_TYPE, decode("").intern());
        params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(this, AnalyticsEvent.SHARE, params);
        ShareDialogFragment fragment = ShareDialogFragment.newBookInstance(false);
        decode("").intern();
        // commitAllowingStateLoss does not throw if the transaction is committed after the
        // activity state was saved; the added dialog can be dropped if that state is later
        // restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, decode("").intern())
                .commitAllowingStateLoss();
    }

    /**
     * Flips the in-memory flag first, then updates the icon and saves the new value through
     * BookRepository, so the screen and the store agree before the account check runs.
     */
    private void onFavoriteClicked(View view) {
        boolean isFavorited = !book.isFavorited();
        book.setFavorited(isFavorited);
        updateFavoriteIcon(isFavorited);
        BookRepository.getInstance(this).setFavorite(book.getIsbn(), isFavorited);
        // The account check receives a FavoriteUpdateCallback that holds the new value; the true
        // argument is passed to checkPremiumAccess unchanged.
        AccountManager.getInstance(this).checkPremiumAccess(new FavoriteUpdateCallback(this, isFavorited), true);
        // Only adding a favorite is logged and confirmed with a snackbar; removing one updates the
        // icon and store silently.
        if (isFavorited) {
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            Analytics.getInstance().logEvent(this, AnalyticsEvent.FAVORITED_BOOK, params);
            showSnackbar(anchorView, R.string.added_to_favorites);
        }
    }

    /**
     * Shows the first tooltip only while no content has been opened from this screen. The listener
     * is cleared only after a show, so while launchedActivity is true later ready calls keep
     * arriving and are ignored.
     */
    private void onAdapterReady() {
        if (!launchedActivity) {
            new BookDetailTooltip().show(this);
            adapter.setReadyListener(null);
        }
    }

    /**
     * Builds a support report intent whose subject is the given text, which is the URL passed in
     * by showErrorDialog. When no app can handle it, a short toast replaces the launch; the dialog
     * and which arguments are not read.
     */
    private void openUrl(String subject, DialogInterface dialog, int which) {
        Intent intent = SupportUtils.createReportIntent(this, subject);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.no_email_app_installed, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Handles the two overflow menu items: curation feedback logs an event and opens a link, and
     * report problem opens an email report.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_curation_feedback) {
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.BOOK_TITLE, book.getTitle());
            Analytics.getInstance()
                    .logEvent(this, AnalyticsEvent.TAPPED_CURATION_FEEDBACK, params);
            decode("").intern();
            LinkOpener.open(this, decode("").intern());
            return true;
        } else if (itemId == R.id.action_problem) {
            decode("").intern();
            // The report subject is a fixed prefix followed by the book title. If resolveActivity
            // finds no handler, a snackbar is shown, so startActivity cannot fail with
            // ActivityNotFoundException.
            Intent intent = SupportUtils.createReportIntent(this, decode("").intern() + book.getTitle());
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showSnackbar(anchorView, R.string.no_email_app_installed);
            }
            return true;
        }
        // Returning false for other item ids tells the popup the click was not handled here.
        return false;

    }

    /**
     * Receives the outcome of a paywall screen. The tag is compared with ShotType codes in order
     * and the first match wins. For that tag, RESULT_PURCHASED opens the matching content and
     * RESULT_FAILED shows a snackbar. Any other result value, or a tag that matches no branch,
     * does nothing.
     */
    @Override
    public void onPaywallResult(int tag, int result) {
        decode("").intern();
        // This text is computed once and shown in the snackbar of every failed branch below.
        String string = decode("").intern();
        // For example, a tag equal to LISTEN_AUDIO_BOOK's code with RESULT_PURCHASED lands here:
        // the ad is dropped, and the book's audiobook or long-version URL decides the next step.
        if (tag == ShotType.LISTEN_AUDIO_BOOK.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                // Clearing the ad before opening means openAudioSummary and openTextShot go
                // straight to their content even past the view-count limit, so a buyer does not
                // see an interstitial.
                interstitialAd = null;
                String urlLongIdea = book.getAudiobookOrLongVersionUrl();
                // A null URL or one made only of spaces counts as missing. The screen then opens
                // an external link built from a prefix, the book title and a suffix, instead of
                // the in-app audio summary.
                if (urlLongIdea == null || urlLongIdea.trim().isEmpty()) {
                    decode("").intern();
                    String prefix = decode("").intern();
                    String title = book.getTitle();
                    decode("").intern();
                    LinkOpener.open(this, prefix + title + decode("").intern());
                } else {
                    decode("").intern();
                    openAudioSummary(book.getIsbn(), decode("").intern());
                }
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_HINDI_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_SPANISH_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_ARABIC_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_FRENCH_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_PORTUGUESE_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_CHINESE_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_RUSSIAN_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_BENGALI_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_URDU_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_PERSIAN_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_TURKISH_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_GERMAN_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_TAMIL_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_JAPANESE_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_KOREAN_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_ITALIAN_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_THAI_LONGER_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_HINDI_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_SPANISH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_ARABIC_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_PORTUGUESE_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_FRENCH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_GERMAN_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_ITALIAN_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_SWEDISH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_JAPANESE_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_UKRAINIAN_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_POLISH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_FINNISH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_KOREAN_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_DUTCH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_TURKISH_TEXT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openTextShot(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_EPUB.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                ShotDownloader.openEpubShot(this, book);
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_EBOOK.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                ShotDownloader.openLongTextShot(this, book);
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_AUDIOVISUAL_BOOK.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_VIDEO_PLAYLIST.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                openVideoPlaylist(book.getVideoPlaylistUrl());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_HINDI_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_SPANISH_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_PORTUGUESE_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_FRENCH_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_ARABIC_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_CHINESE_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_RUSSIAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_BENGALI_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_URDU_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_PERSIAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_MACHINE_GENERATED_AUDIOBOOK.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_FULL_AUDIOBOOK.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_TELUGU_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_INDONESIAN_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_TELUGU_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_INDONESIAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_JAPANESE_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_GERMAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_TURKISH_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_TAMIL_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_KOREAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_THAI_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.WATCH_ITALIAN_VIDEO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openVideoSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == 1407 && result == 1378) {
            ShotDownloader.openEpubShot(this, book);
        } else if (tag == ShotType.READ_DESKTOP.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                shareBook();
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.READ_SKETCHNOTE.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                openVisualNotes();
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_AUDIO_PLAYLIST.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                openAudioPlaylist();
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        } else if (tag == ShotType.LISTEN_PREMIUM_AUDIO.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                decode("").intern();
                openAudioSummary(book.getIsbn(), decode("").intern());
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(anchorView, string);
            }
        }
    }

    /**
     * Builds an error dialog that can't be dismissed by tapping outside or pressing back, so the
     * user has to choose a button. Close just dismisses.
     */
    @Override
    public void showErrorDialog(int messageId, final String url) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.dialog_title_error))
                .setMessage(getString(messageId))
                .setPositiveButton(getString(R.string.close), null);
        // The report button is added only when a non-blank URL was given, and its click passes
        // that URL to openUrl as the report subject.
        if (!StringUtils.isBlank(url)) {
            builder.setNegativeButton(getString(R.string.report), (dialog, which) -> openUrl(url, dialog, which));
        }
        builder.show();
    }

    /**
     * Turns the visible header height into the app bar background alpha, fading from transparent
     * to the theme's background color as the header scrolls up.
     */
    @Override
    public void onHeaderVisibilityChanged(int visibleHeaderHeight) {
        TypedValue typedValue = new TypedValue();
        // Resolves colorBackground from the theme through a TypedArray; the array is recycled
        // right after the read, and the 0 default is used if the attribute is missing.
        TypedArray a = obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorBackground});
        int colorBackground = a.getColor(0, 0);
        a.recycle();

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        // The scroll range is measured only while the -1 sentinel is set. It uses the bottom of
        // the last child currently laid out, so the list must already have children when this
        // runs.
        if (scrollRange == -1) {
            int containerHeight = findViewById(R.id.container).getHeight();
            int listLength = listView.getChildAt(listView.getChildCount() - 1)
                    .getBottom();
            // When the list fits inside the container there is nothing to scroll, so the bar is
            // made fully opaque and the method returns without caching, which means the next call
            // measures again.
            if (listLength <= containerHeight) {
                appBarLayout.setBackgroundColor(colorBackground);
                return;
            } else {
                // For example, a container 1000 px tall, a list ending at 1600 and a 400 px header
                // give min(600, 400) = 400, so the fade cannot take longer than the header is
                // tall.
                scrollRange = Math.min(listLength - containerHeight, listView.getHeaderHeight());
            }
        }

        // With a 100 px toolbar and a range of 400, a visible height of 250 gives 150 / 300 = 0.5.
        // These are doubles, so a range equal to the toolbar height gives an infinity or NaN
        // rather than an exception.
        double fadeRatio = (double) (visibleHeaderHeight - toolbar.getHeight()) / (double) (scrollRange - toolbar.getHeight());
        double clampedRatio = Math.max(0.0, fadeRatio);
        // The ratio is clamped to 0..1 before scaling, so 0.5 gives alpha 127, a visible height
        // below the toolbar height gives 0, and one above the range gives 255. A NaN ratio
        // survives both clamps and is cast to 0.
        int alpha = (int) (Math.min(1.0, clampedRatio) * 255);
        appBarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(colorBackground, alpha));
    }

    /**
     * Both view getters forward to the adapter, so they need setupAdapter to have run first.
     */
    public View getFooterView() {
        return adapter.getFooterView();
    }

    public View getFinishedButtonView() {
        return adapter.getFinishedButtonView();
    }

    public View getAnchorView() {
        return anchorView;
    }

    /**
     * Logs the system back press before the default handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onBackPressed();
    }

    /**
     * Open tooltips are dismissed before the configuration is applied. The adapter is then
     * rebuilt, so the list rows are inflated again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BookDetailSecondaryTooltip.dismiss();
        BookDetailTooltip.dismiss();
        super.onConfigurationChanged(newConfig);
        setupAdapter();
    }

    /**
     * The screen is built in a fixed order: record the window's UI visibility, inflate the layout,
     * set up the parallax header and its listener, then start loading the book. The favorite
     * button is looked up before loadBook, ready for the update callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onCreate(savedInstanceState);

        // Captured before setContentView, while the decor view still has its flags as they were
        // when the screen opened.
        originalUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        setContentView(R.layout.activity_book_detail);
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);

        anchorView = findViewById(R.id.container);
        listView = (ParallaxListView) findViewById(R.id.list_view);
        // The header is inflated with no parent and added to the list as its header row. The list
        // moves its image for the parallax effect with a zoom ratio of 1.0.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.parallax_header, null);
        headerImage = (ImageView) headerView.findViewById(R.id.header_image);
        listView.setZoomRatio(1.0);
        listView.setParallaxImageView(headerImage);
        listView.addHeaderView(headerView);
        decode("").intern();
        setTitle(decode("").intern());
        // From here on, the list's header scrolling drives onHeaderVisibilityChanged.
        listView.setOnHeaderVisibilityChangedListener(this);
        favoriteButton = (MaterialButton) toolbar.findViewById(R.id.btn_favorite);

        // A non-null saved state tells LoadBookTask that this screen is being recreated rather
        // than freshly opened.
        loadBook(savedInstanceState != null);
    }

    /**
     * Cleanup runs only when the activity is really finishing, not when it is destroyed for a
     * configuration change.
     */
    @Override
    protected void onDestroy() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onDestroy();
        if (isFinishing()) {
            GalleLio.clear();
            // The ShotStack pop is tied to a loaded book: a screen whose task never delivered one
            // leaves the stack unchanged.
            if (book != null) {
                ShotStack.getInstance()
                        .pop();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onPause();
    }

    /**
     * On each resume the interstitial is refreshed: with ad consent, the account check loads a new
     * ad for unsubscribed users and clears it for subscribers or on error. Without consent, any
     * held ad is dropped.
     */
    @Override
    protected void onResume() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(3, logTag, decode("").intern());
        super.onResume();
        if (ConsentManager.getInstance(this).canRequestAds()) {
            AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                @Override
                public void onUnsubscribed() {
                    // The load is asynchronous. The field is filled only in onAdLoaded, so until
                    // then the open methods see null and open content directly.
                    InterstitialAd.load(BookDetailActivity.this,
                            BookDetailActivity.this.getString(R.string.interstitial_full_screen), new AdRequest.Builder().build(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    BookDetailActivity.this.interstitialAd = ad;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                }
                            });
                }

                @Override
                public void onSubscribed(String productId) {
                    interstitialAd = null;
                }

                @Override
                public void onError() {
                    interstitialAd = null;
                }
            }, true);
        } else {
            interstitialAd = null;
        }
        // Coming back after opening content shows the secondary tooltip on every such resume,
        // since the flag is never reset to false in this class.
        if (launchedActivity) {
            new BookDetailSecondaryTooltip().show(this);
        }
    }

    /**
     * Both playlist openers mark that content was launched, then open the URL through LinkOpener;
     * openAudioPlaylist reads its URL from the book.
     */
    public void openAudioPlaylist() {
        launchedActivity = true;
        LinkOpener.open(this, book.getAudioPlaylistUrl());
    }

    public void openVideoPlaylist(String url) {
        launchedActivity = true;
        LinkOpener.open(this, url);
    }

    /**
     * Once the stored audio view count is above 8 and an ad is loaded, the ad is shown first.
     * Dismissing it clears the field and calls this method again, which then takes the no-ad path,
     * so the recursion stops after one level.
     */
    public void openAudioSummary(String isbn, String tag) {
        // For example, with counts 0 through 8 the summary opens directly; at 9 or more, an ad
        // plays first whenever one is loaded.
        if (PrefsStore.getInstance(this).getAudioSummaryViewCount() > 8) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        openAudioSummary(isbn, tag);
                    }
                });
                interstitialAd.show(this);
            } else {
                // Each direct open adds one to the stored count before starting
                // AudioSummaryActivity, with the tag passed as an intent extra; the isbn argument
                // is not used on this path.
                launchedActivity = true;
                PrefsStore.getInstance(this).incrementAudioSummaryViewCount();
                Intent intent = new Intent(this, AudioSummaryActivity.class);
                decode("").intern();
                intent.putExtra(decode("").intern(), tag);
                startActivity(intent);
            }
        } else {
            launchedActivity = true;
            PrefsStore.getInstance(this).incrementAudioSummaryViewCount();
            Intent intent = new Intent(this, AudioSummaryActivity.class);
            decode("").intern();
            intent.putExtra(decode("").intern(), tag);
            startActivity(intent);
        }
    }

    public void openVisualNotes() {
        launchedActivity = true;
        LinkOpener.open(this, book.getVisualNotesUrl());
    }

    /**
     * Gates text opens the same way as audio: above a stored text count of 8, a loaded ad is shown
     * and its dismissal calls this method again with the ad cleared. This method reads the text
     * count but does not change it.
     */
    public void openTextShot(String isbn, String tag) {
        if (PrefsStore.getInstance(this).getTextSummaryViewCount() > 8) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        openTextShot(isbn, tag);
                    }
                });
                interstitialAd.show(this);
            } else {
                launchedActivity = true;
                // TextShotOpener gets the whole book plus the tag, and the tag selects which text
                // is opened.
                TextShotOpener.openTextShotByType(this, book, tag);
            }
        } else {
            launchedActivity = true;
            TextShotOpener.openTextShotByType(this, book, tag);
        }
    }

    /**
     * Opens VideoSummaryActivity with the tag as an extra and no ad gate, then records an
     * analytics event whose name is a prefix followed by the tag, with the book title as its item
     * name.
     */
    public void openVideoSummary(String isbn, String tag) {
        launchedActivity = true;
        Intent intent = new Intent(this, VideoSummaryActivity.class);
        decode("").intern();
        intent.putExtra(decode("").intern(), tag);
        startActivity(intent);

        Map<AnalyticsParam, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        Analytics analytics = Analytics.getInstance();
        decode("").intern();
        analytics.recordEvent(this, decode("").intern() + tag, stringObjectMap);
    }

    /**
     * Builds a share intent with a subject made from the book title plus a suffix. The body is the
     * share string with the book's summary URL inserted and parsed from HTML, and that same
     * Spanned is put under two extras.
     */
    public void shareBook() {
        String title = book.getTitle();
        decode("").intern();
        String s = title + decode("").intern();
        Spanned share = Html.fromHtml(getString(R.string.share, book.getHtmlSummaryURL()));
        decode("").intern();
        String action = decode("").intern();
        Intent intent = new Intent(action);
        decode("").intern();
        intent.setData(Uri.parse(decode("").intern()));
        decode("").intern();
        intent.putExtra(decode("").intern(), s);
        decode("").intern();
        intent.putExtra(decode("").intern(), share);
        decode("").intern();
        intent.putExtra(decode("").intern(), share);
        // NEW_TASK starts the receiving app in its own task rather than on top of this screen's
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the intent, a snackbar explains this and startActivity is not
        // called.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showSnackbar(anchorView, R.string.no_email_app_installed);
        }
    }

    // Reached by LoadBookTask once the book is loaded.
    static void setBook(BookDetailActivity a, Book book) { a.book = book; }
    /**
     * Bridge methods for LoadBookTask: read the book, the snackbar anchor and the header image, so
     * the task can show the cover and messages.
     */
    static Book getBook(BookDetailActivity a) { return a.book; }
    static View getRootView(BookDetailActivity a) { return a.anchorView; }
    static ImageView getCoverView(BookDetailActivity a) { return a.headerImage; }
    /**
     * Despite the name, this runs setupAdapter: it hides the progress bar and shows the book in
     * the list, so it must come after setBook.
     */
    static void updateTitleViews(BookDetailActivity a) { a.setupAdapter(); }
    /**
     * Wires the toolbar buttons; the handlers read the book, so this also belongs after setBook.
     */
    static void updateActionViews(BookDetailActivity a) { a.bindActions(); }
    /**
     * Changes only the star icon; the book's stored favorite state is left as it is.
     */
    static void setFavorited(BookDetailActivity a, boolean favorited) { a.updateFavoriteIcon(favorited); }
}
