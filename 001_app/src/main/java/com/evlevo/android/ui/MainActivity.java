/*
 * Runs the app's main screen. A bottom navigation bar switches among five fragments that are
 * created once, added to one container and then shown or hidden, while a toolbar holds the title,
 * a share button and a search view. Users who are not signed in, are anonymous or have no full
 * name are sent to BoardingActivity; everyone else gets the fragments, the library load and the
 * launch intent. Book ids, ISBNs, search queries and referral codes from intents and links are
 * stored in pending fields under one lock. handlePendingLinks acts on them only once dataLoaded
 * (and, for queries, resumed) is set, so its callers may run in any order. Package-level static
 * accessors let separate listener classes read and change this private state.
 */
package com.evlevo.android.ui;

import com.evlevo.android.R;
import app.account.LinkOpener;

import app.ui.BookGridFragment;
import app.ui.BookSearchFragment;
import app.ui.BrowseFragment;
import app.ui.LibraryTabsFragment;
import app.ui.SettingsFragment;
import app.ui.ShareDialogFragment;

import app.account.AccountManager;
import app.account.ActivityResult;
import app.account.AppRater;
import app.account.CrashReporter;
import app.account.Placeholder;
import app.account.PermissionChecker;
import app.account.PrefsStore;
import app.account.ShotIntentContract;
import app.account.ShotType;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import app.onboarding.MainActivityTooltip;
import app.account.SupportUtils;

import logging.Logger;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import suggestions.SuggestionHistory;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.firebase.ui.auth.AuthUI;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayErrorListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingImpressionListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.revenuecat.purchases.Purchases;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.widget.BookSearchView;
import com.superwall.sdk.Superwall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import kotlin.UninitializedPropertyAccessException;

/**
 * Implements Observer so that AccountManager, which registers it in onCreate, can push account
 * changes to update(). The exit and theme listeners are handed to moreFragment during onCreate.
 */
public class MainActivity extends BaseActivity implements SettingsFragment.ExitListener,
SettingsFragment.ThemeChangeListener, Observer {

    /**
     * Hidden unless the search fragment is showing. openBookDetail reads its current query for
     * analytics and for the suggestion history.
     */
    private BookSearchView searchView;
    /**
     * The root_container view that snackbars anchor to. It is only assigned partway through
     * onCreate.
     */
    private android.view.View rootView;

    private TextView titleView;
    private BottomNavigationView bottomNav;

    private ImageView shareButton;
    /**
     * Refreshed from hasSubscriptionStatus at the start of every updatePremiumIcon. The subscribed
     * callback reads it through isPremiumUser to choose between two premium icons.
     */
    private boolean hasPremium;

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires. The granted flag goes
     * to a handler that does nothing with it.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    MainActivity::onPermissionResult);

    private static void onPermissionResult(Boolean granted) {
    }

    /**
     * handleIntent uses this launcher to open a route screen. Its result also reaches an empty
     * handler.
     */
    private final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ShotIntentContract(),
                    MainActivity::onLauncherResult);

    private static void onLauncherResult(ActivityResult r) {
    }

    /**
     * Must be declared above searchFragment: field initializers run in text order, and
     * searchFragment is built with this listener, so moving it lower would pass null.
     */
    private final View.OnClickListener bookClickListener = this::openBookDetail;
    private final FirebaseInAppMessagingClickListener inAppClickListener = this::onInAppMessageTapped;
    private final FirebaseInAppMessagingImpressionListener inAppImpressionListener = this::onInAppMessageImpression;
    private final FirebaseInAppMessagingDisplayErrorListener inAppErrorListener = this::onInAppMessageError;
    /* ---------------------  locks & fragments  --------------------- */
    private final Object lock = new Object();

    /**
     * The five fragments below belong to this activity instance. onCreate removes any fragments
     * the manager restored and adds these, so tab switching never recreates them.
     */
    private final FragmentManager fragmentManager = getSupportFragmentManager();
    private final BookGridFragment homeFragment = new BookGridFragment();
    private final LibraryTabsFragment categoryFragment =
            new LibraryTabsFragment();
    private final BrowseFragment audioFragment =
            new BrowseFragment();
    /**
     * Tapping a search result calls bookClickListener, which leads to openBookDetail with the
     * tapped view.
     */
    private final BookSearchFragment searchFragment =
            BookSearchFragment.newInstance(bookClickListener);
    private final SettingsFragment moreFragment = new SettingsFragment();

    /**
     * Built in onCreate. Both openBookDetail and the suggestion-click listener add the active
     * query to it.
     */
    private SuggestionHistory suggestionHistory;

    /**
     * Set under the lock in onPostCreate. It gates only the search-query branch of
     * handlePendingLinks, because that branch drives the search view and the bottom bar.
     */
    private boolean resumed = false;

    /**
     * Filled from a deep link query parameter or through setReferrerCode. referralRequested makes
     * sure handlePendingLinks starts the redemption no more than once per activity instance.
     */
    private String referrerCode;
    private boolean referralRequested;

    /**
     * Counts taps on the title view. onLogoTapped acts on the fifth tap, and delayed resets bring
     * the count back to zero.
     */
    private int logoTapCount = 0;

    /**
     * The fragment now visible. Each show method hides it before showing its target, and
     * onBackPressed compares it by identity with the tab fragments.
     */
    private Fragment currentFragment;
    private View contentContainer;

    /**
     * Assigned in checkForAppUpdate and used again in onResume. onResume therefore depends on
     * onCreate having got past the boarding redirect; a redirect calls finish() inside onCreate,
     * which skips onResume entirely.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Created in onExit and dismissed in onLogoutComplete, so the logout callback needs onExit to
     * have run first.
     */
    private ProgressDialog progressDialog;
    /**
     * All three are written and read under the lock. handlePendingLinks clears each one after
     * acting on it and leaves it in place when the matching book is not found, so a later call can
     * try again.
     */
    private String pendingBookId, pendingSearchQuery, pendingIsbn;
    /**
     * onCreate resets it to false. It turns true once loadLibrary finds cached books or through
     * setDataLoaded, and no pending link is handled before that.
     */
    private boolean dataLoaded;
    /**
     * Static so that it survives the activity recreation that follows a night-mode change. The
     * next onCreate reads it to open the settings tab instead of home, then clears it.
     */
    private static boolean themeChanged;

    // Accessors for the listener classes that work on this activity
    static void triggerPendingLinks(MainActivity a) {
        // Runs the same priority-ordered pending-link handling as the activity's own lifecycle
        // calls.
        a.handlePendingLinks();
    }

    static Placeholder emptyPlaceholder() {
        // Returns null on every call, so callers must not dereference the result.
        return null;
    }

    static boolean isPremiumUser(MainActivity a) {
        return a.hasPremium;
    }

    static LibraryTabsFragment getCategoryFragment(MainActivity a) {
        return a.categoryFragment;
    }

    /**
     * Returns the raw type, so callers get no check on the launcher's String input.
     */
    static ActivityResultLauncher getPermissionLauncher(MainActivity a) {
        return a.permissionLauncher;
    }

    static View getRootView(MainActivity a) {
        return a.rootView;
    }

    static BookGridFragment getHomeFragment(MainActivity a) {
        return a.homeFragment;
    }

    static BookSearchView getSearchView(MainActivity a) {
        return a.searchView;
    }

    /**
     * Handing out the lock lets outside listeners guard the pending fields and dataLoaded with the
     * same monitor the activity uses.
     */
    static Object getLock(MainActivity a) {
        return a.lock;
    }

    static SuggestionHistory getSuggestionHistory(MainActivity a) {
        return a.suggestionHistory;
    }

    static BookSearchFragment getSearchFragment(MainActivity a) {
        return a.searchFragment;
    }

    /**
     * Writes without taking the lock. A caller that races with handlePendingLinks has to hold
     * getLock itself.
     */
    static void setReferrerCode(MainActivity a, String v) {
        a.referrerCode = v;
    }

    static void setReferralRequested(MainActivity a, boolean v) {
        a.referralRequested = v;
    }

    static void setDataLoaded(MainActivity a, boolean v) {
        a.dataLoaded = v;
    }

    static void refreshMenuItems(MainActivity a) {
        // Enables every bottom-navigation item, the same step loadLibrary takes when cached books
        // exist.
        a.enableMenuItems();
    }

    // The user-data listener calls it between the menu refresh and the data flag; nothing is left to do there.
    static void emptyCallback() {
    }

    static void requestNotificationPermissionFor(MainActivity a, Activity act) {
        a.requestNotificationPermission(act);
    }

    static void showAppRaterFor(MainActivity a) {
        a.showAppRater();
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navListener = this::onNavItemSelected;

    /**
     * Reached only after the consent dialog is dismissed, or straight away when terms were already
     * accepted. The listener object receives both this activity and the activity passed in.
     */
    private void checkSubscription(final Activity activity) {
        AccountManager.getInstance(activity)
                .checkPremiumAccess(new MainActivity$AdsInitListener(this, activity), true);
    }

    private void checkForAppUpdate() {
        // Builds a fresh manager on every call, including the repeat check after a cancelled
        // forced update, and replaces the field that onResume uses.
        appUpdateManager = AppUpdateManagerFactory.create(MainActivity.this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> startImmediateUpdate(info));
    }

    private void enableMenuItems() {
        Menu menu = bottomNav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setEnabled(true);
        }
        // Calls invalidate after enabling the items so the bar redraws with their new state.
        bottomNav.invalidate();
    }

    private void handleIntent(Intent intent) {
        // The two extras are read under the lock because other callbacks read and clear the same
        // pending fields.
        synchronized (lock) {
            xorDecode("").intern();
            pendingBookId =
                    intent.getStringExtra(xorDecode("").intern());
            xorDecode("").intern();
            pendingSearchQuery =
                    intent.getStringExtra(xorDecode("").intern());
        }
        // When either extra is present, link data and dynamic links are not inspected at all.
        // Handling may still wait until data has loaded, in which case a later handlePendingLinks
        // call picks the values up.
        if (pendingBookId != null || pendingSearchQuery != null) {
            handlePendingLinks();
        } else {
            Uri intentData = intent.getData();
            if (intentData != null) {
                xorDecode("").intern();
                // Only a URI whose host matches and which carries the expected query parameter
                // opens the route screen. Any other URI falls through to the dynamic-link lookup.
                if (xorDecode("").intern().equals(
                        intentData.getHost())) {
                    xorDecode("").intern();
                    String nmIntentParam = intentData.getQueryParameter(xorDecode("").intern());
                    if (nmIntentParam != null) {
                        xorDecode("").intern();
                        // The route is a fixed prefix followed by the raw parameter value.
                        // Returning right after the launch means no dynamic-link lookup runs and
                        // no consent check runs on this path.
                        activityLauncher.launch(CustomFlutterActivity.Companion.intentBuilder().initialRoute(
                                xorDecode("").intern() + nmIntentParam).build(this));

                        return;
                    }
                }
            }
            // The listener is bound to this activity, so it is dropped if the activity stops
            // before the lookup finishes. A lookup that fails leads to no call.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(this, l -> handleDynamicLink(intent, l));
        }
    }

    /**
     * Only when both availability and allowed-type checks pass is the update flow started. Request
     * code 1234 matches the value onPaywallResult tests, so the flow's result lands in that
     * method.
     */
    private void startImmediateUpdate(AppUpdateInfo info) {
        if (info.getUpdateAvailability()
                == 2) {
            if (info.isUpdateTypeAllowed(1)) {
                Map<AnalyticsParam, Object> analyticsParams = new HashMap<>();
                // The version code sent with the analytics event is a fixed number in the code,
                // not read at run time.
                analyticsParams.put(AnalyticsParam.OLD_VERSION_CODE, 20090083);
                Analytics.getInstance().trackEventWithParams(this,
                        AnalyticsEvent.IMMEDIATE_UPDATE_AVAILABLE,
                        analyticsParams);
                try {
                    appUpdateManager.startUpdateFlowForResult(info, 1,
                            this, 1234);

                } catch (IntentSender.SendIntentException e) {
                    // If sending the intent fails, the trace is printed and no update screen
                    // appears.
                    e.printStackTrace();
                }

            }
        }
    }

    private void handleDynamicLink(Intent intent, PendingDynamicLinkData data) {
        Uri deepLink;
        // The resolved dynamic link is preferred. When the lookup found none, the raw intent data
        // is used, so plain deep links take the same path.
        if (data != null && data.getLink() != null) {
            deepLink = data.getLink();
        } else {
            deepLink = intent.getData();
        }
        if (deepLink != null) {
            xorDecode("").intern();
            String tag = xorDecode("").intern();
            xorDecode("").intern();
            CrashReporter.logMessage(Log.DEBUG, tag,
                    xorDecode("").intern() + deepLink);
            // A link opens in the browser only when it starts with the set prefix and the
            // preference is on. A matching link with the preference off is parsed like any other
            // book link.
            boolean openNewsletterDealInBrowser = PrefsStore.getInstance(this).isOpenLinkInBrowser();
            String link = deepLink.toString();
            xorDecode("").intern();
            if (link.startsWith(
                    xorDecode("").intern())
                    && openNewsletterDealInBrowser) {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.OPENED_NEWSLETTER_DEAL_LINK.name(), null);
                LinkOpener.open(this, deepLink.toString());
            } else {
                // Book id, ISBN and referrer are all taken from the same link. The ISBN is always
                // the last path segment, whatever the link looks like.
                synchronized (lock) {
                    xorDecode("").intern();
                    pendingBookId =
                            deepLink.getQueryParameter(xorDecode("").intern());
                    pendingIsbn = deepLink.getLastPathSegment();
                    xorDecode("").intern();
                    referrerCode = deepLink.getQueryParameter(xorDecode("").intern());
                }
                // If both a book id and an ISBN are found, this call handles the id branch only.
                // The ISBN stays pending until a later handlePendingLinks call.
                handlePendingLinks();
            }
        } else {
            // Only a launch with no link of any kind reaches the consent dialog, and with it the
            // subscription check.
            showConsentDialog(this);
        }

    }

    private boolean onNavItemSelected(MenuItem item) {
        // Returning true makes the tapped item the selected tab. The premium item returns false so
        // the previous tab stays highlighted while the prompt opens.
        switch (item.getItemId()) {
            case R.id.navigation_home -> {
                showHomeFragment();
                return true;
            }
            case R.id.navigation_category -> {
                showCategoryFragment();
                return true;
            }
            case R.id.navigation_audio -> {
                showAudioFragment();
                return true;
            }
            case R.id.navigation_more -> {
                showMoreFragment();
                return true;
            }
            case R.id.navigation_premium -> {
                showPremiumPrompt(true);
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * The tapped view's tag must be a Book. Its ISBN goes to the detail screen as an extra.
     */
    private void openBookDetail(View view) {
        Book book = (Book) view.getTag();
        Intent intent = new Intent(view.getContext(),
                BookDetailActivity.getActivityClass(view.getContext()));
        String isbn = book.getIsbn();
        xorDecode("").intern();
        intent.putExtra(xorDecode("").intern(), isbn);
        view.getContext().startActivity(intent);
        // The query is read after the detail screen has been started, so whatever is in the search
        // box is logged and added to the suggestion history, even when it is empty.
        String query = searchView.getQuery().toString();
        Map<AnalyticsParam, Object> analyticsParams = new HashMap<>();
        analyticsParams.put(AnalyticsParam.SEARCH_TERM, query);
        analyticsParams.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        Analytics.getInstance().trackEventWithParams(this,
                AnalyticsEvent.SEARCH_OPENED_BOOK, analyticsParams);
        Bundle bundle = new Bundle();
        xorDecode("").intern();
        bundle.putString(xorDecode("").intern(), query);
        Analytics analytics = Analytics.getInstance();
        xorDecode("").intern();
        analytics.sendFacebookEvent(this,
                xorDecode("").intern(), bundle);
        suggestionHistory.addSuggestion(query);
    }

    /**
     * Called once the ads SDK finishes initialising. It only logs the status.
     */
    private static void onAdsInitialized(InitializationStatus status) {
        xorDecode("").intern();
        Logger.log(xorDecode("").intern(), status);
    }

    /**
     * The share dialog is added with commitAllowingStateLoss, so a tap while state is being saved
     * does not throw, though the transaction may be dropped.
     */
    private void shareApp(View view) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_SHARE_APP.name(), null);
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newAppInstance();
        xorDecode("").intern();
        getSupportFragmentManager().beginTransaction()
                .add(shareDialogFragment, xorDecode("").intern()).commitAllowingStateLoss();
    }

    /**
     * Closing the search switches to the audio tab and asks the search fragment to load a rewarded
     * ad. Returning false lets SearchView carry out its own close as well.
     */
    private boolean onSearchClose() {
        bottomNav.setSelectedItemId(R.id.navigation_audio);
        searchFragment.loadRewardedAd();
        return false;
    }

    /**
     * The snackbar appears whether the topic subscription task succeeded or failed.
     */
    private void showTokenSnackbar(Task<?> task) {
        View root = findViewById(R.id.root_container);
        xorDecode("").intern();
        Snackbar.make(root, xorDecode("").intern(),
                Snackbar.LENGTH_LONG).show();
    }

    private void resetTapCount() {
        logoTapCount = 0;
    }

    /**
     * Each tap other than the fifth schedules a reset ten seconds later, so five taps must land
     * within ten seconds of the earliest reset still pending. For example, taps at 0s, 2s, 4s, 6s
     * and 8s subscribe to the topic, but a fifth tap at 11s finds the count already zeroed by the
     * 0s reset.
     */
    private void onLogoTapped(View v1) {
        logoTapCount++;
        if (logoTapCount == 5) {
            logoTapCount = 0;
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            xorDecode("").intern();
            messaging
                    .subscribeToTopic(xorDecode("").intern())
                    .addOnCompleteListener(task -> showTokenSnackbar(task));
        } else {
            new Handler().postDelayed(this::resetTapCount, 10000);
        }
    }

    private void onInAppMessageTapped(InAppMessage inAppMessage, Action action) {
        // The three in-app message callbacks each log one event and ignore the message details.
        Analytics.getInstance().logEvent(this, AnalyticsEvent.INAPP_MESSAGE_TAPPED);
    }

    private void onInAppMessageImpression(InAppMessage inAppMessage) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.INAPP_MESSAGE_IMPRESSION_DETECTED);
    }

    private void onInAppMessageError(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.INAPP_MESSAGE_DISPLAY_ERROR);
    }

    private void resumeInAppUpdate(AppUpdateInfo info) {
        // 3: an update started earlier is still in progress
        if (info.getUpdateAvailability()
                == 3) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, 1,
                        this, 1234);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void onLogoutComplete(Task<?> task) {
        // After a successful sign-out, the purchase SDKs, the local book repository and gift data
        // are cleared. Boarding then starts and this activity finishes.
        if (task.isSuccessful()) {
            Purchases.getSharedInstance().logOut();
            Superwall.Companion.getInstance().reset();
            BookRepository.getInstance(this).clear();
            PrefsStore.getInstance(this).clearGiftData();
            progressDialog.dismiss();
            Intent intent = new Intent(this, BoardingActivity.class);
            xorDecode("").intern();
            intent.putExtra(xorDecode("").intern(), true);
            startActivity(intent);
            finish();
        } else {
            progressDialog.dismiss();
            showSnackbar(rootView, R.string.log_out_failure);
        }
        // Runs on success too, after finish() has been called, so the settings fragment must
        // tolerate a refresh while the activity is finishing.
        moreFragment.refreshAccountPreference();
    }

    /**
     * The consent dialog cannot be cancelled, so the accept button's dismiss is the usual way in
     * here. That dismiss is what starts the subscription check.
     */
    private void onConsentDismissed(Activity activity, DialogInterface dialog) {
        checkSubscription(activity);
    }

    private void onAcceptTerms(AlertDialog dialog, View v1) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.ACCEPTED_TERMS);
        // Terms are recorded as accepted before the dismiss, so by the time checkSubscription runs
        // the account already holds the acceptance.
        AccountManager.getInstance(this).acceptTerms();
        dialog.dismiss();
    }

    private void openPrivacyPolicy(View v1) {
        xorDecode("").intern();
        LinkOpener.open(this, xorDecode("").intern());
    }

    private void openTermsOfService(View v1) {
        xorDecode("").intern();
        LinkOpener.open(this, xorDecode("").intern());
    }

    /**
     * Books already in the repository let the menu and pending links work at once, without waiting
     * for the database. The value listener is attached either way, so later data changes reach it.
     */
    private void loadLibrary() {
        List<Book> books = BookRepository.getInstance(this).getBooks();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        xorDecode("").intern();
        DatabaseReference ref = database.getReference(xorDecode("").intern());
        if (books != null && !books.isEmpty()) {
            enableMenuItems();
            synchronized (lock) {
                dataLoaded = true;
            }
            handlePendingLinks();
        }
        ref.addValueEventListener(new MainActivity$UserDataListener(this));
    }

    private void syncNotificationSettings() {
        String wasGeneralNotificationEnabled =
                PrefsStore.getInstance(this).getChannelGeneralNotificationStatus();
        xorDecode("").intern();
        boolean isGeneralNotificationEnabled =
                SupportUtils.isChannelEnabled(this,
                        xorDecode("").intern());
        // A stored value of null is treated as the opposite of the current state, so the first run
        // always logs an event. For example, null stored and the channel enabled gives false !=
        // true, so ALLOWED is logged and "true" is saved; the next launch with the channel still
        // enabled logs nothing.
        if ((wasGeneralNotificationEnabled == null ? !isGeneralNotificationEnabled :
                Boolean.parseBoolean(wasGeneralNotificationEnabled))
                        != isGeneralNotificationEnabled) {
            if (isGeneralNotificationEnabled) {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.ALLOWED_CHANNEL_GENERAL_NOTIFICATIONS);
            } else {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.DENIED_CHANNEL_GENERAL_NOTIFICATIONS);
            }
        }
        PrefsStore prefs = PrefsStore.getInstance(this);
        xorDecode("").intern();
        // The current state is saved as the string "true" or "false" whether or not it changed,
        // and becomes the baseline for the next launch.
        prefs.setChannelGeneralNotificationStatus(
                "" + isGeneralNotificationEnabled);
        String wasNotificationEnabled =
                PrefsStore.getInstance(this).getNotificationStatus();
        // The second check passes a null channel id and follows the same compare, log and store
        // steps with its own stored value.
        boolean isNotificationEnabled = SupportUtils.isChannelEnabled(this, null);
        if ((wasNotificationEnabled == null ? !isNotificationEnabled :
                Boolean.parseBoolean(wasNotificationEnabled))
                        != isNotificationEnabled) {
            if (isNotificationEnabled) {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.ALLOWED_NOTIFICATIONS);
            } else {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.DENIED_NOTIFICATIONS);
            }
        }
        PrefsStore.getInstance(this).setNotificationStatus(
                "" + isNotificationEnabled);
    }

    private void showHomeFragment() {
        // isFinishing is checked first so a late navigation event does not start a fragment
        // transaction on an activity that is shutting down.
        if (isFinishing()) {
            return;
        }
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        // Before the transaction, two crash-report keys are set to values for this tab, so crash
        // reports record which screen was open.
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey,
                xorDecode("").intern());
        // When currentFragment is already the target, the hide and show sit in one transaction and
        // the fragment ends up shown.
        fragmentManager.beginTransaction().hide(currentFragment).show(homeFragment)
                .commitAllowingStateLoss();
        currentFragment = homeFragment;
        contentContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // Each tab method sets the same toolbar state: title and content visible, share button
        // invisible, search view gone.
        shareButton.setVisibility(View.INVISIBLE);
        searchView.setVisibility(View.GONE);
    }

    private void showCategoryFragment() {
        if (isFinishing()) {
            return;
        }
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey,
                xorDecode("").intern());
        fragmentManager.beginTransaction().hide(currentFragment).show(categoryFragment)
                .commitAllowingStateLoss();
        currentFragment = categoryFragment;
        contentContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        searchView.setVisibility(View.GONE);
    }

    /**
     * The category and the query are separate arguments. A null query clears the search box and
     * runs an empty search instead of filtering by category.
     */
    private void showSearchResults(String category, String searchQuery) {
        if (isFinishing()) {
            return;
        }
        // Expanding the search view comes first, so the query set below lands in a visible,
        // expanded field.
        searchView.setIconified(false);
        if (searchQuery != null) {
            searchView.clearFocus();
            searchView.setQueryWithForwarding(searchQuery, false, false);
            searchView.setCategorySelected(true);
            searchFragment.filterBooks(category);
        } else {
            xorDecode("").intern();
            searchView.setQueryWithForwarding("", false, false);
            searchFragment.searchBooks("");
        }
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey,
                xorDecode("").intern());
        fragmentManager.beginTransaction().hide(currentFragment).show(searchFragment)
                .commitAllowingStateLoss();
        currentFragment = searchFragment;
        // Unlike the tab methods, this one leaves the title and share button as they are and hides
        // only the content container.
        contentContainer.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * The access check is asynchronous, and one of its three callbacks decides the screen. An
     * error opens nothing.
     */
    private void showPremiumPrompt(final boolean fromMenu) {
        AccountManager.getInstance(this)
                .checkPremiumAccess(new AccountManager.AccessCallback() {
                    // Same per-position decoding scheme as xorDecode, with its own set of
                    // constants.
                    private static String decodePromptString(String s) {
                        StringBuilder sb = new StringBuilder();
                        char[] chars = s.toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            switch (i % 4) {
                                case 0 -> sb.append((char) (chars[i] ^ 0x3bb97));
                                case 1 -> sb.append((char) (chars[i] ^ 0x584789a2));
                                case 2 -> sb.append((char) (chars[i] ^ 0xe5e0f22));
                                case 3 -> sb.append((char) (~chars[i]));
                            }
                        }
                        return sb.toString();
                    }

                    @Override
                    public void onSubscribed(String level) {
                        decodePromptString("").intern();
                        // Levels equal to either of two fixed values go to the manage-subscription
                        // screen. Every other subscribed level goes to PurchaseActivity.launch
                        // instead, and no menu analytics are logged for it.
                        if (!level.equals(decodePromptString("").intern())) {
                            decodePromptString("").intern();
                            if (!level.equals(decodePromptString("").intern())) {
                                PurchaseActivity.launch(MainActivity.this, false, level);
                                return;
                            }
                        }
                        // The upgrade and unlock events are logged only when the bottom-bar item
                        // opened the prompt, not when a promo link did.
                        if (fromMenu) {
                            Analytics.getInstance()
                                    .logEvent(MainActivity.this,
                                            AnalyticsEvent.TAPPED_TO_UPGRADE_SUBSCRIPTION.name(),
                                            null);
                        }
                        ManageSubscriptionActivity.launch(MainActivity.this, level,
                                ShotType.GENERAL,
                                false);
                    }

                    @Override
                    public void onUnsubscribed() {
                        if (fromMenu) {
                            Analytics.getInstance()
                                    .logEvent(MainActivity.this,
                                            AnalyticsEvent.TAPPED_TO_UNLOCK_PREMIUM_FEATURES.name(),
                                            null);
                        }
                        PurchaseActivity.showPaywall(MainActivity.this, ShotType.GENERAL);
                    }

                    @Override
                    public void onError() {
                    }
                }, false);
    }

    private void requestNotificationPermission(Activity activity) {
        // The permission check runs only when this preference call returns true.
        if (PrefsStore.getInstance(activity).consumePushPermissionRequest()) {
            MainActivity$NotificationPermissionCallback callback = new MainActivity$NotificationPermissionCallback(this);
            xorDecode("").intern();
            PermissionChecker.checkPermission(this,
                    xorDecode("").intern(), null,
                    callback);
        }
    }

    private void showAppRater() {
        AppRater.showIfEligible(this);
    }

    private void handlePendingLinks() {
        // The branches are exclusive and ordered: book id, then ISBN, then search query, then
        // referral, so one call handles at most one pending item. The whole body holds the lock,
        // including the activity launches.
        synchronized (lock) {
            if (dataLoaded && pendingBookId != null) {
                xorDecode("").intern();
                if (pendingBookId.equals(xorDecode("").intern())) {
                    Analytics.getInstance().logEvent(this,
                            AnalyticsEvent.DISPLAYED_PROMO.name(), null);
                    showPremiumPrompt(false);
                } else {
                    Book book =
                            BookRepository.getInstance(this)
                                    .findById(pendingBookId);
                    // Returning here leaves pendingBookId set, so the id is tried again on a later
                    // call, for example after more data loads.
                    if (book == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put(AnalyticsParam.ID.name(), pendingBookId);
                    Analytics.getInstance().logEvent(this,
                            AnalyticsEvent.DISPLAYED_BOOK_FROM_DYNAMIC_LINK.name(), params);
                    Intent intent = new Intent(this, BookDetailActivity.getActivityClass(this));
                    xorDecode("").intern();
                    intent.putExtra(xorDecode("").intern(),
                            pendingBookId);
                    startActivity(intent);
                }
                pendingBookId = null;
            } else if (dataLoaded && pendingIsbn != null) {
                xorDecode("").intern();
                if (xorDecode("").intern().equals(pendingIsbn)) {
                    Analytics.getInstance().logEvent(this,
                            AnalyticsEvent.DISPLAYED_PROMO.name(), null);
                    showPremiumPrompt(false);
                } else {
                    Book book =
                            BookRepository.getInstance(this)
                                    .findByIsbn(pendingIsbn);
                    if (book == null) {
                        return;
                    }
                    Intent intent = new Intent(this, BookDetailActivity.getActivityClass(this));
                    xorDecode("").intern();
                    intent.putExtra(xorDecode("").intern(),
                            pendingIsbn);
                    startActivity(intent);
                }
                pendingIsbn = null;
            } else if (dataLoaded && resumed && pendingSearchQuery != null) {
                bottomNav.setSelectedItemId(R.id.navigation_audio);
                // The pending query is passed as both category and search text. Selecting the
                // audio tab first makes the nav listener show the audio fragment, which
                // showSearchResults then replaces with the search fragment.
                showSearchResults(pendingSearchQuery, pendingSearchQuery);
                pendingSearchQuery = null;
            } else if (dataLoaded && !referralRequested && referrerCode != null) {
                // The flag is set before the asynchronous redemption, so a repeat call while the
                // request is in flight skips this branch.
                referralRequested = true;
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                Map<String, Object> params = new HashMap<>();
                params.put(AnalyticsParam.REFERRED_BY.name(), referrerCode);
                if (user != null) {
                    params.put(AnalyticsParam.RECEIVER_UID.name(), user.getUid());
                }
                String campaignKey = AnalyticsParam.CAMPAIGN.name();
                xorDecode("").intern();
                params.put(campaignKey,
                        xorDecode("").intern());
                ProgressDialog bar = new ProgressDialog(MainActivity.this);
                xorDecode("").intern();
                bar.setTitle(xorDecode("").intern());
                xorDecode("").intern();
                bar.setMessage(xorDecode("").intern());
                bar.show();
                // The progress dialog and the analytics parameters go to the result listener
                // together with the code.
                AccountManager.getInstance(MainActivity.this)
                        .redeemReferral(referrerCode,
                                new MainActivity$ReferralResultListener(this, bar, params));
            }
        }
    }

    /**
     * Builds each output character from the input character at the same position. Positions 0, 1
     * and 2 of every group of four are XORed with their own constant, position 3 is
     * bitwise-complemented, and the cast to char keeps the low 16 bits.
     */
    private static String xorDecode(String s) {
        StringBuilder sb = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0 -> sb.append((char) (chars[i] ^ 0x482d1));
                case 1 -> sb.append((char) (chars[i] ^ 0x588e7388));
                case 2 -> sb.append((char) (chars[i] ^ 0xeda124df));
                case 3 -> sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }

    private void updatePremiumIcon() {
        // hasPremium is refreshed before the asynchronous check, so the callback's isPremiumUser
        // call sees this value.
        hasPremium = AccountManager.getInstance(this).hasSubscriptionStatus();
        Menu menu = bottomNav.getMenu();
        MenuItem premiumItem = null;
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.navigation_premium) {
                premiumItem = menu.getItem(i);
                break;
            }
        }
        // Nothing changes if the menu has no premium item.
        if (premiumItem == null) {
            return;
        }
        try {
            final MenuItem item = premiumItem;
            AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                private static String decodeIconString(String s) {
                    StringBuilder sb = new StringBuilder();
                    char[] chars = s.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch (i % 4) {
                            case 0 -> sb.append((char) (chars[i] ^ 0x348e3));
                            case 1 -> sb.append((char) (chars[i] ^ 0x581da8dd));
                            case 2 -> sb.append((char) (chars[i] ^ 0x1da2eddc));
                            case 3 -> sb.append((char) (~chars[i]));
                        }
                    }
                    return sb.toString();
                }

                @Override
                public void onUnsubscribed() {
                    item.setIcon(R.drawable.ic_premium_locked);
                }

                @Override
                public void onSubscribed(String level) {
                    decodeIconString("").intern();
                    // Subscribed levels equal to either of two fixed values get the team icon. Any
                    // other level gets the plain premium icon when hasPremium is true, and the
                    // plan icon otherwise.
                    if (!level.equals(decodeIconString("").intern())) {
                        decodeIconString("").intern();
                        if (!level.equals(decodeIconString("").intern())) {
                            if (!isPremiumUser(MainActivity.this)) {
                                item.setIcon(R.drawable.ic_premium_plan);
                                return;
                            }
                            item.setIcon(R.drawable.ic_premium);
                            return;
                        }
                    }
                    item.setIcon(R.drawable.ic_premium_team);
                }

                @Override
                public void onError() {
                    item.setIcon(R.drawable.ic_premium_locked);
                }
            }, true);
        } catch (UninitializedPropertyAccessException e) {
            premiumItem.setIcon(R.drawable.ic_premium_locked);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        updatePremiumIcon();
        homeFragment.loadAds();
        audioFragment.applyLockBadges(audioFragment.getView());
    }

    public void onExitRequested() {
        MainActivityTooltip tooltip = new MainActivityTooltip();
        tooltip.show(this);
    }

    @Override
    public void onExit() {
        // The progress dialog stays up until onLogoutComplete dismisses it, on both success and
        // failure.
        progressDialog = new ProgressDialog(this);
        xorDecode("").intern();
        progressDialog.setMessage(xorDecode("").intern());
        progressDialog.show();
        AuthUI.getInstance().signOut(this)
                .addOnCompleteListener(task -> onLogoutComplete(task));
    }

    @Override
    public void onThemeChanged(int themeResId, String theme) {
        Map<AnalyticsParam, Object> bundle = new HashMap<>();
        bundle.put(AnalyticsParam.THEME, theme);
        Analytics.getInstance().trackEventWithParams(this, AnalyticsEvent.CHANGED_APP_THEME,
                bundle);
        // The flag is set before setDefaultNightMode because that call can recreate the activity.
        // The new instance's onCreate then opens the settings tab.
        themeChanged = true;
        AppCompatDelegate.setDefaultNightMode(themeResId);
        // The night mode is also stored in preferences, so it can outlast the process, which the
        // static flag cannot.
        PrefsStore.getInstance(this).setDefaultNightMode(themeResId);
        moreFragment.refreshDarkModeOption();
    }

    @Override
    public void onPaywallResult(int requestCode, int resultCode) {
        // 1234 is the request code given to both update-flow starts. A cancelled update restarts
        // the check only when the forced-update preference is set, which shows the flow again.
        if (requestCode
                == 1234) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.UPDATE_CANCELED);
                if (PrefsStore.getInstance(this).isForceUpdate()) {
                    checkForAppUpdate();
                }
            } else if (resultCode == 1) {
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.UPDATE_FAILED);
            }
        } else {
            // Every other request code is a ShotType code from a paywall. Each failed purchase
            // shows the same error text.
            int voteBookCode = ShotType.VOTE_BOOK.getCode();
            xorDecode("").intern();
            String errorMessage = xorDecode("").intern();
            if (requestCode == voteBookCode) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    xorDecode("").intern();
                    LinkOpener.open(this, xorDecode("").intern());
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.GENERATE_AI_SUMMARY.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    xorDecode("").intern();
                    searchFragment.openAiSummary(this, "");
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.VOTE_FEATURE.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    xorDecode("").intern();
                    LinkOpener.open(this, xorDecode("").intern());
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.GENERAL.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.REMOVE_AUDIOBOOK_OPTION.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    // The audiobook option is toggled only after a purchase, and the enabled event
                    // is logged only when the toggle call returns true.
                    boolean toggled = PrefsStore.getInstance(this).toggleAudiobookOption();
                    moreFragment.refreshAudiobookOption();
                    if (toggled) {
                        Analytics.getInstance().logEvent(this,
                                AnalyticsEvent.ENABLED_AUDIOBOOK_OFFER);
                    }
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.IMPORT_HIGHLIGHT.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    moreFragment.startImportHighlights();
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            } else if (requestCode == ShotType.EXPORT_HIGHLIGHT.getCode()) {
                if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                    moreFragment.startExportHighlights();
                } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                    showSnackbar(rootView, errorMessage);
                }
            }
        }
    }

    public void categorySelected(View v) {
        // The view's tag text serves as both the category and the search query.
        String category = v.getTag().toString();
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsParam.ITEM_CATEGORY.name(), category);
        Analytics.getInstance().logEvent(this, AnalyticsEvent.CATEGORY_CHOSEN.name(), map);
        showSearchResults(category, category);
    }

    public void showAudioFragment() {
        if (isFinishing()) {
            return;
        }
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey, xorDecode("").intern());
        fragmentManager.beginTransaction().hide(currentFragment).show(audioFragment)
                .commitAllowingStateLoss();
        currentFragment = audioFragment;
        contentContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        searchView.setVisibility(View.GONE);
    }

    public void showMoreFragment() {
        if (isFinishing()) {
            return;
        }
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey, xorDecode("").intern());
        fragmentManager.beginTransaction().hide(currentFragment).show(moreFragment)
                .commitAllowingStateLoss();
        currentFragment = moreFragment;
        contentContainer.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.INVISIBLE);
        searchView.setVisibility(View.GONE);
    }

    public void showErrorMessage(int resId) {
        showSnackbar(rootView, resId);
    }

    /**
     * When terms are not yet accepted, a non-cancellable consent dialog is shown. The subscription
     * check then waits until it is dismissed.
     */
    void showConsentDialog(Activity activity) {
        boolean hasAccepted = AccountManager.getInstance(activity).hasAcceptedTerms();
        if (!hasAccepted) {
            View content = LayoutInflater.from(this).inflate(R.layout.privacy_consent, null);
            AlertDialog dialog = new MaterialAlertDialogBuilder(this).setView(content)
                    .setMessage(getString(R.string.consent_desc))
                    .setCancelable(false)
                    .setOnDismissListener(dialog1 -> onConsentDismissed(activity, dialog1))
                    .show();
            // The click handlers are attached after show() because the accept handler needs the
            // dialog it dismisses.
            content.findViewById(R.id.button_accept).setOnClickListener(v -> onAcceptTerms(dialog,
                    v));
            content.findViewById(R.id.link_privacy_policy).setOnClickListener(this::openPrivacyPolicy);
            content.findViewById(R.id.link_terms_of_service).setOnClickListener(this::openTermsOfService);
        } else {
            checkSubscription(activity);
        }
    }

    @Override
    public void onBackPressed() {
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        // Selecting an item goes through the nav listener and its show method. Settings, category
        // and audio go back to home, search goes back to audio, and only home falls through to the
        // default back handling.
        if (currentFragment == categoryFragment) {
            bottomNav.setSelectedItemId(R.id.navigation_home);
        } else if (currentFragment == audioFragment) {
            bottomNav.setSelectedItemId(R.id.navigation_home);
        } else if (currentFragment == searchFragment) {
            bottomNav.setSelectedItemId(R.id.navigation_audio);
        } else if (currentFragment == moreFragment) {
            bottomNav.setSelectedItemId(R.id.navigation_home);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SupportUtils is invalidated before the superclass handles the new configuration.
        SupportUtils.invalidate();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is locked before super.onCreate, so portrait-only devices do not create the
        // layout in another orientation first.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        PrefsStore.getInstance(this).incrementMainFeedViewCount();
        MobileAds.initialize(this, status -> onAdsInitialized(status));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The redirect passes one extra from the launch intent on to boarding. Calling finish()
        // inside onCreate skips onStart and onResume, which never see the unset fields.
        if (user == null || user.isAnonymous() || !AccountManager.getInstance(this).hasFullName()) {
            Intent intent = new Intent(this, BoardingActivity.class);
            xorDecode("").intern();
            intent.putExtra(xorDecode("").intern(), getIntent().getStringExtra(xorDecode("").intern()));
            startActivity(intent);
            finish();
            return;
        }
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        xorDecode("").intern();
        String pagerKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(pagerKey,
                xorDecode("").intern());
        xorDecode("").intern();
        String fragmentKey = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.setCustomKey2(fragmentKey, xorDecode("").intern());
        setContentView(R.layout.activity_main);
        // Runs before any view lookup, so appUpdateManager is set by the time onResume uses it.
        checkForAppUpdate();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        xorDecode("").intern();
        setTitle("");
        bottomNav = findViewById(R.id.bottom_navigation);
        // The listener and bottomNav must be in place before updatePremiumIcon, which reads the
        // bar's menu.
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        updatePremiumIcon();
        titleView = findViewById(R.id.textview_title);
        titleView.setVisibility(View.VISIBLE);
        contentContainer = findViewById(R.id.content_container);
        contentContainer.setVisibility(View.VISIBLE);
        shareButton = findViewById(R.id.imageview_share);
        shareButton.setOnClickListener(v -> shareApp(v));
        suggestionHistory = new SuggestionHistory(this);
        // Search view
        searchView = findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(new MainActivity$SearchQueryListener(this));
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            private static String decodeSuggestionString(String s) {
                StringBuilder sb = new StringBuilder();
                char[] chars = s.toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    switch (i % 4) {
                        case 0 -> sb.append((char) (chars[i] ^ 0x34818));
                        case 1 -> sb.append((char) (chars[i] ^ 0x581da158));
                        case 2 -> sb.append((char) (chars[i] ^ 0x1da20887));
                        case 3 -> sb.append((char) (~chars[i]));
                    }
                }
                return sb.toString();
            }

            @Override
            public boolean onSuggestionClick(int position) {
                SQLiteCursor cursor = (SQLiteCursor) getSearchView(MainActivity.this).getSuggestionsAdapter()
                        .getItem(position);
                decodeSuggestionString("").intern();
                int columnIndex = cursor.getColumnIndex(decodeSuggestionString("").intern());
                String suggestion = cursor.getString(columnIndex);
                getSuggestionHistory(MainActivity.this).addSuggestion(suggestion);
                getSearchView(MainActivity.this).setQuery(suggestion, false);
                return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }
        });
        searchView.setOnCloseListener(this::onSearchClose);
        rootView = findViewById(R.id.root_container);
        moreFragment.setExitListener(this);
        moreFragment.setThemeListener(this);
        // Removes fragments the manager restored from saved state, so the fresh instances below do
        // not end up next to old copies in the same container.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        xorDecode("").intern();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, categoryFragment,
                        xorDecode("").intern())
                .hide(categoryFragment)
                .commit();
        xorDecode("").intern();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, audioFragment,
                        xorDecode("").intern())
                .hide(audioFragment)
                .commit();
        xorDecode("").intern();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_container, searchFragment,
                        xorDecode("").intern())
                .hide(searchFragment)
                .commit();
        xorDecode("").intern();
        String homeTag = xorDecode("").intern();
        xorDecode("").intern();
        String moreTag = xorDecode("").intern();
        // Normally home is shown and settings hidden. After a theme change the roles swap so the
        // user stays on settings, and the flag is cleared so only this recreation is affected.
        if (!themeChanged) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, moreFragment, moreTag)
                    .hide(moreFragment)
                    .commit();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, homeFragment, homeTag)
                    .commit();
            currentFragment = homeFragment;
            shareButton.setVisibility(View.INVISIBLE);
        } else {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, moreFragment, moreTag)
                    .commit();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, homeFragment, homeTag)
                    .hide(homeFragment)
                    .commit();
            currentFragment = moreFragment;

            themeChanged = false;
            shareButton.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.textview_title).setOnClickListener(v -> onLogoTapped(v));
        // The observer is added before loadLibrary, which can trigger link handling that depends
        // on account state.
        AccountManager.getInstance(this).addObserver(this);
        dataLoaded = false;
        loadLibrary();
        // The intent is read only on a fresh start, so a restored instance does not replay a link
        // it has already handled.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        FirebaseInAppMessaging.getInstance().addClickListener(inAppClickListener);
        FirebaseInAppMessaging.getInstance().addImpressionListener(inAppImpressionListener);
        FirebaseInAppMessaging.getInstance().addDisplayErrorListener(inAppErrorListener);
        SupportUtils.updateAdVisibility(this);
        syncNotificationSettings();
        // Modes other than plain night or day, such as undefined, log no theme event.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, we're using the light theme
                Analytics.getInstance().logEvent(this, AnalyticsEvent.USE_LIGHT_THEME);
            }
            case Configuration.UI_MODE_NIGHT_YES -> {
                // Night mode is active, we're using dark theme
                Analytics.getInstance().logEvent(this, AnalyticsEvent.USE_DARK_THEME);
            }
        }
    }

    @Override
    protected void onDestroy() {
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        super.onDestroy();
        // Removes the observer and the three in-app listeners added in onCreate, so the messaging
        // SDK and AccountManager keep no reference to a destroyed activity.
        AccountManager.getInstance(this).deleteObserver(this);
        FirebaseInAppMessaging.getInstance().removeClickListener(inAppClickListener);
        FirebaseInAppMessaging.getInstance().removeImpressionListener(inAppImpressionListener);
        FirebaseInAppMessaging.getInstance().removeDisplayErrorListener(inAppErrorListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        super.onNewIntent(intent);
        // bottomNav is null when onCreate took the boarding redirect, and then the new intent is
        // ignored. Otherwise the home tab is selected before the intent is handled.
        if (!isFinishing() && bottomNav != null) {
            bottomNav.setSelectedItemId(R.id.navigation_home);
            handleIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // resumed is set here, after onCreate and onStart, which opens the search-query branch of
        // handlePendingLinks.
        synchronized (lock) {
            resumed = true;
        }
        // Same fresh-start condition as handleIntent in onCreate. This second call handles a
        // pending search query that could not be handled there.
        if (savedInstanceState == null) {
            handlePendingLinks();
        }
    }

    @Override
    protected void onResume() {
        xorDecode("").intern();
        String tag = xorDecode("").intern();
        xorDecode("").intern();
        CrashReporter.logMessage(Log.DEBUG,
                tag,
                xorDecode("").intern());
        super.onResume();
        // Re-checks on every resume for an update flow that was interrupted.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> resumeInAppUpdate(info));
    }

    public void recommendationSelected(View v) {
        String category = v.getTag().toString();
        // The button's text plus a fixed suffix becomes the query, and its tag becomes the
        // category.
        String text = ((android.widget.TextView) v).getText().toString();
        xorDecode("").intern();
        String searchQuery = text +
                xorDecode("").intern();
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsParam.ITEM_CATEGORY.name(), category);
        Analytics.getInstance().logEvent(this, AnalyticsEvent.CATEGORY_CHOSEN.name(),
                map);
        showSearchResults(category, searchQuery);
    }

    public void search(View v1) {
        xorDecode("").intern();
        // Passing a null query clears the search box and runs an empty search.
        showSearchResults("", null);
    }

    public void timeBasedAudioSelected(View v) {
        String category = v.getTag().toString();
        // Unlike recommendationSelected, the button text is used as the query with no suffix.
        String searchQuery = ((android.widget.TextView) v).getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put(AnalyticsParam.ITEM_CATEGORY.name(), category);
        Analytics.getInstance().logEvent(this, AnalyticsEvent.CATEGORY_CHOSEN.name(), map);
        showSearchResults(category, searchQuery);
    }

}
