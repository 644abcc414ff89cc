/*
 * Shows a book's text summary page in a WebView and gates premium actions (language switching,
 * download, send-to-device, TTS, hiding the gift alert) behind AccountManager access checks that
 * either run the action or open a paywall whose outcome returns through onPaywallResult. Leaving
 * the screen, by back, navigation icon or alert buttons, funnels into showNextScreen, which
 * prefers a pending dialog fragment, then a loaded interstitial ad, and otherwise finishes. The
 * fields interstitialAd and dialogFragment are shared between the ad-loading callback in onCreate,
 * the paywall results and showNextScreen. pageLoadedAt, set once loading reaches 100%, decides
 * whether back can trigger the share alert and whether onPause records reading analytics and
 * resume data.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.LinkOpener;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.account.ShotType;
import app.account.CrashReporter;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.account.ConsentManager;
import app.account.ImageLoaderHelper;
import app.account.NetworkUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.onboarding.TooltipDispatcher;
import app.onboarding.TextSummaryTooltip;
import app.ui.InterstitialDialogFragment;
import app.ui.ShareDialogFragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.LastBook;
import com.evlevo.android.objectmodel.StringCleaner;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebTextShotActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    private static final String TAG = "";
    private final boolean debugLogging = false;

    /**
     * Taken from the top of ShotStack in onCreate; when it is null the activity finishes before
     * any other setup runs.
     */
    private Book book;
    private String language;
    /**
     * Intent extra saved as the resume point path in onPause and before a night-mode toggle.
     */
    private String pageKey;
    private ImageView coverImage;
    private WebView webView;
    private String pageUrl;
    private LinearProgressIndicator progressIndicator;
    /**
     * Stays null until the WebView first reports 100% progress; it is restamped on every later
     * load that reaches 100%.
     */
    private Calendar pageLoadedAt;
    /**
     * Once true, shouldOverrideUrlLoading lets same-book links load without a premium check; it
     * starts from the subscription state checked in onCreate.
     */
    private boolean languageChanged;
    /**
     * Text zoom percentage applied to the WebView, changed in steps of 10 and persisted in
     * onPause.
     */
    private int textZoom;
    /**
     * Filled asynchronously when an ad loads for non-subscribers, and cleared whenever premium is
     * bought so that leaving finishes directly.
     */
    private InterstitialAd interstitialAd;
    /**
     * Checked before interstitialAd in showNextScreen and cleared on purchase and on dismiss.
     */
    private InterstitialDialogFragment dialogFragment;

    /**
     * Builds a new string character by character, cycling through four rules by index: indexes 0,
     * 1 and 2 are XORed with a fixed constant and index 3 is bitwise complemented. The char cast
     * keeps only the low 16 bits of each result.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x319f8));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x580ea87e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe8d78048));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * Routes a paywall outcome by the request code it was opened with. Only a purchase or a
     * failure has an effect here; any other result leaves state untouched apart from the gift
     * branch's move to the next screen.
     */
    @Override
    public void onPaywallResult(int requestCode, int result) {
        String failureMessage = decode("").intern();

        // Paywall opened from the share alert's don't-show-again button. Whatever the result, the
        // user then continues leaving the screen through showNextScreen.
        if (requestCode == ShotType.TEXT_DONT_SHOW_GIFT.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                dontShowGiftAgain();

                // Make sure ads are hidden.
                interstitialAd = null;
                dialogFragment = null;
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.root_view), failureMessage);
            }

            showNextScreen();
            return;
        } else if (requestCode == ShotType.REMOVE_ADS.getCode()) {
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }

            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.root_view), failureMessage);
            }
            return;
        }

        // Any other request code (download, send-to-device, TTS, language change, general): a
        // purchase ends the screen with the same 1378 result that the subscribed callbacks use.
        if (result == PurchaseActivity.RESULT_PURCHASED) {
            interstitialAd = null;
            dialogFragment = null;

            setResult(1378);
            finish();
        } else if (result == PurchaseActivity.RESULT_FAILED) {
            showSnackbar(findViewById(R.id.root_view), failureMessage);
        }
    }

    /**
     * Package-private so DismissShareGiftCallback can call it. The stored flag is what
     * maybeShowShareAlert reads to stop showing the share alert.
     */
    void dontShowGiftAgain() {
        PrefsStore.getInstance(this).markGiftDontShowAgain();
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_DONT_SHOW_SHARE_AFTER_TEXT_SUMMARY);
    }

    /**
     * Loads the summary page with the client parameter added, or shows a snackbar when offline;
     * nothing here retries once the device is back online.
     */
    @Override
    protected void loadOfferings() {
        if (!NetworkUtils.isOnline(this)) {
            showErrorMessage(R.string.snackbar_web_text_unavailable);
        } else {
            webView.loadUrl(SupportUtils.addClientParameter(this, pageUrl));
        }
    }

    //根据当前电子书和webview中含的电子书链接判断页面链接是否发生变化（更换了语言）
    public boolean matchesBookPath(String bookUrl, String pageUrl) {
        // Called from shouldOverrideUrlLoading with the activity's pageUrl as bookUrl and the
        // clicked link as pageUrl. A match needs the key in the link, exactly three link path
        // segments against two book segments, the last two link segments equal to the book's two
        // (case-insensitive) and the same authority. For example, book path /a/b against link path
        // /x/a/b on the same host gives true, while link path /a/b gives false.
        if (pageUrl != null) {
            String key = decode("").intern();

            if (pageUrl.contains(key)) {
                //解析网址，获取主要部分
                List<String> bookSegments = Uri.parse(bookUrl).getPathSegments();
                List<String> urlSegments = Uri.parse(pageUrl).getPathSegments();

                if (urlSegments.size() == 3 && bookSegments.size() == 2
                        && urlSegments.get(2).equalsIgnoreCase(bookSegments.get(1))
                        && urlSegments.get(1).equalsIgnoreCase(bookSegments.get(0))
                        //compare host names
                        && Uri.parse(pageUrl).getAuthority().equalsIgnoreCase(Uri.parse(bookUrl).getAuthority())
                ) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Also runs when a share fragment is re-attached after recreation, so the dismiss listener
        // is restored and closing that fragment finishes the activity.
        if (fragment instanceof ShareDialogFragment) {
            if (decode("").intern().equals(fragment.getTag())) {
                ((ShareDialogFragment) fragment).setDismissListener(this::finish);
            }
        }
    }

    @Override
    public void onBackPressed() {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());

        // Before the page has loaded, back goes straight to showNextScreen. Afterwards it first
        // walks the WebView's history, and only at the first page may the share alert take over;
        // the alert's buttons then decide how to leave.
        if (pageLoadedAt != null) {
            if (webView.canGoBack()) {
                // Pressed the hardware back button.
                webView.goBack();
            } else if (!maybeShowShareAlert()) {
                // Show the dialog or the interstitial (or finish).
                showNextScreen();
            }
        } else {
            showNextScreen();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TextSummaryTooltip.dismiss();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_web_text_shot);

        // Toolbar
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        book = ShotStack.getInstance().getTopBook();
        String key = decode("").intern();
        language = getIntent().getStringExtra(key);
        // The early return leaves webView and the other views unset, so nothing below may run
        // without a book and a language.
        if (book == null || StringUtils.isBlank(language)) {
            finish();
            return;
        }
        key = decode("").intern();
        CrashReporter.setCustomKey2(key, decode("").intern());
        key = decode("").intern();
        CrashReporter.setCustomKey2(key, book.getIsbn());
        // pageUrl is the address loaded by loadOfferings and the reference matchesBookPath
        // compares links against.
        pageUrl = getIntent().getStringExtra(decode("").intern());
        pageKey = getIntent().getStringExtra(decode("").intern());

        progressIndicator = findViewById(R.id.progress);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        // WebView
        webView = findViewById(R.id.web_content);

        final WebSettings settings = webView.getSettings();
        // The user agent gets a fixed prefix in front of WebView's default string.
        settings.setJavaScriptEnabled(true);
        // Prefix the default user agent string.
        key = decode("").intern();
        settings.setUserAgentString(key + settings.getUserAgentString());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports 0–100, while window progress uses 0–10000, so 45 becomes 4500.
                WebTextShotActivity.this.setProgress(newProgress * 100);

                // Reaching 100 hides the progress bar and starts the time-on-page clock that
                // onPause measures.
                if (newProgress == 100) {
                    progressIndicator.setVisibility(View.GONE);
                    pageLoadedAt = Calendar.getInstance();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Same four-way per-index scheme as decode, but with its own constants.
            private String decodeClientString(String s) {
                StringBuilder builder = new StringBuilder();
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 4) {
                        case 0:
                            builder.append((char) (chars[i] ^ 0x5a3a8));
                            break;
                        case 1:
                            builder.append((char) (chars[i] ^ 0x5a1ad3de));
                            break;
                        case 2:
                            builder.append((char) (chars[i] ^ 0xd6fd53df));
                            break;
                        default:
                            builder.append((char) ~chars[i]);
                            break;
                    }
                }
                return builder.toString();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link to the same book under another path is held back (true stops WebView from
                // loading it) until the premium check answers: subscribers get languageChanged set
                // and the link loaded with the client parameter, others get the language paywall.
                if (matchesBookPath(pageUrl, url) && !languageChanged) {
                    // Keep track if they change languages on the website
                    AccountManager.getInstance(WebTextShotActivity.this).checkPremiumAccess(new AccountManager.AccessCallback() {
                        @Override
                        public void onUnsubscribed() {
                            PurchaseActivity.showPaywall(WebTextShotActivity.this, ShotType.TEXT_CHANGE_LANGUAGE);
                        }

                        @Override
                        public void onSubscribed(String localizedPrice) {
                            languageChanged = true;
                            view.loadUrl(SupportUtils.addClientParameter(WebTextShotActivity.this, url));
                        }

                        public void onError(){
                            
                        }
                    }, false);
                    return true;
                } else {
                    // Links matching either key open outside the WebView through LinkOpener, and a
                    // third prefix opens the general paywall; every other link returns false so
                    // the WebView loads it itself.
                    String key = decodeClientString("").intern();

                    if (url.contains(key) || url.startsWith(decodeClientString("").intern())) {
                        LinkOpener.open(WebTextShotActivity.this, url);
                        return true;
                    } else {
                        key = decodeClientString("").intern();
                        if (url.startsWith(key)) {
                            PurchaseActivity.showPaywall(WebTextShotActivity.this, ShotType.GENERAL);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page. Nothing happens when no podcasting host is
                // stored.
                String pod = PrefsStore.getInstance(WebTextShotActivity.this).getPodcastingHost();
                if (StringUtils.isBlank(pod)) {
                    return;
                }

                StringBuilder builder = new StringBuilder(decodeClientString("").intern());
                // String.split treats its separator as a regular expression; each trimmed entry is
                // wrapped between two fixed pieces, and the joined result is loaded into the same
                // view.
                for (String host : pod.split(decodeClientString("").intern())) {
                    builder.append(decodeClientString("").intern());
                    builder.append(host.trim());
                    builder.append(decodeClientString("").intern());
                }

                view.loadUrl(builder.toString());
            }
        });

        // 查看是否具有某些权限
        AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                languageChanged = false;
            }

            @Override
            public void onSubscribed(String localizedPrice) {
                languageChanged = true;
            }

            @Override
            public void onError(){}
        }, true);

        // Go to the web page.
        loadOfferings();

        key = decode("").intern();
        // Forced dark is applied only when the WebView feature is supported and on API 29 or
        // later, following the system night flag.
        if (WebViewFeature.isFeatureSupported(key) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Make the text summary dark, too.
            int uiModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            boolean isDarkMode = uiModeFlags == Configuration.UI_MODE_NIGHT_YES;
            WebSettingsCompat.setForceDark(webView.getSettings(), isDarkMode ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        }

        // The stored value is assigned before setTextZoom, so onPause writes it back even when it
        // falls outside 30–100 and the WebView keeps its default.
        textZoom = PrefsStore.getInstance(this).getTextSummaryTextZoom();
        setTextZoom(textZoom);

        // Toolbar menu options
        ActionMenuItemView downloadItem = toolbar.findViewById(R.id.action_download_ebook);
        // Download, send-to-device and TTS appear only for the base language; send-to-device also
        // needs a PDF URL.
        String baseLanguage = decode("").intern();
        if (!baseLanguage.equalsIgnoreCase(language)) {
            // Only support the base language for downloads
            downloadItem.setVisibility(View.GONE);
        }
        ActionMenuItemView addToFavoritesItem = toolbar.findViewById(R.id.action_save_draft);
        addToFavoritesItem.setVisibility(View.GONE);
        ActionMenuItemView kindleItem = toolbar.findViewById(R.id.action_send_device);
        if (!baseLanguage.equalsIgnoreCase(language) || StringUtils.isBlank(book.getPdfUrl())) {
            // Only support the base language for downloads with kindle
            kindleItem.setVisibility(View.GONE);
        }
        ActionMenuItemView ttsItem = toolbar.findViewById(R.id.action_tts);
        if (!baseLanguage.equalsIgnoreCase(language)) {
            // Only support the base language for TTS
            ttsItem.setVisibility(View.GONE);
        }

        // Dark/Light mode: if the system menu option is selected,
        // show a different option for the orthogonal choice.
        int uiModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Shows only the toggle for the opposite mode. When the night flag is undefined, neither
        // case runs and both items keep their layout visibility.
        switch (uiModeFlags) {
            case Configuration.UI_MODE_NIGHT_NO: {
                // Light mode - show a dark mode option.
                View item = toolbar.findViewById(R.id.action_textshot_light);
                item.setVisibility(View.GONE);
                item = toolbar.findViewById(R.id.action_textshot_dark);
                item.setVisibility(View.VISIBLE);
                break;
            }
            case Configuration.UI_MODE_NIGHT_YES: {
                // Dark mode - show a light mode option.
                View item = toolbar.findViewById(R.id.action_textshot_light);
                item.setVisibility(View.VISIBLE);
                item = toolbar.findViewById(R.id.action_textshot_dark);
                item.setVisibility(View.GONE);
                break;
            }
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        //根据用户是否是订阅用户来展示广告
        AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                // Load up and cache the next ad in the interstitial.
                long textSummaryCount = PrefsStore.getInstance(WebTextShotActivity.this).getTextSummaryViewCount();

                // Reset
                interstitialAd = null;
                dialogFragment = null;

                if (textSummaryCount > 8L && ConsentManager.getInstance(WebTextShotActivity.this).canRequestAds()) {
                    InterstitialAd.load(WebTextShotActivity.this, getString(R.string.admob_interstitial_unit_id), new AdRequest.Builder().build(),
                            new InterstitialAdLoadCallback() {
                                public void onAdLoaded(InterstitialAd ad) {
                                    interstitialAd = ad;

                                    // Watch for when it is closed.
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        public void onAdDismissedFullScreenContent() {
                                        }
                                    });
                                }

                                public void onAdFailedToLoad(LoadAdError error) {
                                }
                            });
                }
            }

            @Override
            public void onSubscribed(String localizedPrice) {
                // Reset
                interstitialAd = null;
                dialogFragment = null;
            }
            public void onError(){
                dialogFragment = null;
                interstitialAd = null;
            }
        }, true);

        // Book meta
        coverImage = findViewById(R.id.book_cover);
        // onShareClick later reads this image's drawable as the cover bitmap.
        ImageLoaderHelper.getInstance(this).displayImage(book.getCoverImageUrl(), coverImage);

        // Share (in-app)
        findViewById(R.id.button_share_book).setOnClickListener(this::onShareClick);

        // Text summary tip (delayed)
        Handler handler = new Handler();
        // The no-argument Handler posts to the current (main) thread's looper; the tooltip is
        // tried 100 ms after creation.
        handler.postDelayed(this::showTooltip, 100);
    }

    @Override
    protected void onDestroy() {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires when a dialog this activity listens to closes, and always ends the screen.
        finish();
        dialogFragment = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());

        // Save the current reading position
        BookRepository.getInstance(this).saveResumePoint(book, getPagePath(), language);

        // Save the current text zoom level
        PrefsStore.getInstance(this).setTextSummaryTextZoom(textZoom);

        // Track event
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, book.getTitle());

        Calendar nowDate = Calendar.getInstance();
        // Everything below runs only if the page finished loading at least once.
        if (pageLoadedAt != null) {
            // Calculate time on page as seconds
            long diff = (nowDate.getTimeInMillis() - pageLoadedAt.getTimeInMillis()) / 1000;

            String baseLanguage = decode("").intern();
            if (diff >= 60) {
                // Track that they spent at least 1 minute on the page
                String readingEventName = language.equalsIgnoreCase(baseLanguage) ? AnalyticsEvent.READ_TEXT.toString()
                        : String.format(AnalyticsEvent.READ_lang_TEXT.toString(), StringCleaner.clean(language)).toLowerCase();
                Analytics.getInstance().recordEvent(this, readingEventName, params);
            }
            // Leaving text summary.
            String leftTextEventName = language.equalsIgnoreCase(baseLanguage) ? AnalyticsEvent.LEFT_TEXT.toString()
                    : String.format(AnalyticsEvent.LEFT_lang_TEXT.toString(), StringCleaner.clean(language)).toLowerCase();
            Analytics.getInstance().recordEvent(this, leftTextEventName, params);

            // Save as the last book and language viewed.
            LastBook.saveLastBook(book, language);

            // Also save as book language.
            BookRepository.getInstance(this).saveLanguage(book.getIsbn(), language);

            // Add this book/language as a resume item (only if subscribed).
            AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                @Override
                public void onUnsubscribed() {
                }

                @Override
                public void onSubscribed(String localizedPrice) {
                    AccountManager.getInstance(WebTextShotActivity.this).addResumeItem(book.getIsbn(), book.getTitle(), language, true);
                }

                public void onError(){
                    
                }
            }, true);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        CrashReporter.logMessage(Log.DEBUG, TAG, decode("").intern());
        super.onResume();
    }

    /**
     * Returns the intent's page key, not a path derived from the WebView.
     */
    private String getPagePath() {
        return pageKey;
    }

    private void onNavigationClick(View v) {
        showNextScreen();
    }

    /**
     * Returns true for each handled toolbar id and false for anything else, so unknown items fall
     * through to default handling.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_download_ebook: {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                Analytics.getInstance().recordEvent(this, AnalyticsEvent.TAPPED_TO_DOWNLOAD_TEXT.toString(), params);

                //提示用户是否是订阅用户
                AccountManager.getInstance(this).checkPremiumAccess(new DownloadCallback(this), false);

                return true;
            }
            case R.id.action_textshot_dark:
            case R.id.action_textshot_light: {
                // Save the current position
                BookRepository.getInstance(this).saveResumePoint(book, getPagePath(), language);

                // Toggle night mode
                int uiModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                // Dark/Light mode: if the system menu option is selected, save the opposing choice for the
                // text summary.
                switch (uiModeFlags) {
                    case Configuration.UI_MODE_NIGHT_NO: {
                        // Light mode - change to dark mode and save this preference.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        PrefsStore.getInstance(this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        break;
                    }
                    case Configuration.UI_MODE_NIGHT_YES: {
                        // Dark mode - change to light mode, and save the preference
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        PrefsStore.getInstance(this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        break;
                    }
                }

                return true;
            }
            case R.id.action_report_error: {
                String title = SupportUtils.getReportTitle(language, book.getTitle());
                Intent intent = SupportUtils.createReportIntent(this, title);
                // resolveActivity checks that some app can handle the report intent before
                // starting it, and shows a snackbar otherwise.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showSnackbar(findViewById(R.id.root_view), R.string.snackbar_support_missing);
                }

                return true;
            }
            case R.id.action_send_device:
                // The send-to-device and TTS actions each run a premium check whose callback
                // either opens the matching paywall or ends the screen with result 1378.
                AccountManager.getInstance(this).checkPremiumAccess(new KindleCallback(this), false);
                return true;
            case R.id.action_tts: {
                //Check if it's premium.
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                Analytics.getInstance().trackEventWithParams(this, AnalyticsEvent.TAPPED_ON_TTS_FREE_SHOT, params);

                //提示用户是否是订阅用户
                AccountManager.getInstance(this).checkPremiumAccess(new TtsCallback(this), false);

                return true;
            }
            case R.id.action_textshot_zoom_in:
                // Zoom moves in steps of 10 within the 30–100 range that setTextZoom enforces: at
                // 100, zoom-in asks for 110 and is ignored; at 30, zoom-out asks for 20 and is
                // ignored.
                setTextZoom(textZoom + 10);
                return true;
            case R.id.action_textshot_zoom_out:
                setTextZoom(textZoom - 10);
                return true;
            case R.id.action_affiliate: {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.BOOK_TITLE, book.getTitle());
                Analytics.getInstance().trackEventWithParams(this, AnalyticsEvent.TAPPED_TEXT_AFFILIATE_LINK, params);

                LinkOpener.open(this, book.getAltAffiliateUrls());

                return true;
            }
        }

        return false;
    }

    private void onShareClick(View v) {

        // Track that they tapped share from the text summary.
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        Analytics.getInstance().trackEventWithParams(this, AnalyticsEvent.TAPPED_SHARE_TEXT_SHOT, params);

        // The cover bitmap stays null if the image has not loaded yet; a loaded drawable is cast
        // to BitmapDrawable.
        Bitmap coverBitmap = null;
        if (coverImage.getDrawable() != null) {
            coverBitmap = ((BitmapDrawable) coverImage.getDrawable()).getBitmap();
        }

        // Add the cover bitmap to the base of the stack.
        ShotStack.getInstance().setTopBitmap(coverBitmap);

        ShareDialogFragment fragment = ShareDialogFragment.newTextShotInstance(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved, without throwing.
        fragmentTransaction.add(fragment, decode("").intern()).commitAllowingStateLoss();
    }

    private void showTooltip() {
        new TooltipDispatcher().tryShow(this);
    }

    private void onShareWithFriendClick(DialogInterface dialog, int which) {
        // Opens the app-sharing fragment, then closes the alert.
        Analytics.getInstance().logEvent(WebTextShotActivity.this, AnalyticsEvent.TAPPED_SHARE_WITH_FRIEND_TEXT_SUMMARY);

        ShareDialogFragment fragment = ShareDialogFragment.newAppInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, decode("").intern()).commitAllowingStateLoss();
        dialog.dismiss();
    }

    private void onShareAlertNegative(DialogInterface dialog, int which) {
        // Cancel closes the alert and carries on leaving through showNextScreen.
        dialog.dismiss();
        showNextScreen();
    }

    private void onShareAlertNeutral(DialogInterface dialog, int which) {
        // DismissShareGiftCallback handles the answer: subscribers set the flag and finish, others
        // get the gift paywall, whose result comes back through onPaywallResult's first branch.
        AccountManager accountManager = AccountManager.getInstance(this);
        accountManager.checkPremiumAccess(new DismissShareGiftCallback(this), false);
        dialog.dismiss();
    }

    /**
     * Levels outside 30–100 are ignored, leaving both the field and the WebView unchanged.
     */
    private void setTextZoom(int level) {
        if (30 <= level && level <= 100) {
            textZoom = level;
            webView.getSettings().setTextZoom(textZoom);
        }
    }

    private void showNextScreen() {
        // The isVisible/isAdded check keeps the same fragment from being added twice when back is
        // pressed repeatedly.
        if (dialogFragment != null) {
            if (!dialogFragment.isVisible() && !dialogFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(dialogFragment, decode("").intern()).commitAllowingStateLoss();
            }
        } else if (interstitialAd != null) {
            // Show the interstitial ad
            interstitialAd.show(this);
        } else {
            finish();
        }
    }

    /**
     * The alert is shown when the gift flag is not set, the page has loaded and the view count is
     * a multiple of 3 (0, 3, 6 and so on). A true return tells onBackPressed to skip
     * showNextScreen, since the alert's buttons handle leaving.
     */
    private boolean maybeShowShareAlert() {
        boolean hasPremium = PrefsStore.getInstance(this).isGiftDontShowAgain();
        long viewCount = PrefsStore.getInstance(this).getTextSummaryViewCount();

        boolean showedAlert = false;
        if (!hasPremium && pageLoadedAt != null && viewCount % 3 == 0) {
            Analytics.getInstance().logEvent(WebTextShotActivity.this, AnalyticsEvent.SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_READ);

            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);
            // The dialog cannot be cancelled, so the user must pick share, cancel or
            // don't-show-again.
            alertBuilder.setCancelable(false).
                    setTitle(R.string.dialog_share_book_message).setMessage(R.string.dialog_share_book_submessage).
                    setPositiveButton(R.string.dialog_share_book_button_share, this::onShareWithFriendClick).
                    setNegativeButton(R.string.button_cancel, this::onShareAlertNegative).
                    setNeutralButton(R.string.dialog_button_dont_show_again, this::onShareAlertNeutral).create().show();
            showedAlert = true;
        }
        return showedAlert;
    }
}
