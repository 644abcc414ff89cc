package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ConsentManager;
import app.account.CrashReporter;
import app.account.ImageLoaderHelper;
import app.account.LinkOpener;
import app.account.NetworkUtils;
import app.account.Placeholder;
import app.account.PlayerDataSources;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.onboarding.TextSummaryTooltip;
import app.onboarding.TooltipDispatcher;
import app.ui.InterstitialDialogFragment;
import app.ui.ShareDialogFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.LastBook;
import com.evlevo.android.objectmodel.StringCleaner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.xml.sax.XMLReader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import net.dankito.readability4j.Article;
import net.dankito.readability4j.extended.Readability4JExtended;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TextSummaryActivity extends BaseActivity implements Html.ImageGetter, DialogInterface.OnDismissListener {

    /**
     * Position of the next entry in imageUrls that getDrawable hands out; setHtmlContent resets it
     * to 0 before each image-aware render, so the nth image tag pairs with the nth collected URL.
     * Being static, it is shared by every instance of the activity.
     */
    private static int imageIndex;
    /**
     * Image sources in document order, one entry per image tag, filled by ListTagHandler during
     * the first render pass; entries may be null when no source could be read. Cleared before each
     * pass and replaced with a new list in onCreate.
     */
    private static List<String> imageUrls;
    private static int savedScrollPosition;
    private TextView textView;
    private TextView titleView;
    private NestedScrollView scrollView;
    private WebView webView;
    private LinearProgressIndicator loadingIndicator;
    /**
     * Language of the text, from the intent; onCreate finishes the activity when it is blank, so
     * later code relies on it being non-null.
     */
    private String languageCode;
    private Book book;
    /**
     * URL of the book's own text; it names the download file even while a linked page is on
     * screen.
     */
    private String sourceUrl;
    /**
     * Optional text to scroll to on first display; also the fallback value of currentVisibleText.
     */
    private String highlightText;
    private ImageView coverImage;
    private ActionMenuItemView downloadItem;
    private ActionMenuItemView removeDownloadItem;
    /**
     * Replaced by a new task on every navigation, because an AsyncTask can run only once;
     * onDestroy cancels whichever task is current.
     */
    private TextSummaryActivity.LoadTextTask loadTask;
    /**
     * When true, the first page is read from the downloaded file instead of the network and
     * onCreate defers starting the load until the premium check; saveFile sets it after a download
     * succeeds.
     */
    private boolean offlineMode;
    /**
     * Raw page text of the latest load, reset to null at the start of each background run; the
     * download action refuses while it is null, and saveFile writes it to disk.
     */
    private String fileContent;
    /**
     * Set on the first successful render; the reading-time analytics in onPause and the share
     * alert only act once it is non-null.
     */
    private Calendar startTime;
    /**
     * Text size in sp, kept within 10 to 40 by setTextSizeSp and persisted in onPause.
     */
    private int textSize;
    /**
     * When non-null, shown on the way out in place of the interstitial; each path that turns ads
     * off clears it.
     */
    private InterstitialDialogFragment overlayFragment;
    /**
     * Loaded only for non-premium users; when set, leaving the text shows it, and dismissing it
     * finishes the activity.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * The bottom entry is the book's own text and the top entry is the page on screen;
     * LoadTextTask reads the top entry when it is constructed, so the stack must not be empty at
     * that moment.
     */
    private final Stack<HistoryEntry> navigationStack = new Stack<>();

    /**
     * The static pass-throughs from here on give helper classes such as TextSummaryUpdater access
     * to the activity's private fields and methods, and add no logic of their own.
     */
    static void accessSaveFile(TextSummaryActivity activity) {
        activity.saveFile();
    }

    static void accessShowPurchaseDialog(TextSummaryActivity activity) {
        activity.showPurchaseDialog();
    }

    static void accessStripUrlUnderlines(TextSummaryActivity activity, TextView view) {
        activity.stripUrlUnderlines(view);
    }

    static List getImageUrls() {
        return imageUrls;
    }

    static int getSavedScrollPosition() {
        return savedScrollPosition;
    }

    static Placeholder getPlaceholder() {
        return null;
    }

    static void setImageIndex(int index) {
        imageIndex = index;
    }

    static void setSavedScrollPosition(int position) {
        savedScrollPosition = position;
    }

    static LoadTextTask getLoadTask(TextSummaryActivity activity) {
        return activity.loadTask;
    }

    static ActionMenuItemView getRemoveDownloadItem(TextSummaryActivity activity) {
        return activity.removeDownloadItem;
    }

    static ActionMenuItemView getDownloadItem(TextSummaryActivity activity) {
        return activity.downloadItem;
    }

    static LinearProgressIndicator getLoadingIndicator(TextSummaryActivity activity) {
        return activity.loadingIndicator;
    }

    static InterstitialAd getInterstitialAd(TextSummaryActivity activity) {
        return activity.interstitialAd;
    }

    static boolean isOfflineMode(TextSummaryActivity activity) {
        return activity.offlineMode;
    }

    static Book getBook(TextSummaryActivity activity) {
        return activity.book;
    }

    static String getSourceUrl(TextSummaryActivity activity) {
        return activity.sourceUrl;
    }

    static String getLanguageCode(TextSummaryActivity activity) {
        return activity.languageCode;
    }

    static TextView getTextView(TextSummaryActivity activity) {
        return activity.textView;
    }

    static String getFileContent(TextSummaryActivity activity) {
        return activity.fileContent;
    }

    static NestedScrollView getScrollView(TextSummaryActivity activity) {
        return activity.scrollView;
    }

    static Calendar getStartTime(TextSummaryActivity activity) {
        return activity.startTime;
    }

    static TextView getTitleView(TextSummaryActivity activity) {
        return activity.titleView;
    }

    static AdView getBannerAd(TextSummaryActivity activity) {
        return activity.bannerAd;
    }

    static WebView getWebView(TextSummaryActivity activity) {
        return activity.webView;
    }

    static Stack getNavigationStack(TextSummaryActivity activity) {
        return activity.navigationStack;
    }

    static void setOverlayFragment(TextSummaryActivity activity, InterstitialDialogFragment fragment) {
        activity.overlayFragment = fragment;
    }

    static void setInterstitialAd(TextSummaryActivity activity, InterstitialAd ad) {
        activity.interstitialAd = ad;
    }

    static void setFileContent(TextSummaryActivity activity, String content) {
        activity.fileContent = content;
    }

    static void setStartTime(TextSummaryActivity activity, Calendar calendar) {
        activity.startTime = calendar;
    }

    static void accessMarkShareDismissed(TextSummaryActivity activity) {
        activity.markShareDismissed();
    }

    static int accessComputeResumePosition(TextSummaryActivity activity) {
        return activity.computeResumePosition();
    }

    static void accessLinkifyUrls(TextSummaryActivity activity, TextView view) {
        activity.linkifyUrls(view);
    }

    // Reverses the obfuscation of string constants
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        // Each character gets one of four transforms chosen by its index modulo 4; the fourth is a
        // bitwise complement.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x27b3d));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56adf728));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x789dafc7));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Persists the opt-out flag that shouldShowShareAlert checks first, so the share alert stays
     * hidden from then on, and records the tap.
     */
    private void markShareDismissed() {
        PrefsStore.getInstance(this).markGiftDontShowAgain();
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_DONT_SHOW_SHARE_AFTER_TEXT_SUMMARY);
    }

    /**
     * Custom callback for text selection: onCreateActionMode returns true to keep the selection
     * bar, onPrepareActionMode returns false to report that the menu is unchanged, and only the
     * system share-text item is handled here.
     */
    class ActionModeCallback implements ActionMode.Callback {
        // Reverses the obfuscation of string constants
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x2c702));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x56ca0f8c));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xdf395218));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == android.R.id.shareText) {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.TAPPED_SHARE_QUOTE, params);

                // The selection start exceeds the end when the user drags backwards, so min and
                // max order the bounds; for example, start 40 and end 12 give substring(12, 40).
                int startSelection = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
                int endSelection = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
                String selectedText = textView.getText().toString().substring(startSelection, endSelection);
                ShareDialogFragment fragment = ShareDialogFragment.newQuoteInstance(selectedText, false);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                decode("").intern();
                // The share dialog is added by tag without a container view, so it shows as a
                // dialog.
                ft.add(fragment, decode("").intern()).commit();

                // Closes the selection bar once the quote has been handed to the dialog; returning
                // true marks the click as consumed.
                mode.finish();
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * Uses the same buildCacheFileName result as saveFile and readCachedText, so all three address
     * one file; repository and menu are only updated when the delete succeeds, so a missing file
     * changes nothing.
     */
    private void deleteDownload() {
        File file = new File(PlayerDataSources.getDownloadDirectory(TextSummaryActivity.this), buildCacheFileName(sourceUrl, languageCode));
        if (file.delete()) {
            BookRepository.getInstance(this).updateDownloaded(book, false, languageCode);
            // The remote download record and the account's downloaded-book entry are cleared only
            // when no downloaded shots remain for the book.
            if (book.getDownloadedShotCount() == 0) {
                BookRepository.getInstance(this).clearRemoteDownload(book.getIsbn());
                AccountManager.getInstance(TextSummaryActivity.this).writeDownloadedBook(book.getIsbn(), book.getTitle(), false);
            }
            removeDownloadItem.setVisibility(View.GONE);
            downloadItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Branches on which paywall returned. Offline reading: a purchase drops ads and starts the
     * pending load, and anything else shows the purchase dialog again. Gift opt-out: a purchase
     * also sets the opt-out, and the exit flow always continues. Remove ads: the screen stays
     * open. Any other type: a purchase finishes the activity with result code 1378.
     */
    @Override
    public void onPaywallResult(int shotType, int result) {
        if (shotType == ShotType.TEXT_READ_OFFLINE.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                if (bannerAd != null) {
                    this.bannerAd.setVisibility(View.GONE);
                    if (scrollView != null) {
                        // Once the banner is hidden, the scroll view's padding is reset to zero.
                        scrollView.setPadding(0, 0, 0, 0);
                    }
                }
                interstitialAd = null;
                overlayFragment = null;

                // In offline mode onCreate created this task without starting it, so the purchase
                // is what starts the first load.
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                showPurchaseDialog();
            }
        } else {
            int dontShowGiftCode = ShotType.TEXT_DONT_SHOW_GIFT.getCode();
            decode("").intern();
            String errorMessage = decode("").intern();
            if (shotType == dontShowGiftCode) {
                if (result == PurchaseActivity.RESULT_PURCHASED) {
                    markShareDismissed();
                    if (bannerAd != null) {
                        this.bannerAd.setVisibility(View.GONE);
                        if (scrollView != null) {
                            scrollView.setPadding(0, 0, 0, 0);
                        }
                    }
                    interstitialAd = null;
                    overlayFragment = null;
                } else if (result == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(findViewById(R.id.root), errorMessage);
                }
                // The gift paywall is reached while leaving, so every result continues the exit
                // through the overlay, the interstitial or finish.
                showOverlayOrFinish();
            } else if (shotType == ShotType.REMOVE_ADS.getCode()) {
                // The overlay is dismissed whatever the result, so the user returns to the text.
                if (overlayFragment != null) {
                    this.overlayFragment.dismiss();
                }

                if (result == PurchaseActivity.RESULT_PURCHASED) {
                    if (bannerAd != null) {
                        this.bannerAd.setVisibility(View.GONE);
                    }
                    interstitialAd = null;
                } else if (result == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(findViewById(R.id.root), errorMessage);
                }
            } else {
                if (result == PurchaseActivity.RESULT_PURCHASED) {
                    if (bannerAd != null) {
                        this.bannerAd.setVisibility(View.GONE);
                        if (scrollView != null) {
                            scrollView.setPadding(0, 0, 0, 0);
                        }
                    }
                    interstitialAd = null;
                    overlayFragment = null;
                    // Result code 1378 goes back to the calling activity before this one closes.
                    setResult(1378);
                    finish();
                } else if (result == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(findViewById(R.id.root), errorMessage);
                }
            }
        }
    }

    @Override
    protected void loadOfferings() {
        // Starts a fresh load of the top stack entry; a new task is needed because a finished one
        // cannot run again.
        loadTask = new TextSummaryActivity.LoadTextTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_summary);
        MaterialToolbar toolbar = findViewById(R.id.top_app_bar);

        // The toolbar's navigation icon takes the same path as the back button, including popping
        // linked pages.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        this.textView = findViewById(R.id.text);
        this.loadingIndicator = findViewById(R.id.loadingIndicator);
        this.titleView = findViewById(R.id.title);
        this.webView = findViewById(R.id.webView);
        // When the layout has a WebView, JavaScript is enabled and every link loads inside the
        // view; fetchFromNetwork also loads the page URL into it.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

        this.book = ShotStack.getInstance().getTopBook();
        decode("").intern();
        languageCode = getIntent().getStringExtra(decode("").intern());
        // Finishing and returning here skips the rest of setup, so code below and in the tasks can
        // assume book and languageCode are non-null.
        if (this.book == null || StringUtils.isBlank(languageCode)) {
            finish();
            return;
        }
        decode("").intern();
        String crashKey = decode("").intern();
        decode("").intern();
        CrashReporter.setCustomKey2(crashKey, decode("").intern());
        String isbn = book.getIsbn();
        decode("").intern();
        CrashReporter.setCustomKey2(decode("").intern(), isbn);
        decode("").intern();
        CrashReporter.setCustomKey2(decode("").intern(), languageCode);

        decode("").intern();
        sourceUrl = getIntent().getStringExtra(decode("").intern());
        decode("").intern();
        highlightText = getIntent().getStringExtra(decode("").intern());
        decode("").intern();
        offlineMode = getIntent().getBooleanExtra(decode("").intern(), false);
        textView.setCustomSelectionActionModeCallback(new ActionModeCallback());

        decode("").intern();
        String baseLanguage = decode("").intern();
        boolean autoLinks = false;
        // Links on the first page are clickable only when the language equals baseLanguage and the
        // book's toggle-links flag is set.
        if (languageCode.equalsIgnoreCase(baseLanguage) && book.isToggleLinks()) {
            autoLinks = true;
        }
        decode("").intern();
        // The go-to-text button appears only for source URLs containing a given marker; its click
        // appends a suffix unless the URL already ends with it, adds one more parameter, and opens
        // the result through openInternalUrl.
        if (sourceUrl.toLowerCase().contains(decode("").intern())) {
            findViewById(R.id.gotoTextUrl).setVisibility(View.VISIBLE);
            findViewById(R.id.gotoTextSeparator).setVisibility(View.VISIBLE);
            findViewById(R.id.gotoTextUrl).setOnClickListener(view -> {
                decode("").intern();
                String suffix = decode("").intern();
                String url = sourceUrl.endsWith(suffix) ? sourceUrl : sourceUrl + suffix;
                decode("").intern();
                openInternalUrl(url + decode("").intern());
            });
        } else {
            findViewById(R.id.gotoTextUrl).setVisibility(View.GONE);
            findViewById(R.id.gotoTextSeparator).setVisibility(View.GONE);
        }

        // Must come before any LoadTextTask is constructed, because the constructor peeks the
        // stack and Stack.peek throws EmptyStackException on an empty stack.
        navigationStack.push(new TextSummaryActivity.HistoryEntry(sourceUrl, autoLinks));

        this.scrollView = findViewById(R.id.scrollView);
        // Restores the saved size; setTextSizeSp ignores a stored value outside 10 to 40.
        setTextSizeSp(PrefsStore.getInstance(TextSummaryActivity.this).getTextSummaryFontSize());
        // The image state is static, so it is reset for each new activity instead of carrying over
        // from an earlier one.
        TextSummaryActivity.imageIndex = 0;
        TextSummaryActivity.savedScrollPosition = 0;
        imageUrls = new LinkedList<>();

        this.downloadItem = toolbar.findViewById(R.id.downloadItem);
        this.removeDownloadItem = toolbar.findViewById(R.id.removeDownloadItem);
        View pdfItem = toolbar.findViewById(R.id.pdfItem);
        // The PDF item is kept only for the base language with a non-blank PDF URL, and the TTS
        // item only for the base language.
        if (!baseLanguage.equalsIgnoreCase(languageCode) || StringUtils.isBlank(book.getPdfUrl())) {
            pdfItem.setVisibility(View.GONE);
        }
        View ttsItem = toolbar.findViewById(R.id.ttsItem);
        if (!baseLanguage.equalsIgnoreCase(languageCode)) {
            ttsItem.setVisibility(View.GONE);
        }
        // Exactly one of the day and night toggles is shown, according to the current night-mode
        // bits; an undefined mode leaves both as the layout has them.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                toolbar.findViewById(R.id.day).setVisibility(View.GONE);
                toolbar.findViewById(R.id.night).setVisibility(View.VISIBLE);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                toolbar.findViewById(R.id.day).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.night).setVisibility(View.GONE);
                break;
            default:
                break;
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // The task is always created so that the paywall, subscription and delete handlers can
        // start it later; it starts here only when not in offline mode.
        this.loadTask = new TextSummaryActivity.LoadTextTask();
        if (!offlineMode) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        bannerAd = findViewById(R.id.adView);
        // Non-premium users get a banner when consent allows ads, an interstitial once more than 8
        // text views are counted (a count of 9 loads one, 8 does not), and, in offline mode, the
        // purchase dialog instead of the deferred load.
        AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                if (ConsentManager.getInstance(TextSummaryActivity.this).canRequestAds()) {
                    AdRequest adRequest = new AdRequest.Builder().build();

                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.VISIBLE);
                        bannerAd.loadAd(adRequest);
                    }
                }

                long textViewCount = PrefsStore.getInstance(TextSummaryActivity.this).getTextSummaryViewCount();
                interstitialAd = null;
                overlayFragment = null;

                if (textViewCount > 8 && ConsentManager.getInstance(TextSummaryActivity.this).canRequestAds()) {
                    InterstitialAd.load(TextSummaryActivity.this, TextSummaryActivity.this.getString(R.string.app_interstitial_id),
                            new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            // The loaded ad is stored for the exit path; a failed load leaves
                            // interstitialAd null, so leaving falls through to finish or normal
                            // back.
                            interstitialAd = interstitial;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // The interstitial is only shown while leaving, so its
                                    // dismissal ends the activity.
                                    interstitialAd = null;
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    });
                }

                if (offlineMode) {
                    showPurchaseDialog();
                }
            }

            @Override
            public void onSubscribed(String sku) {
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.GONE);
                }
                interstitialAd = null;
                overlayFragment = null;

                if (offlineMode) {
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onError() {
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.GONE);

                    if (scrollView != null) {
                        scrollView.setPadding(0, 0, 0, 0);
                    }
                }
                overlayFragment = null;
                interstitialAd = null;
            }
        }, true);

        this.coverImage = findViewById(R.id.cover);
        // The cover image loaded here is later read by onShareClicked as the bitmap for the share
        // dialog.
        ImageLoaderHelper.getInstance(this).displayImage(book.getCoverImageUrl(), coverImage);
        findViewById(R.id.share).setOnClickListener(view -> onShareClicked(view));

        // Tries to show an onboarding tooltip 100 ms after setup.
        new Handler().postDelayed(this::startRatingPrompt, 100);
    }

    private void startRatingPrompt() {
        TooltipDispatcher dispatcher = new TooltipDispatcher();
        dispatcher.tryShow(this);
    }

    private void onShareClicked(View view) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.TAPPED_SHARE_TEXT_SHOT, params);

        decode("").intern();
        // autoLink is true only for the base language and a source URL containing a given marker,
        // and it is passed to the text-shot share dialog.
        boolean autoLink = languageCode.equalsIgnoreCase(decode("").intern());
        if (autoLink) {
            decode("").intern();
            autoLink = sourceUrl.contains(decode("").intern());
        }

        Bitmap top = null;
        // Without a cover drawable, ShotStack receives a null bitmap.
        if (coverImage.getDrawable() != null) {
            top = ((BitmapDrawable) coverImage.getDrawable()).getBitmap();
        }
        ShotStack.getInstance().setTopBitmap(top);

        ShareDialogFragment fragment = ShareDialogFragment.newTextShotInstance(autoLink);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        decode("").intern();
        ft.add(fragment, decode("").intern()).commit();
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html.fromHtml calls this once per image tag, in document order, so the static counter
        // picks the matching collected URL; for example, the third image tag gets imageUrls.get(2)
        // once setHtmlContent has reset the counter to 0.
        int imageIndex = TextSummaryActivity.imageIndex;
        TextSummaryActivity.imageIndex++;
        String url = imageUrls.get(imageIndex);

        // Returns an empty placeholder with zero bounds so the text lays out at once;
        // TextSummaryUpdater later adds the bitmap as level 1, resizes the bounds and re-sets the
        // text.
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = getResources().getDrawable(R.drawable.transparent);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, 0, 0);

        ImageLoaderConfiguration conf = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader loader = ImageLoader.getInstance();
        loader.init(conf);
        // Images are cached in memory and on disk; the completion listener receives the
        // placeholder, so the loaded bitmap lands in the drawable already inside the text.
        loader.loadImage(url, null, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(), new TextSummaryUpdater(this, d, url, imageIndex), null);
        return d;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only a ShareDialogFragment added under one specific tag gets finish as its dismiss
        // listener, so closing that dialog ends the activity.
        if (fragment instanceof ShareDialogFragment) {
            decode("").intern();
            if (decode("").intern().equals(fragment.getTag())) {
                ((ShareDialogFragment) fragment).setDismissListener(TextSummaryActivity.this::finish);
            }
        }
    }

    @Override
    public void onBackPressed() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());
        handleBackNavigation();
    }

    /**
     * On the book's own page this is the exit flow: the share alert may stop it, then the overlay,
     * the interstitial (whose dismissal finishes) or the normal back action closes the screen. On
     * a linked page it pops the stack and reloads the previous page from scratch.
     */
    private void handleBackNavigation() {
        if (navigationStack.size() == 1) {
            if (shouldShowShareAlert()) {
                return;
            }
            if (overlayFragment != null) {
                // The overlay is added only when not already added or visible, so repeated back
                // presses do not add it twice.
                if (!overlayFragment.isVisible() && !overlayFragment.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    decode("").intern();
                    ft.add(overlayFragment, decode("").intern()).commit();
                }
            } else {
                if (interstitialAd != null) {
                    interstitialAd.show(TextSummaryActivity.this);
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // Pages are not kept in memory, so the previous entry is fetched and parsed again by a
            // new task.
            navigationStack.pop();
            this.loadTask = new TextSummaryActivity.LoadTextTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any onboarding tooltip is dismissed before the new configuration is applied.
        TextSummaryTooltip.dismiss();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) interrupts the background thread, and onCancelled also cancels the
            // in-flight HTTP call.
            loadTask.cancel(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());
        // The resume point is stored only while the book's own text is on screen.
        if (navigationStack.size() == 1) {
            BookRepository.getInstance(this).saveResumePoint(book, currentVisibleText(), languageCode);
        }
        PrefsStore.getInstance(this).setTextSummaryFontSize(textSize);
        Calendar now = Calendar.getInstance();
        if (startTime != null) {
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            params.put(AnalyticsParam.SOURCE, sourceUrl);
            // Reading analytics: 75 seconds away from the end logs READ (at least 60) and LEFT;
            // 130 seconds at the end logs READ and FINISHED; 100 seconds at the end logs READ and
            // LEFT, since finishing needs at least 120.
            long seconds = (now.getTimeInMillis() - startTime.getTimeInMillis()) / 1000L;
            decode("").intern();
            String baseLanguage = decode("").intern();
            if (seconds >= 60L) {
                // For languages other than baseLanguage, the event name is the language template
                // filled with the cleaned language code and lowercased.
                String eventStr = languageCode.equalsIgnoreCase(baseLanguage) ? AnalyticsEvent.READ_TEXT.toString()
                        : String.format(AnalyticsEvent.READ_lang_TEXT.toString(), StringCleaner.clean(languageCode))
                        .toLowerCase();
                Analytics.getInstance().recordEvent(this, eventStr, params);
            }
            // The end counts as reached within 10 px of the content bottom; for example, a child
            // bottom of 5000 with height 1200 and scrollY 3795 leaves 5, which is at most 10.
            boolean reachedEnd = scrollView.getChildAt(0).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) <= 10;
            if (reachedEnd && seconds >= 120L) {
                String eventStr = languageCode.equalsIgnoreCase(baseLanguage) ? AnalyticsEvent.FINISHED_TEXT.toString()
                        : String.format(AnalyticsEvent.FINISHED_lang_TEXT.toString(), StringCleaner.clean(languageCode))
                        .toLowerCase();
                Analytics.getInstance().recordEvent(this, eventStr, params);
            } else {
                String eventStr = languageCode.equalsIgnoreCase(baseLanguage) ? AnalyticsEvent.LEFT_TEXT.toString()
                        : String.format(AnalyticsEvent.LEFT_lang_TEXT.toString(), StringCleaner.clean(languageCode))
                        .toLowerCase();
                Analytics.getInstance().recordEvent(this, eventStr, params);
            }
            // Unfinished reading records the book as last and in progress and, for subscribers,
            // adds a resume item flagged true; finished reading removes the resume entry, and
            // subscribers get the item flagged false.
            if (!reachedEnd) {
                LastBook.saveLastBook(book, languageCode);
                BookRepository.getInstance(this).addInProgress(book.getIsbn(), languageCode);
                AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                    @Override
                    public void onUnsubscribed() {
                    }

                    @Override
                    public void onSubscribed(String sku) {
                        AccountManager.getInstance(TextSummaryActivity.this)
                                .addResumeItem(book.getIsbn(), book.getTitle(), languageCode, true);
                    }

                    @Override
                    public void onError() {
                    }
                }, true);
            } else {
                BookRepository.getInstance(this).removeResume(book.getIsbn());
                AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                    @Override
                    public void onUnsubscribed() {
                    }

                    @Override
                    public void onSubscribed(String sku) {
                        AccountManager.getInstance(TextSummaryActivity.this)
                                .addResumeItem(book.getIsbn(), book.getTitle(), languageCode, false);
                    }

                    @Override
                    public void onError() {
                    }
                }, true);
            }
        }
        super.onPause();
    }

    private void onNavigationClick(View view) {
        handleBackNavigation();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.downloadItem:
                // Downloading needs text from a successful load and is ignored silently on linked
                // pages, so only the book's own text can be saved.
                if (fileContent == null) {
                    showSnackbar(findViewById(R.id.root), R.string.downloadUnavailable);
                    return true;
                } else if (navigationStack.size() > 1) {
                    return true;
                } else {
                    Map<AnalyticsParam, Object> params = new HashMap<>();
                    params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                    Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.TAPPED_TO_DOWNLOAD_TEXT, params);
                    // DownloadAccessCallback receives the premium result and decides what follows.
                    AccountManager.getInstance(this).checkPremiumAccess(new DownloadAccessCallback(this), false);
                    return true;
                }
            case R.id.removeDownloadItem:
                deleteDownload();
                return true;
            case R.id.affLinkItem:
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.BOOK_TITLE, book.getTitle());
                Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.TAPPED_TEXT_AFFILIATE_LINK, params);
                LinkOpener.open(this, book.getAltAffiliateUrls());
                return true;
            case R.id.ttsItem:
                params = new HashMap<>();
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.TAPPED_ON_TTS_FREE_SHOT, params);
                AccountManager.getInstance(this).checkPremiumAccess(new TtsAccessCallback(this), false);
                return true;
            case R.id.shotIssueItem:
                // The report intent is started only if some app can handle it; otherwise a
                // snackbar says no email support is available.
                Intent intent = SupportUtils.createReportIntent(TextSummaryActivity.this, SupportUtils.getReportTitle(languageCode, book.getTitle()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showSnackbar(findViewById(R.id.root), R.string.no_email_support);
                }
                return true;
            case R.id.pdfItem:
                AccountManager.getInstance(this).checkPremiumAccess(new PdfAccessCallback(this), false);
                return true;
            case R.id.textSizeDown:
                // Sizes change in steps of 2 sp, and setTextSizeSp drops steps outside 10 to 40;
                // at 40, pressing up asks for 42, which is ignored.
                setTextSizeSp(textSize - 2);
                return true;
            case R.id.textSizeUp:
                setTextSizeSp(textSize + 2);
                return true;
            case R.id.night:
            case R.id.day:
                // The resume point is saved first because AppCompatDelegate.setDefaultNightMode
                // recreates running activities, so the current position would otherwise be lost.
                BookRepository.getInstance(this).saveResumePoint(book, currentVisibleText(), languageCode);
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        // The chosen mode is persisted so it survives restarts.
                        PrefsStore.getInstance(TextSummaryActivity.this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        PrefsStore.getInstance(TextSummaryActivity.this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onResume() {
        decode("").intern();
        String logTag = decode("").intern();
        decode("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, decode("").intern());
        super.onResume();
    }

    private void onDownloadConfirmed(DialogInterface dialog, int which) {
        // Neutral button of the share alert: the premium check goes to DownloadConfirmedCallback,
        // and the dialog then closes.
        AccountManager.getInstance(this).checkPremiumAccess(new DownloadConfirmedCallback(this), false);
        dialog.dismiss();
    }

    private void onShareFriendConfirmed(DialogInterface dialog, int which) {
        Analytics.getInstance().logEvent(TextSummaryActivity.this, AnalyticsEvent.TAPPED_SHARE_WITH_FRIEND_TEXT_SUMMARY);
        // Opens the share-the-app dialog from the share alert's positive button.
        ShareDialogFragment fragment = ShareDialogFragment.newAppInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        decode("").intern();
        ft.add(fragment, decode("").intern()).commit();
        dialog.dismiss();
    }

    private void onLaterClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Choosing later continues the exit the alert had interrupted.
        showOverlayOrFinish();
    }

    private void onPurchaseOfflineConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The purchase result comes back through onPaywallResult with the offline-reading type.
        PurchaseActivity.showPaywall(this, ShotType.TEXT_READ_OFFLINE);
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining the purchase leaves the screen through the same exit path as back.
        showOverlayOrFinish();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After the file is removed, offlineMode is still true, so the pending load tries
        // readCachedText, meets the missing file and falls back to fetchFromNetwork.
        deleteDownload();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dialog reporting to this listener ends the activity and drops the overlay reference.
        finish();
        overlayFragment = null;
    }

    private void linkifyUrls(TextView view) {
        // Works on a copy of the rendered text and sets it back, replacing each URLSpan with a
        // LinkSpan over the same range so clicks reach onLinkClicked instead of an external
        // browser.
        SpannableString styledText = new SpannableString(view.getText());

        for (URLSpan urlSpan : styledText.getSpans(0, styledText.length(), URLSpan.class)) {
            int start = styledText.getSpanStart(urlSpan);
            int end = styledText.getSpanEnd(urlSpan);
            styledText.removeSpan(urlSpan);
            TextSummaryActivity.LinkSpan linkSpan = new TextSummaryActivity.LinkSpan(urlSpan.getURL());
            linkSpan.setListener(this::onLinkClicked);
            styledText.setSpan(linkSpan, start, end, 0);
        }
        view.setText(styledText);
    }

    private void stripUrlUnderlines(TextView view) {
        SpannableString styledText = new SpannableString(view.getText());

        // Each URLSpan becomes a NoUnderlineSpan with the same URL; with ArrowKeyMovementMethod
        // set, such spans respond to no taps and only keep their styling.
        for (URLSpan urlSpan : styledText.getSpans(0, styledText.length(), URLSpan.class)) {
            int start = styledText.getSpanStart(urlSpan);
            int end = styledText.getSpanEnd(urlSpan);
            styledText.removeSpan(urlSpan);
            styledText.setSpan(new NoUnderlineSpan(urlSpan.getURL()), start, end, 0);
        }
        view.setText(styledText);
    }

    private void saveFile() {
        File file = new File(PlayerDataSources.getDownloadDirectory(TextSummaryActivity.this), buildCacheFileName(sourceUrl, languageCode));
        try {
            // createNewFile returns false when the file already exists, so downloading again
            // reports an error instead of overwriting.
            if (file.createNewFile()) {
                FileOutputStream fileOutputStream = new FileOutputStream(file, false);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                // Written with the platform default charset, the same one readCachedText reads
                // with.
                outputStreamWriter.write(fileContent);
                outputStreamWriter.close();
                // Marks the text as downloaded, so the next first-page load reads this file.
                offlineMode = true;

                BookRepository.getInstance(this).updateDownloaded(book, true, languageCode);
                removeDownloadItem.setVisibility(View.VISIBLE);
                downloadItem.setVisibility(View.GONE);
                showSnackbar(findViewById(R.id.root), R.string.downloadSuccess);
                AccountManager.getInstance(TextSummaryActivity.this).writeDownloadedBook(book.getIsbn(), book.getTitle(), true);
            } else {
                showSnackbar(findViewById(R.id.root), R.string.downloadError);
            }
        } catch (IOException e) {
            e.printStackTrace();
            showSnackbar(findViewById(R.id.root), R.string.downloadError);
        }
    }

    private void setTextSizeSp(int textSizeSp) {
        // Both bounds are inclusive, so 10 and 40 are accepted and 8 or 42 are ignored.
        if (textSizeSp >= 10 && textSizeSp <= 40) {
            textSize = textSizeSp;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) textSize);
        }
    }

    private int computeResumePosition() {
        int resumePosition = 0;
        decode("").intern();
        // A stored resume point is used only for the base language and when it is non-zero; using
        // it also touches the book in the repository.
        if (languageCode.equalsIgnoreCase(decode("").intern()) && book.getTextResumePoint() != 0) {
            BookRepository.getInstance(this).touchBook(book.getIsbn());
            resumePosition = book.getTextResumePoint();
        } else if (highlightText != null && !highlightText.trim().isEmpty() && textView.getLayout() != null) {
            int start = textView.getText().toString().indexOf(highlightText);
            int line = textView.getLayout().getLineForOffset(start);
            resumePosition = textView.getLayout().getLineTop(line) + titleView.getHeight();
        }
        return resumePosition;
    }

    /**
     * Exit order after a dialog: the overlay when one is set and not yet added, else the
     * interstitial, else finish.
     */
    private void showOverlayOrFinish() {
        if (overlayFragment != null) {
            if (!overlayFragment.isVisible() && !overlayFragment.isAdded()) {
                FragmentTransaction ft = TextSummaryActivity.this.getSupportFragmentManager().beginTransaction();
                decode("").intern();
                ft.add(overlayFragment, decode("").intern()).commit();
            }
        } else {
            if (interstitialAd != null) {
                interstitialAd.show(TextSummaryActivity.this);
            } else {
                finish();
            }
        }
    }

    private boolean shouldShowShareAlert() {
        boolean exited = PrefsStore.getInstance(this).isGiftDontShowAgain();
        // The alert shows only when not opted out, reading has started, and the text view count is
        // a multiple of 3; counts 6 and 9 show it, 7 does not.
        boolean timeSlice = startTime != null && (PrefsStore.getInstance(this).getTextSummaryViewCount() % 3 == 0);

        if (exited || !timeSlice) {
            return false;
        }

        Analytics.getInstance().logEvent(TextSummaryActivity.this, AnalyticsEvent.SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_READ);
        // The dialog cannot be cancelled, so leaving goes through one of its three buttons;
        // returning true stops the back handling that called this.
        new MaterialAlertDialogBuilder(this).setCancelable(false).setTitle(R.string.shareWithFriendResponseTitle)
                .setMessage(R.string.shareWithFriendResponseMessage)
                .setPositiveButton(R.string.ok, (dialog, which) -> onShareFriendConfirmed(dialog, which))
                .setNegativeButton(R.string.later, (dialog, which) -> onLaterClicked(dialog, which))
                .setNeutralButton(R.string.alreadyDownloaded, (dialog, which) -> onDownloadConfirmed(dialog, which))
                .create().show();

        return true;
    }

    private void showPurchaseDialog() {
        // Non-cancellable offline-reading dialog with three ways on: buy, cancel and leave, or
        // delete the download and read online.
        new MaterialAlertDialogBuilder(TextSummaryActivity.this)
                .setCancelable(false)
                .setTitle(decode("").intern())
                .setMessage(decode("").intern())
                .setPositiveButton(decode("").intern(), (dialog, which) -> onPurchaseOfflineConfirmed(dialog, which))
                .setNegativeButton(decode("").intern(), (dialog, which) -> onCancelClicked(dialog, which))
                .setNeutralButton(decode("").intern(), (dialog, which) -> onDeleteConfirmed(dialog, which))
                .create().show();
    }

    public static String buildCacheFileName(String sourceUrl, String languageCode) {
        decode("").intern();
        // When the URL ends with a given marker, exactly one character is removed from its end
        // before the file name is taken.
        if (sourceUrl.endsWith(decode("").intern())) {
            sourceUrl = sourceUrl.substring(0, sourceUrl.length() - 1);
        }
        // Keeps the text after the last slash; for example, a/b/story gives story, and a URL
        // without a slash is kept whole because lastIndexOf returns -1.
        String fileName = sourceUrl.substring(sourceUrl.lastIndexOf('/') + 1);
        decode("").intern();
        if (languageCode.equalsIgnoreCase(decode("").intern())) {
            return fileName;
        }
        decode("").intern();
        // Non-base languages add a separator and the cleaned language code, so each language's
        // download has its own file.
        return fileName + decode("").intern() + StringCleaner.clean(languageCode);
    }

    private void onLinkClicked(View view, String url) {
        String currentUrl = navigationStack.peek().url.toLowerCase();
        decode("").intern();
        // Links clicked on a page whose URL contains a given marker open through openInternalUrl
        // after the resume point is saved; links anywhere else load in place.
        if (currentUrl.contains(decode("").intern())) {
            BookRepository.getInstance(this).saveResumePoint(book, currentVisibleText(), languageCode);
            openInternalUrl(url);
        } else {
            // The pushed entry has links disabled, so the linked page shows its own links as plain
            // styled text that cannot be followed further.
            navigationStack.push(new HistoryEntry(url, false));
            loadTask = new TextSummaryActivity.LoadTextTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private String currentVisibleText() {
        String currentText = highlightText;
        if (scrollView != null && textView != null && textView.getLayout() != null) {
            int scrollY = scrollView.getScrollY();
            Layout layout = textView.getLayout();
            // The current text is taken only once the scroll has passed the layout's top padding;
            // otherwise highlightText is returned, which may be null.
            if (scrollY > -layout.getTopPadding()) {
                int lineIndex = layout.getLineForVertical(scrollY);
                int start = layout.getLineStart(lineIndex);
                // Takes a 30-character window starting 15 characters before the first visible
                // line; a line starting at 100 gives 85 to 115, one starting at 10 gives 0 to 30,
                // and the end is clipped to the text length.
                start = Math.max(start - 15, 0);
                int end = start + 30;
                end = Math.min(end, textView.getText().toString().length());
                currentText = textView.getText().toString().substring(start, end);
            }
        }
        return currentText;
    }

    private static class LinkSpan extends URLSpan {
        private LinkClickListener listener;

        LinkSpan(String url) {
            super(url);
        }

        void setListener(LinkClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Without a listener the span behaves like a plain URLSpan.
            if (listener == null) {
                super.onClick(view);
            } else {
                listener.onLinkClicked(view, getURL());
            }
        }

        public interface LinkClickListener {
            void onLinkClicked(View view, String url);
        }
    }

    private class NoUnderlineSpan extends URLSpan {
        NoUnderlineSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Snapshots the top stack entry when constructed; initialLoad marks the book's own page, which
     * alone may read the downloaded file and drive the download menu.
     */
    class LoadTextTask extends AsyncTask<Void, Void, Article> {
        private final String url;
        private final boolean linksEnabled;
        private final boolean initialLoad;
        private String htmlContent;
        private Call activeCall;

        LoadTextTask() {
            // Must be constructed after the entry it should load has been pushed or popped.
            initialLoad = navigationStack.size() == 1;
            TextSummaryActivity.HistoryEntry entry = navigationStack.peek();
            url = entry.url;
            linksEnabled = entry.linksEnabled;
        }

        public static void showInWebView(LoadTextTask task) {
            task.loadUrlIntoWebView();
        }

        public static Response interceptRequest(Interceptor.Chain chain) throws IOException {
            // Rewrites one header on an OkHttp interceptor chain through buildAndExecuteRequest.
            return buildAndExecuteRequest(chain);
        }

        public static void scrollToSavedPosition(LoadTextTask task) {
            task.scrollToResumePosition();
        }

        // Reverses the obfuscation of string constants
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x2fb0f));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x56d98fc5));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x14305866));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            loadingIndicator.setVisibility(View.VISIBLE);
            getPlaceholder();
            // Linked pages hide both download items; the first page shows remove when offline and
            // download otherwise.
            if (!initialLoad) {
                downloadItem.setVisibility(View.GONE);
                removeDownloadItem.setVisibility(View.GONE);
            } else if (offlineMode) {
                downloadItem.setVisibility(View.GONE);
                removeDownloadItem.setVisibility(View.VISIBLE);
            } else {
                downloadItem.setVisibility(View.VISIBLE);
                removeDownloadItem.setVisibility(View.GONE);
            }
        }

        @Override
        protected Article doInBackground(Void... voids) {
            // Cleared first, so a failed load leaves no stale text for the download action.
            fileContent = null;

            try {
                // Only the first page in offline mode reads the file; linked pages and online
                // loads always fetch.
                if (initialLoad && offlineMode) {
                    fileContent = readCachedText();
                } else {
                    fileContent = fetchFromNetwork();
                }

                // Empty content or a parse without content is turned into an exception, so every
                // failure reaches the single handler below.
                if (fileContent == null || fileContent.isEmpty()) {
                    decode("").intern();
                    throw new Exception(decode("").intern());
                }

                Article doc = new Readability4JExtended(url, fileContent).parse();
                if (doc == null || doc.getContent() == null) {
                    decode("").intern();
                    throw new Exception(decode("").intern());
                }
                return doc;
            } catch (Throwable throwable) {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                params.put(AnalyticsParam.EXCEPTION, throwable.getMessage());
                params.put(AnalyticsParam.SOURCE, sourceUrl);
                Analytics.getInstance().trackEventWithParams(TextSummaryActivity.this, AnalyticsEvent.ERROR_NO_TEXT, params);
                return null;
            }
        }

        private String readCachedText() throws IOException {
            try {
                File file = new File(PlayerDataSources.getDownloadDirectory(TextSummaryActivity.this), buildCacheFileName(sourceUrl, languageCode));
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with '\n', so a file ending without a newline gains one.
                    stringBuilder.append(line).append('\n');
                }
                fileInputStream.close();

                return stringBuilder.toString();
            } catch (IOException e) {
                // Any read failure, such as a missing file, marks the text as not downloaded and
                // falls back to the network.
                BookRepository.getInstance(TextSummaryActivity.this).updateDownloaded(book, false, languageCode);
                return fetchFromNetwork();
            }
        }

        private String fetchFromNetwork() throws IOException {
            if (webView != null) {
                // The WebView must be touched on the UI thread, so the page is loaded there while
                // this thread fetches the same URL.
                runOnUiThread(new ShowInWebViewRunnable(this));
            }

            // The request accepts a cached response up to 3 minutes stale, backed by a 10 MiB disk
            // cache.
            Request req = new Request.Builder().cacheControl(new CacheControl.Builder().maxStale(3, TimeUnit.MINUTES).build())
                    .url(SupportUtils.addClientParameter(TextSummaryActivity.this, url))
                    .build();

            OkHttpClient client = new OkHttpClient.Builder().followRedirects(true)
                    .cache(new Cache(getCacheDir(), 10 * 1024 * 1024))
                    .retryOnConnectionFailure(true).connectTimeout(2000, TimeUnit.SECONDS).readTimeout(2000, TimeUnit.SECONDS).writeTimeout(2000, TimeUnit.SECONDS)
                    .addInterceptor(new SummaryRequestHandler()).build();

            // Two attempts at most; the loop also stops on the first success or once the task is
            // cancelled.
            int maxAttempt = Math.max(2, 1);
            Response response = null;
            for (int attempt = 0; !isCancelled() && attempt < maxAttempt; attempt++) {
                activeCall = client.newCall(req);
                response = FirebasePerfOkHttpClient.execute(activeCall);
                if (response.isSuccessful()) {
                    break;
                }
            }
            // Cleared after the loop so onCancelled does not cancel a call that has already
            // finished.
            activeCall = null;

            // A body is returned only for a successful response; a cancelled task that never made
            // a call ends with a null response and returns null.
            return response != null && response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }

        @Override
        protected void onCancelled(Article result) {
            super.onCancelled(result);

            if (activeCall != null) {
                // Cancelling the in-flight call unblocks the background thread still waiting on
                // the network.
                activeCall.cancel();
            }
        }

        private static Response buildAndExecuteRequest(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            decode("").intern();
            String valuePrefix = decode("").intern();
            decode("").intern();
            String headerName = decode("").intern();

            // The header is replaced with a fixed prefix followed by the request's current value
            // of the same header.
            return chain.proceed(builder.header(headerName, valuePrefix + request.header(headerName)).build());
        }

        private void loadUrlIntoWebView() {
            webView.loadUrl(url);
        }

        private void scrollToResumePosition() {
            // Only the book's own page resumes at a saved position; linked pages start at the top.
            int position = navigationStack.size() == 1 ? computeResumePosition() : 0;
            scrollView.smoothScrollTo(0, position);
        }

        @Override
        protected void onPostExecute(Article doc) {
            // A cancelled task leaves the screen as it is, including the loading indicator.
            if (isCancelled()) {
                return;
            }

            loadingIndicator.setVisibility(View.GONE);
            if (doc != null && doc.getContent() != null) {
                htmlContent = doc.getContent();
                decode("").intern();
                String pattern = decode("").intern();
                decode("").intern();
                // First pass, without an image getter: the content with one pattern replaced is
                // rendered, and ListTagHandler fills the freshly cleared imageUrls with one source
                // per image tag. The list must be cleared before this pass and filled before
                // setHtmlContent, whose getDrawable consumes it.
                String formattedText = htmlContent.replaceAll(pattern, decode("").intern());
                imageUrls.clear();
                textView.setText(Html.fromHtml(formattedText, 0, null, new ListTagHandler()));
                // Four more replacements clean the stored content, and setHtmlContent renders it
                // again, this time with images.
                htmlContent = htmlContent.replaceAll(decode("").intern(), decode("").intern());
                htmlContent = htmlContent.replaceAll(decode("").intern(), decode("").intern());
                htmlContent = htmlContent.replaceAll(decode("").intern(), decode("").intern());
                htmlContent = htmlContent.replaceAll(decode("").intern(), decode("").intern());
                setHtmlContent();

                if (linksEnabled) {
                    // Clickable links need LinkMovementMethod; non-clickable links keep the
                    // arrow-key method, lose their underline and take the primary text colour so
                    // they read as body text.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    linkifyUrls(textView);
                } else {
                    textView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
                    stripUrlUnderlines(textView);
                    TypedValue typedValue = new TypedValue();
                    getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
                    TypedArray arr = obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorPrimary});
                    // -1 is the fallback when the theme attribute cannot be read.
                    int primaryColor = arr.getColor(0, -1);
                    arr.recycle();

                    textView.setLinkTextColor(primaryColor);
                }

                // The go-to-text button is kept only on the first page of a URL containing the
                // marker, and is hidden on every linked page.
                if (initialLoad) {
                    decode("").intern();
                    boolean server = url.toLowerCase().contains(decode("").intern());
                    if (server) {
                        findViewById(R.id.gotoTextUrl).setVisibility(View.VISIBLE);
                        findViewById(R.id.gotoTextSeparator).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.gotoTextUrl).setVisibility(View.GONE);
                        findViewById(R.id.gotoTextSeparator).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.gotoTextUrl).setVisibility(View.GONE);
                    findViewById(R.id.gotoTextSeparator).setVisibility(View.GONE);
                }

                titleView.setText(doc.getTitle());
                // Scrolling is posted 100 ms later so the text has a layout; on the first page it
                // is scheduled here only when no images were collected.
                if (navigationStack.size() != 1 || imageUrls.size() == 0) {
                    new Handler().postDelayed(new ScrollToSavedPositionRunnable(this), 100);
                }

                // Only the first successful render of the activity starts the reading clock and
                // logs the viewed event.
                if (startTime == null) {
                    startTime = Calendar.getInstance();
                    Map<AnalyticsParam, Object> params = new HashMap<>();
                    params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                    params.put(AnalyticsParam.SOURCE, sourceUrl);

                    decode("").intern();
                    String eventStr = languageCode.equalsIgnoreCase(decode("").intern()) ?
                            AnalyticsEvent.VIEWED_TEXT.toString() : String.format(AnalyticsEvent.VIEWED_lang_TEXT.toString(),
                            StringCleaner.clean(languageCode)).toLowerCase();

                    Analytics.getInstance().recordEvent(TextSummaryActivity.this, eventStr, params);
                }

                // The first page's download items are set again once the text has loaded.
                if (initialLoad) {
                    if (offlineMode) {
                        downloadItem.setVisibility(View.GONE);
                        removeDownloadItem.setVisibility(View.VISIBLE);
                    } else {
                        downloadItem.setVisibility(View.VISIBLE);
                        removeDownloadItem.setVisibility(View.GONE);
                    }
                }
            } else if (!NetworkUtils.isOnline(TextSummaryActivity.this)) {
                showToast(R.string.internetConnectionBody);
            } else {
                String formatArg = SupportUtils.getReportTitle(languageCode, book.getTitle());
                showFormattedToast(R.string.noTextAvailable, formatArg);
            }
            getPlaceholder();
        }

        private void setHtmlContent() {
            if (htmlContent != null) {
                // Resets the shared counter so getDrawable starts from the first collected URL for
                // this render.
                TextSummaryActivity.imageIndex = 0;
                textView.setText(Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY, TextSummaryActivity.this, new ListTagHandler()));
            }
        }
    }

    /** Puts a summary image, once loaded, into its placeholder drawable and lays the text out again. */
    static class TextSummaryUpdater extends SimpleImageLoadingListener {
        private final TextSummaryActivity activity;
        private final LevelListDrawable drawable;

        TextSummaryUpdater(TextSummaryActivity activity, LevelListDrawable drawable, String url, int index) {
            this.activity = activity;
            this.drawable = drawable;
        }

        static void refresh(TextSummaryUpdater updater) {
            TextView textView = getTextView(updater.activity);
            textView.setText(textView.getText());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // The image is scaled to the text view's width while keeping its aspect ratio; an
            // 800x600 bitmap in a 400 px view gets bounds of 400x300, and a view not yet laid out
            // (width 0) keeps the bitmap's own size.
            int width = getTextView(activity).getWidth() > 0 ? getTextView(activity).getWidth() : bitmap.getWidth();
            drawable.addLevel(1, 1, new BitmapDrawable(activity.getResources(), bitmap));
            drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
            drawable.setLevel(1);
            // Re-setting the text on the UI thread makes the TextView measure the placeholder
            // again with its new bounds.
            activity.runOnUiThread(new TextSummaryRefreshTask(this));
        }
    }

    public static class ListTagHandler implements Html.TagHandler {
        /**
         * Count of open nestedTag elements, used as the indent level of each new item.
         */
        private int nestingDepth = 0;

        // Reverses the obfuscation of string constants
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x484b7));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x588ed4ea));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xedbf98e3));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
            decode("").intern();
            boolean firstTagMatches = tag.equalsIgnoreCase(decode("").intern());
            decode("").intern();
            String separator = decode("").intern();
            // Closing a tag of the first kind appends the separator.
            if (firstTagMatches && !opening) {
                output.append(separator);
            }
            decode("").intern();
            String nestedTag = decode("").intern();
            // Opening a nestedTag raises the depth, starts a new line with the separator, then
            // adds one indent per level and a marker; at depth 2 two indents come before the
            // marker.
            if (tag.equalsIgnoreCase(nestedTag) && opening) {
                nestingDepth++;
                output.append(separator);
                for (int i = 0; i < nestingDepth; i++) {
                    decode("").intern();
                    output.append(decode("").intern());
                }
                decode("").intern();
                output.append(decode("").intern());
            }
            if (tag.equalsIgnoreCase(nestedTag) && !opening) {
                nestingDepth--;
            }

            decode("").intern();
            // A matching image tag records its source so imageUrls keeps one entry per image tag.
            if (tag.equalsIgnoreCase(decode("").intern())) {
                collectImageSource(reader);
            }
        }

        // Reads the tag's attribute values from the reader's internals by reflection
        @SuppressWarnings({"rawtypes"})
        private void collectImageSource(XMLReader reader) {
            try {
                // Walks three private fields of the parser by name to reach its attribute array;
                // if any step fails, the catch below still records an entry.
                Class readerClass = reader.getClass();
                decode("").intern();
                Field outerField = readerClass.getDeclaredField(decode("").intern());
                outerField.setAccessible(true);
                Object outer = outerField.get(reader);

                Class outerClass = outer.getClass();
                decode("").intern();
                Field innerField = outerClass.getDeclaredField(decode("").intern());
                innerField.setAccessible(true);
                Object inner = innerField.get(outer);

                Class innerClass = inner.getClass();
                decode("").intern();
                Field valuesField = innerClass.getDeclaredField(decode("").intern());
                valuesField.setAccessible(true);
                String[] values = (String[]) valuesField.get(inner);

                Class countClass = inner.getClass();
                decode("").intern();
                Field countField = countClass.getDeclaredField(decode("").intern());
                countField.setAccessible(true);
                int count = (Integer) countField.get(inner);
                String preferred = null;
                String fallback = null;
                // Attributes take five slots each, with the name at offset 1 and the value at
                // offset 4; the third attribute (i = 2) has its name at values[11] and its value
                // at values[14].
                for (int i = 0; i < count; i++) {
                    String key = values[i * 5 + 1];
                    String value = values[i * 5 + 4];
                    decode("").intern();
                    // Three attribute names give the preferred source, and the last one found
                    // wins; a fourth name gives the fallback; other attributes are skipped.
                    if (!key.equalsIgnoreCase(decode("").intern())) {
                        decode("").intern();
                        if (!key.equalsIgnoreCase(decode("").intern())) {
                            decode("").intern();
                            if (!key.equalsIgnoreCase(decode("").intern())) {
                                decode("").intern();
                                if (key.equalsIgnoreCase(decode("").intern())) {
                                    fallback = value;
                                }
                                continue;
                            }
                        }
                    }
                    preferred = value;
                }
                // Exactly one entry is added per image, either preferred, fallback (possibly null)
                // or null on failure, so getDrawable's counter stays aligned with the image order.
                if (preferred != null) {
                    imageUrls.add(preferred);
                } else {
                    imageUrls.add(fallback);
                }
            } catch (Exception ignored) {
                imageUrls.add(null);
            }
        }
    }

    /**
     * One page in the navigation history: its URL and whether its links respond to taps.
     */
    private class HistoryEntry {
        String url;
        boolean linksEnabled;

        HistoryEntry(String url, boolean linksEnabled) {
            this.url = url;
            this.linksEnabled = linksEnabled;
        }
    }
}
