/*
 * Keeps the signed-in reader's profile as one shared instance, mirrors it between the local
 * BookRepository and the Firebase Realtime Database node users/<uid>, and reports changes to
 * java.util.Observable observers with a ChangeType argument. listenToUserProfile attaches the
 * long-lived profile listener. Each snapshot it accepts back-fills missing fields, writes them
 * back, replaces the cached User and, on the first snapshot, pushes identity to RevenueCat,
 * Crashlytics, Amplitude and Mailchimp. Premium access comes from the cached subscriptionStatus or
 * else from an active RevenueCat "Premium" entitlement, and it gates the four list syncs:
 * bookmarks, finished, resume and downloaded. List mutations raise pendingWrite and
 * ignoreNextUpdate before writing, so the profile listener drops the echo of its own writes.
 */
package app.account;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import logging.Logger;
import consent.ContextProvider;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.premium.PaywallHelper;
import app.premium.PremiumChecker;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.mailchimp.sdk.main.Mailchimp;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mailchimp.sdk.api.model.Contact;
import com.mailchimp.sdk.api.model.ContactStatus;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.Store;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.TitleISBNPair;
import com.evlevo.android.objectmodel.User;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.UninitializedPropertyAccessException;

/**
 * Observers get a ChangeType argument for every notification except the one in redeemReferral,
 * which calls notifyObservers() with no argument, so they must accept a null argument too.
 */
public class AccountManager extends Observable {

    /**
     * Created lazily by getInstance and never reassigned afterwards, so the Context passed on the
     * first call becomes appContext for the life of the process.
     */
    private static AccountManager instance;
    /**
     * Used for prefs, the repository, analytics, string resources and the package manager; it is
     * the Context given to the first getInstance call.
     */
    private final Context appContext;
    /**
     * Seeded from BookRepository.loadUser() and then replaced by profile snapshots that differ
     * from it; it can be null, which is why most readers check it first.
     */
    private User currentUser;
    /**
     * Starts false and is flipped by the first accepted profile snapshot, so the listener runs
     * syncUserProfile once per instance; nothing in this class sets it back.
     */
    private AtomicBoolean profileSynced = new AtomicBoolean(false);
    // Set while local list writes are in flight so the profile listener skips the echoed update.
    AtomicBoolean pendingWrite = new AtomicBoolean(false);
    /**
     * Drops exactly one profile snapshot after pendingWrite has cleared, then resets itself. For
     * example, addBookmark sets both flags, every snapshot is skipped until the query callback
     * clears pendingWrite, and the next snapshot after that is also skipped once.
     */
    AtomicBoolean ignoreNextUpdate = new AtomicBoolean(false);

    /**
     * Private so instances come only from getInstance; the cached user is loaded synchronously
     * here and may be null until a snapshot arrives.
     */
    private AccountManager(Context context) {
        appContext = context;
        currentUser = BookRepository.getInstance(appContext).loadUser();
    }

    /**
     * Builds the androidLevel value reported to Amplitude and written by the profile listener from
     * the first character of the cached user ID: ID "k93f" gives "level_k", and a null user or
     * blank ID gives "unknown".
     */
    private String getAndroidLevel() {
        if (!hasSubscriptionStatus() && isLifetimeUser()) {
            return "other";
        }

        if (currentUser == null || StringUtils.isBlank(currentUser.getUserId())) {
            return "unknown";
        }

        return "level_" + currentUser.getUserId().charAt(0);
    }

    /**
     * Turns a Play services availability code into a readable name for analytics; any code not
     * listed here falls to "Unknown error.", including SUCCESS, which getPlayServicesStatus
     * handles before calling this.
     */
    private String describePlayServicesError(int code) {
        switch (code) {
            case ConnectionResult.SERVICE_INVALID:
                return "SERVICE_INVALID";
            case ConnectionResult.SERVICE_MISSING:
                return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case ConnectionResult.SERVICE_UPDATING:
                return "SERVICE_UPDATING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            default:
                return "Unknown error.";
        }
    }

    /**
     * The fast path returns the existing instance without locking; the synchronized block creates
     * it at most once, and a caller entering the lock after creation gets the existing instance,
     * with its own Context argument ignored.
     */
    public static AccountManager getInstance(Context context) {
        AccountManager result = instance;
        if (result != null) {
            return result;
        }
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager(context);
            }
            return instance;
        }
    }


    /**
     * Reduces the last entry of the user's provider data to a short label. A list ending in
     * "google.com" gives "google", "password" gives "email", an unrecognised ID such as "phone"
     * comes back unchanged, an empty list gives "unknown", and a null user gives null.
     */
    public static String getProviderName(FirebaseUser user) {
        if (user == null) {
            return null;
        }
        // The most recently linked provider is the last entry.
        String lastProvider = null;
        List<? extends UserInfo> providers = user.getProviderData();
        if (providers.size() > 0) {
            lastProvider = providers.get(providers.size() - 1).getProviderId();
        }

        if ("facebook.com".equals(lastProvider)) {
            return "facebook";
        } else if ("google.com".equals(lastProvider)) {
            return "google";
        } else if ("password".equals(lastProvider)) {
            return "email";
        } else if (lastProvider != null) {
            return lastProvider;
        } else {
            return "unknown";
        }
    }

    /**
     * Tags Crashlytics and Amplitude with the Firebase UID; a missing or anonymous user leaves
     * both untagged.
     */
    public static void identifyCrashlyticsUser(Context appContext) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null || authUser.isAnonymous()) {
            return;
        }


        String userId = authUser.getUid();
        FirebaseCrashlytics.getInstance().setUserId(userId);
        Amplitude.getInstance().setUserId(userId);
    }

    /**
     * Configures Purchases with the Firebase UID as the app user ID so entitlements follow the
     * account; for a missing or anonymous user nothing is configured, and the
     * UninitializedPropertyAccessException catches in checkPremiumAccess and refreshSubscription
     * cover the later getSharedInstance calls.
     */
    public static void configureRevenueCat(Context appContext) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null || authUser.isAnonymous()) {
            return;
        }

        String userId = authUser.getUid();
        Purchases.configure(
                new PurchasesConfiguration.Builder(appContext, "YOUR_REVENUECAT_API_KEY")
                        .appUserID(userId)
                        .build()
        );
    }


    /**
     * Runs only for premium users. On the first sync it uploads the local favourites, then copies
     * the remote bookmarks into local storage and marks the sync done; the onUnsubscribed, onError
     * and success paths all end with a BOOKMARKS notification, so observers refresh whatever the
     * outcome.
     */
    private void syncBookmarks() {
        if (currentUser == null) {
            return;
        }

        checkPremiumAccess(new AccessCallback() {
            @Override
            public void onUnsubscribed() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onSubscribed(String premiumType) {

                // The first-sync upload goes through addBookmark with add=true, and writeBookmark
                // adds only when no remote record has the ISBN, so repeating it creates no
                // duplicates; these writes are asynchronous, so the cached bookmarks read below
                // still come from the last snapshot.
                if (!PrefsStore.getInstance(appContext).isSynchedBookmarks()) {
                    List<Book> bookmarks = BookRepository.getInstance(appContext).getFavorites();

                    if (bookmarks != null) {
                        for (Book book : bookmarks) {
                            addBookmark(book.getIsbn(), book.getTitle(), true);
                        }
                    }
                }

                // Builds a push key to ISBN map from the cached profile, skipping null entries,
                // and hands it to the repository.
                if (currentUser.getBookmarks() != null) {
                    Map<String, String> bookmarks = new HashMap<>();

                    for (String key : currentUser.getBookmarks().keySet()) {
                        TitleISBNPair bookmark = currentUser.getBookmarks().get(key);
                        if (bookmark != null) {
                            bookmarks.put(key, bookmark.getISBN());
                        }
                    }
                    BookRepository.getInstance(appContext).saveBookmarks(bookmarks);
                }


                // The flag is set even when the remote list was null, so the local upload above
                // happens only until this flag is stored.
                PrefsStore.getInstance(appContext).setSynchedBookmarks();


                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onError() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }
        }, true);
    }

    /**
     * Same flow as syncBookmarks for completed books, with the remote side keyed by ISBN locally.
     */
    private void syncFinishedBooks() {
        if (currentUser == null) {
            return;
        }

        checkPremiumAccess(new AccessCallback() {
            @Override
            public void onUnsubscribed() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onSubscribed(String premiumType) {

                if (!PrefsStore.getInstance(appContext).isSyncedFinished()) {
                    List<Book> finished = BookRepository.getInstance(appContext).getCompletedBooks();

                    if (finished != null) {
                        // Reversing makes the upload start from the last entry of the local list;
                        // push keys are generated in time order, so the remote records are added
                        // in that reversed order.
                        Collections.reverse(finished);
                        for (Book book : finished) {
                            // The null callback means nothing waits for these writes, and unlike
                            // finishBook this path sets neither write flag.
                            updateFinishedBookRecord(book, null);
                        }

                    }
                }

                if (currentUser.getFinishedBooks() != null) {
                    Map<String, String> finished = new HashMap<>();

                    for (String key : currentUser.getFinishedBooks().keySet()) {
                        TitleISBNPair pair = currentUser.getFinishedBooks().get(key);
                        if (pair != null) {
                            // Maps ISBN to the stored timestamp and falls back to the push key
                            // when the timestamp is blank: key "-Nq1" holding {isbn "9780001",
                            // timestamp ""} becomes "9780001" -> "-Nq1". When two entries share an
                            // ISBN, the one iterated last wins.
                            finished.put(pair.getISBN(), StringUtils.isBlank(pair.getTimestamp()) ? key : pair.getTimestamp());
                        }
                    }

                    BookRepository.getInstance(appContext).saveFinishedBooks(finished);
                }
                PrefsStore.getInstance(appContext).setSyncedFinished();

                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onError() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }
        }, true);
    }

    /**
     * Same flow as syncBookmarks for the resume list; the remote list is passed to the repository
     * as it is, not remapped.
     */
    private void syncResumeList() {
        if (currentUser == null) {
            return;
        }

        checkPremiumAccess(new AccessCallback() {
            @Override
            public void onUnsubscribed() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onSubscribed(String premiumType) {

                if (!PrefsStore.getInstance(appContext).isSyncedResumeList()) {
                    List<Book> resumedList = BookRepository.getInstance(appContext).getResumeBooks();

                    if (resumedList != null) {
                        Collections.reverse(resumedList);

                        for (Book book : resumedList) {
                            // addResumeItem deletes any record with this ISBN before pushing a new
                            // one, so uploading an entry that already exists replaces it instead
                            // of duplicating it.
                            addResumeItem(book.getIsbn(), book.getTitle(), book.getStoryshotFormat(), true);
                        }
                    }
                }
                if (currentUser.getResumeList() != null) {
                    BookRepository.getInstance(appContext).saveResumeList(currentUser.getResumeList());
                }

                PrefsStore.getInstance(appContext).setSyncedResumeList();


                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onError() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }
        }, true);
    }


    /**
     * Same flow as syncBookmarks for downloads; writeDownloadedBook raises the write flags itself
     * for each uploaded book.
     */
    private void syncDownloadedBooks() {
        if (currentUser == null) {
            return;
        }

        checkPremiumAccess(new AccessCallback() {
            @Override
            public void onUnsubscribed() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onSubscribed(String premiumType) {

                if (!PrefsStore.getInstance(appContext).isSyncedDownloadedList()) {
                    List<Book> downloadedBooks = BookRepository.getInstance(appContext).getDownloadedBooks();

                    if (downloadedBooks != null) {
                        for (Book book : downloadedBooks) {
                            writeDownloadedBook(book.getIsbn(), book.getTitle(), true);
                        }
                    }
                }
                if (currentUser.getDownloadedBooks() != null) {
                    BookRepository.getInstance(appContext).saveDownloadedBooks(currentUser.getDownloadedBooks());
                }

                PrefsStore.getInstance(appContext).setSyncedDownloadedList();


                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }

            @Override
            public void onError() {
                setChanged();
                notifyObservers(ChangeType.BOOKMARKS);
            }
        }, true);
    }

    /**
     * Builds a short dynamic link around the referral deep link carrying this user's UID, then
     * lets handleInviteLinkResult store it before the caller's listener runs; with no signed-in
     * user it returns without calling the listener.
     */
    public void requestInviteLink(final OnCompleteListener<ShortDynamicLink> onCompleteListener) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null || appContext == null) {
            return;
        }

        String userId = authUser.getUid();
        Uri deepLink = appendInviteSource(userId);

        DynamicLink.IosParameters iosParams = new DynamicLink.IosParameters.Builder("com.example.bookleaf-ios")
                .setAppStoreId("YOUR_APP_STORE_ID")
                .setMinimumVersion("1.8.0").build();
        DynamicLink.AndroidParameters androidParams = new DynamicLink.AndroidParameters.Builder("com.example.bookleaf")
                .setMinimumVersion(108050).build();
        DynamicLink.SocialMetaTagParameters socialMetaTags = new DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle("Lifetime Premium Access to Bookleaf")
                .setImageUrl(Uri.parse("https://www.bookleaf.example/wp-content/uploads/bookleaf-screenshot-for-sharing-square-android.jpg?random"))
                .build();

        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLink)
                .setDomainUriPrefix("https://go.bookleaf.example")
                .setAndroidParameters(androidParams)
                .setIosParameters(iosParams)
                .setSocialMetaTagParameters(socialMetaTags).buildShortDynamicLink(2)
                .addOnCompleteListener(task -> handleInviteLinkResult(onCompleteListener, task));
    }

    /**
     * Only the scheme, the authority and one query parameter are set, with no path: UID "u1" gives
     * <scheme>://<authority>?referredBy=u1, where scheme and authority come from string resources.
     */
    private Uri appendInviteSource(String userId) {
        Uri.Builder builder = new Uri.Builder().scheme(appContext.getString(R.string.evlevo_host))
                .authority(appContext.getString(R.string.evlevo_refer_authority))
                .appendQueryParameter("referredBy", userId);

        return builder.build();
    }

    /**
     * On success the link is cached on the user, saved locally, announced as USER_INFO and written
     * to the inviteLink field of the profile; on failure the exception message, or "UNKNOWN" when
     * there is none, is logged as an analytics event. The caller's listener runs last in both
     * cases.
     */
    private void handleInviteLinkResult(OnCompleteListener<ShortDynamicLink> listener, Task<ShortDynamicLink> task) {
        if (task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {
            String inviteLink = task.getResult().getShortLink().toString();
            currentUser.setInviteLink(inviteLink);
            BookRepository.getInstance(appContext).saveInviteLink(inviteLink);

            setChanged();
            notifyObservers(ChangeType.USER_INFO);

            FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
            if (authUser != null) {
                String userId = authUser.getUid();
                DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("inviteLink", inviteLink);
                userRef.updateChildren(attributes);
            }
        } else {
            String reason = task.getException() != null ? task.getException().getMessage() : "UNKNOWN";
            Map<AnalyticsParam, Object> params = new HashMap<>();
            params.put(AnalyticsParam.EXCEPTION, reason);
            Analytics.getInstance().logEvent(appContext, AnalyticsEvent.GENERATING_REFERRAL_LINK_FAILED, params);

        }

        if (listener != null) {
            listener.onComplete(task);
        }
    }

    /**
     * Returns the email stored on the cached profile, not the one from Firebase Auth.
     */
    public String getUserEmail() {
        if (currentUser == null) {
            return null;
        }

        return currentUser.getEmail();
    }

    /**
     * Falls back to "Leader" when there is no cached user or the first name is null or blank.
     */
    public String getDisplayFirstName() {
        String theFirstName = currentUser != null ? currentUser.getFirstName() : null;

        return StringUtils.isBlank(theFirstName) ? "Leader" : theFirstName;
    }


    /**
     * Returns the invite link cached on the profile, or null when no user is loaded.
     */
    public String getInviteLink2() {
        if (currentUser == null) {
            return null;
        }

        return currentUser.getInviteLink();
    }

    public Date getLatestPurchaseDate() {
        if (currentUser != null) {
            return currentUser.getLatestPurchaseDate();
        } else {
            return null;
        }
    }

    public String getUserId() {
        return currentUser == null ? null : currentUser.getUserId();
    }

    /**
     * Matches the status case-insensitively and checks lifetime, then annual, then monthly:
     * "premium_annual_v2" gives "Annual", and "weekly" or a blank status gives null.
     */
    public String getSubscriptionLabel() {
        if (!hasSubscriptionStatus()) {
            return null;
        }

        String status = currentUser.getSubscriptionStatus();

        if (status.toLowerCase().contains("lifetime")) {
            return "Lifetime";
        } else if (status.toLowerCase().contains("annual")) {
            return "Annual";
        } else if (status.toLowerCase().contains("monthly")) {
            return "Monthly";
        } else {
            return null;
        }

    }

    /**
     * Clears only pendingWrite; ignoreNextUpdate stays set so the profile listener still drops one
     * more snapshot.
     */
    private void finishBookmarkWrite() {
        pendingWrite.set(false);
    }

    /**
     * Reports "success" or the name from describePlayServicesError; syncUserProfile sends this to
     * Amplitude.
     */
    public String getPlayServicesStatus() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        if (status == ConnectionResult.SUCCESS) {
            return "success";
        } else {
            return describePlayServicesError(status);
        }
    }

    /**
     * Requires the exact value "accepted"; acceptTerms writes that field remotely, so this turns
     * true only after the profile listener delivers the updated snapshot.
     */
    public boolean hasAcceptedTerms() {
        return currentUser != null && "accepted".equals(currentUser.getAndroidTerms2());
    }

    private void finishResumeWrite() {
        pendingWrite.set(false);
    }

    /**
     * The match is case-sensitive, unlike getSubscriptionLabel; applyEntitlement lower-cases
     * product IDs before storing them, so statuses it sets do match here.
     */
    public boolean isLifetimeUser() {
        return currentUser != null && currentUser.getSubscriptionStatus() != null && currentUser.getSubscriptionStatus().contains("lifetime");
    }

    /**
     * Precondition: a user must already be cached, because currentUser is dereferenced without a
     * check.
     */
    public boolean wasReferred() {
        return !StringUtils.isBlank(currentUser.getReferred());
    }

    /**
     * Pushes the cached profile to RevenueCat (email plus first and last name attributes), the
     * paywall helper, Crashlytics, Firebase Analytics and Amplitude, and to Mailchimp when a
     * contact can be built. Purchases must already be configured; note that RevenueCat gets the
     * profile email while Amplitude and Mailchimp get the Firebase Auth email.
     */
    public void syncUserProfile() {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null || authUser.isAnonymous() || currentUser == null) {
            return;
        }

        String userId = authUser.getUid();
        String email = authUser.getEmail();

        Purchases.getSharedInstance().setEmail(currentUser.getEmail());
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("firstName", currentUser.getFirstName());
        attributes.put("lastName", currentUser.getLastName());
        Purchases.getSharedInstance().setAttributes(attributes);
        PaywallHelper.setNameAndEmail(currentUser.getFirstName() + " " + currentUser.getLastName(), currentUser.getEmail());
        FirebaseCrashlytics.getInstance().setUserId(userId);

        // Concatenating with "" turns the boolean into the text "true" or "false", which is the
        // form the user property takes.
        FirebaseAnalytics.getInstance(appContext).setUserProperty("Lifetime", isLifetimeUser() + "");

        // A null or blank installer name, as for an app that was not installed through a store, is
        // reported as "unknown".
        String market = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
        if (StringUtils.isBlank(market)) {
            market = "unknown";
        }

        Identify userProperties = new Identify();
        userProperties
                .set("email", email)
                .set("firstName", currentUser.getFirstName())
                .set("lastName", currentUser.getLastName())
                .set("Lifetime", isLifetimeUser())
                .set("Market", market)
                .set("androidLevel", getAndroidLevel())
                .set("GooglePlayServicesAvailability", getPlayServicesStatus());
        Amplitude.getInstance().identify(userProperties);

        Amplitude.getInstance().setUserId(userId);

        // A Mailchimp contact is created or updated only when the auth email is non-blank and both
        // names are present; it is marked subscribed, with the marketing permission granted.
        if (!StringUtils.isBlank(email) && hasFullName()) {

            Contact.Builder builder = new Contact.Builder(email).setMergeField("FNAME", currentUser.getFirstName())
                    .setMergeField("LNAME", currentUser.getLastName())
                    .setMergeField("LIFETIME", isLifetimeUser() + "")
                    .setContactStatus(ContactStatus.SUBSCRIBED)
                    .setMarketingPermission("YOUR_MARKETING_PERMISSION_ID", true);

            if (isAppSumoCustomer()) {
                builder.addTag("AppSumo");
            }

            Contact contact = builder.build();

            Mailchimp.sharedInstance().createOrUpdateContact(contact);
        }
    }

    public boolean isAppSumoCustomer() {
        return currentUser.isAppSumoUser();
    }

    /**
     * Both the first and the last name must be non-blank.
     */
    public boolean hasFullName() {
        return currentUser != null && !StringUtils.isBlank(currentUser.getFirstName()) && !StringUtils.isBlank(currentUser.getLastName());
    }

    /**
     * A cached non-blank status short-circuits to onSubscribed with that status and makes no
     * network call. Otherwise RevenueCat decides: an active "Premium" entitlement stores its
     * product ID as the status and reports subscribed, and anything else either defers to
     * PremiumChecker or reports unsubscribed. If Purchases is unconfigured, the exception is
     * logged and none of the callback methods runs.
     */
    public void checkPremiumAccess(final AccessCallback callback, boolean forceCheck) {
        if (callback == null) {
            return;
        }

        // Once a status is cached it is trusted as is: a cached "premium_annual" gives
        // onSubscribed("premium_annual") until updateSubscriptionStatus clears it.
        if (hasSubscriptionStatus()) {
            callback.onSubscribed(currentUser.getSubscriptionStatus());

        } else {
            try {
                Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                    @Override
                    public void onError(PurchasesError error) {
                        callback.onError();
                    }

                    @Override
                    public void onReceived(CustomerInfo customerInfo) {

                        EntitlementInfo premiumEntitlement = customerInfo.getEntitlements().get("Premium");

                        if (premiumEntitlement != null && premiumEntitlement.isActive()) {
                            Map<AnalyticsParam, Object> params = new HashMap<>();
                            params.put(AnalyticsParam.SOURCE, "RevenueCat");
                            params.put(AnalyticsParam.PRODUCT_ID, premiumEntitlement.getProductIdentifier());
                            String storeName;
                            // Store names for analytics: PLAY_STORE becomes "Play Store",
                            // APP_STORE becomes "App Store", and any other store uses its enum
                            // constant name.
                            if(premiumEntitlement.getStore() == Store.PLAY_STORE) {
                                storeName = "Play Store";
                            } else if(premiumEntitlement.getStore() == Store.APP_STORE) {
                                storeName = "App Store";
                            } else {
                                storeName = premiumEntitlement.getStore().name();
                            }
                            params.put(AnalyticsParam.STORE, storeName);
                            Analytics.getInstance().logEvent(appContext, AnalyticsEvent.PREMIUM_AUTHORIZED, params);

                            // The status is stored before the callback runs, so the list syncs
                            // triggered through the callback see hasSubscriptionStatus() as true;
                            // the purchase date is recorded only afterwards.
                            updateSubscriptionStatus(premiumEntitlement.getProductIdentifier());

                            callback.onSubscribed(premiumEntitlement.getProductIdentifier());

                            if (currentUser != null) {
                                currentUser.setLatestPurchaseDate(premiumEntitlement.getLatestPurchaseDate());
                            }
                        } else {
                            // When web subscriptions are enabled in prefs, PremiumChecker receives
                            // the same callback and decides the outcome; the status and date are
                            // left untouched here.
                            if (PrefsStore.getInstance(appContext).isRecurringWebSubscriptionOn()) {
                                PremiumChecker.checkPremiumStatus(appContext, callback);
                            } else {
                                // To reach this branch the status was already null or blank, so
                                // clearing it just normalises it to null; the latest purchase date
                                // is dropped as well.
                                callback.onUnsubscribed();
                                updateSubscriptionStatus(null);
                                if (currentUser != null) {
                                    currentUser.setLatestPurchaseDate(null);
                                }
                            }
                        }
                    }

                });
            } catch (UninitializedPropertyAccessException e) {
                Logger.error(e, "getting purchase info failed");
            }
        }
    }

    /**
     * True only for a loaded user whose status is non-null and non-blank.
     */
    public boolean hasSubscriptionStatus() {
        return currentUser != null && !StringUtils.isBlank(currentUser.getSubscriptionStatus());
    }

    /**
     * Attaches a persistent listener to users/<uid>; does nothing for a missing or anonymous auth
     * user.
     */
    public void listenToUserProfile() {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null || authUser.isAnonymous()) {
            return;
        }

        String userId = authUser.getUid();
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);
        // A write made while signed out left these set, and no echo of it will come to this listener.
        pendingWrite.set(false);
        ignoreNextUpdate.set(false);

        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // While any list write is in flight, snapshots are ignored entirely, and
                // ignoreNextUpdate is not consumed either.
                if (pendingWrite.get()) {
                    return;
                }

                // Consumes the one-shot skip so that only a single snapshot is dropped after a
                // write finishes.
                if (ignoreNextUpdate.get()) {
                    ignoreNextUpdate.set(false);
                    return;
                }

                // A missing profile node deserialises to null and is replaced by an empty User, so
                // the back-fill steps below create the node.
                User theUser = snapshot.getValue(User.class);
                boolean couldGift = PrefsStore.getInstance(appContext).isCouldGiftSubscription();
                if (theUser == null) {
                    theUser = new User();
                }

                theUser.setUserId(userId);

                Map<String, Object> newFields = new HashMap<>();

                // The email and provider are copied from Firebase Auth only when blank: for
                // example, an empty provider with a last provider of "google.com" stores "google".
                if (theUser.getEmail() == null || theUser.getEmail().trim().isEmpty()) {
                    String email = authUser.getEmail();
                    newFields.put("email", email);
                    theUser.setEmail(email);
                }

                if (theUser.getProvider() == null || theUser.getProvider().trim().isEmpty()) {
                    String provider = getProviderName(authUser);
                    newFields.put("provider", provider);
                    theUser.setProvider(provider);
                }

                // The comparison ignores case, so "ACCEPTED" is left as stored, and any other
                // value, including null, is overwritten with "accepted".
                if (!"accepted".equalsIgnoreCase(theUser.getAndroidGdpr())) {
                    theUser.setAndroidGdpr("accepted");
                    newFields.put("androidGdpr", "accepted");
                }

                // An invite link is needed only when gifting is enabled and the profile has
                // neither an invite link nor a referred value; a link cached locally is written
                // back, and otherwise a new one is requested, which handleInviteLinkResult later
                // writes.
                if (couldGift && StringUtils.isBlank(theUser.getInviteLink()) && StringUtils.isBlank(theUser.getReferred())) {
                    if (!(currentUser == null ) && !StringUtils.isBlank(currentUser.getInviteLink())) {
                        newFields.put("inviteLink", currentUser.getInviteLink());
                    } else {
                        requestInviteLink(null);
                    }
                }

                // Only a null status triggers the refresh, not an empty string; passing false
                // keeps refreshSubscription from requesting an invite link.
                if (theUser.getSubscriptionStatus() == null) {
                    refreshSubscription(false);
                }

                // Computed from the cached currentUser before it is replaced below, so on the
                // first snapshot it reflects the user loaded from the repository.
                newFields.put("androidLevel", getAndroidLevel());

                // updateChildren is called on every accepted snapshot, since newFields always
                // holds at least androidLevel.
                userRef.updateChildren(newFields);

                // The cached user is replaced and persisted only when User.equals reports a
                // difference.
                if (!theUser.equals(currentUser)) {
                    currentUser = theUser;
                    BookRepository.getInstance(appContext).saveUser(theUser);
                }

                // getAndSet returns the old value, so only the first accepted snapshot sees false
                // and runs syncUserProfile.
                boolean firstLoad = !profileSynced.getAndSet(true);
                if (firstLoad) {
                    syncUserProfile();
                }

                setChanged();
                notifyObservers(ChangeType.USER_INFO);

                // All four lists are re-synced only after each of them has completed its first
                // sync and stored its flag; before that, syncAllLists runs from applyEntitlement
                // or redeemReferral.
                boolean dataFullyLoaded = PrefsStore.getInstance(appContext).isSynchedBookmarks() && PrefsStore.getInstance(appContext).isSyncedFinished()
                        && PrefsStore.getInstance(appContext).isSyncedResumeList() && PrefsStore.getInstance(appContext).isSyncedDownloadedList();

                if (dataFullyLoaded) {
                    syncAllLists();
                }


            }
        });
    }

    /**
     * Runs two steps in order, each started from the previous one's completion: first the book's
     * resume entry is removed (format null, addToList false), then the finished record is added or
     * removed according to book.isCompleted(). pendingWrite clears only after the second step, so
     * the listener ignores snapshots for the whole sequence.
     */
    public void finishBook(final Book book) {
        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        writeResumeItem(book.getIsbn(), book.getTitle(), null, false, new CompletionCallback() {
            @Override
            public void onComplete() {
                updateFinishedBookRecord(book, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        pendingWrite.set(false);
                    }
                });
            }
        });

    }

    /**
     * Removes the bookmark and then runs finishBook; it does not use finishBookmarkWrite, so
     * pendingWrite stays set through all three writes, and finishBook raising both flags again
     * changes nothing.
     */
    public void finishBookmarkedBook(final Book book) {
        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        writeBookmark(book.getIsbn(), book.getTitle(), false, new CompletionCallback() {
            @Override
            public void onComplete() {
                finishBook(book);
            }
        });
    }

    /**
     * The product ID is lower-cased and stored as the in-memory status for any tier. Only a
     * lifetime ID, such as "Premium_Lifetime" becoming "premium_lifetime", is saved locally and
     * written remotely as the literal "lifetime" with its store and original purchase time in
     * milliseconds. Every tier then re-syncs the lists and notifies PURCHASE.
     */
    public void applyEntitlement(EntitlementInfo entitlement, boolean allowInvite) {
        String subType = entitlement.getProductIdentifier().toLowerCase();

        if (currentUser == null) {
            // The user created here is persisted only on the lifetime path below.
            currentUser = new User();
        }

        currentUser.setSubscriptionStatus(subType);


        if (subType.contains("lifetime")) {
            BookRepository.getInstance(appContext).saveUser(currentUser);

            FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
            if (authUser != null) {
                String userId = authUser.getUid();

                DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);

                String storeName;
                if(entitlement.getStore() == Store.PLAY_STORE) {
                    storeName = "Play Store";
                } else if(entitlement.getStore() == Store.APP_STORE) {
                    storeName = "App Store";
                } else {
                    storeName = entitlement.getStore().name();
                }

                Map<String, Object> purchaseInfo = new HashMap<>();
                purchaseInfo.put("subscriptionStatus", "lifetime");
                purchaseInfo.put("store", storeName);
                purchaseInfo.put("purchaseTimestamp", entitlement.getOriginalPurchaseDate().getTime());


                userRef.updateChildren(purchaseInfo);
            }

            boolean couldGift = PrefsStore.getInstance(appContext).isCouldGiftSubscription();
            // A link is requested only when the caller allows it and gifting is enabled; the
            // profile listener passes false through refreshSubscription.
            if (allowInvite && couldGift) {
                requestInviteLink(null);
            }
            syncUserProfile();
        }

        syncAllLists();

        setChanged();
        notifyObservers(ChangeType.PURCHASE);
    }

    /**
     * Acts only on an active "Premium" entitlement, which it logs and hands to applyEntitlement;
     * RevenueCat errors and inactive entitlements leave the cached status unchanged, and an
     * unconfigured Purchases is only logged.
     */
    public void refreshSubscription(final boolean allowInvite) {
        try {
            Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                @Override
                public void onError(PurchasesError error) {

                }

                @Override
                public void onReceived(CustomerInfo customerInfo) {
                    EntitlementInfo premiumEntitlement = customerInfo.getEntitlements().get("Premium");

                    if (premiumEntitlement != null && premiumEntitlement.isActive()) {
                        Map<AnalyticsParam, Object> params = new HashMap<>();
                        params.put(AnalyticsParam.PRODUCT_ID, premiumEntitlement.getProductIdentifier());
                        String storeName;
                        if(premiumEntitlement.getStore() == Store.PLAY_STORE) {
                            storeName = "Play Store";
                        } else if(premiumEntitlement.getStore() == Store.APP_STORE) {
                            storeName = "App Store";
                        } else {
                            storeName = premiumEntitlement.getStore().name();
                        }
                        params.put(AnalyticsParam.STORE, storeName);
                        Analytics.getInstance().logEvent(appContext, AnalyticsEvent.MARK_USER_SUBSCRIPTION_STATUS, params);

                        applyEntitlement(premiumEntitlement, allowInvite);
                    }
                }

            });
        } catch (UninitializedPropertyAccessException e) {
            Logger.error(e, "getting purchase info failed");
        }
    }

    /**
     * Writes both names remotely and to the local copy. Precondition: a user must be cached,
     * because currentUser is dereferenced without a check; with no auth user nothing is written.
     */
    public void updateName(String firstName, String lastName) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }

        String userId = authUser.getUid();
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("firstName", firstName);
        currentUser.setFirstName(firstName);
        attributes.put("lastName", lastName);
        currentUser.setLastName(lastName);

        userRef.updateChildren(attributes);

        BookRepository.getInstance(appContext).saveUser(currentUser);
    }

    /**
     * Code 3 needs the status to equal exactly "lifetime", so a stored product ID such as
     * "premium_lifetime" does not count. With no auth user the method returns without calling the
     * callback; otherwise it reads the referrer's profile once and reports a code.
     */
    public void redeemReferral(final String referrerId, final ReferralCallback callback) {
        if (currentUser != null && "lifetime".equals(currentUser.getSubscriptionStatus())) {
            callback.onResult(3);
            return;
        }

        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }

        String userId = authUser.getUid();

        DatabaseReference referrerRef = FirebaseDatabase.getInstance().getReference("users").child(referrerId);
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);

        referrerRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                User theUser = snapshot.getValue(User.class);
                // A redemption succeeds only when the referrer holds lifetime access and its
                // referred field is blank. The current user then gets lifetime locally and in its
                // own profile, including referredBy, and the referrer's referred field is set to
                // this UID.
                if (theUser != null && "lifetime".equals(theUser.getSubscriptionStatus()) && StringUtils.isBlank(theUser.getReferred())) {

                    if (currentUser != null) {
                        currentUser.setSubscriptionStatus("lifetime");
                        BookRepository.getInstance(appContext).saveUser(currentUser);

                        syncUserProfile();

                        syncAllLists();

                        setChanged();
                        notifyObservers();
                    }


                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("referredBy", referrerId);
                    attributes.put("subscriptionStatus", "lifetime");
                    attributes.put("purchaseTimestamp", Calendar.getInstance().getTimeInMillis());
                    attributes.put("campaign", "Product Hunt");

                    userRef.updateChildren(attributes);

                    referrerRef.child("referred").setValue(userId);

                    callback.onResult(0);
                } else if (theUser != null && "lifetime".equals(theUser.getSubscriptionStatus())) {
                    callback.onResult(2);
                } else {
                    callback.onResult(1);
                }

                // Removing the listener inside its own callback makes this persistent listener act
                // on only the first snapshot it receives.
                referrerRef.removeEventListener(this);
            }
        });
    }


    /**
     * Changes only the in-memory user: the repository and the remote profile are not updated. A
     * null status clears the value, and a missing user makes this a no-op.
     */
    public void updateSubscriptionStatus(String status) {
        if (currentUser == null) {
            return;
        }

        if (!Objects.equals(currentUser.getSubscriptionStatus(), status)) {
            currentUser.setSubscriptionStatus(status);
        }
    }

    /**
     * Looks up finished records by ISBN. No record and a completed book pushes a finished pair
     * with the completion timestamp; records exist and the book is not completed deletes every
     * match; the other two cases write nothing. The callback runs after the data-change branch,
     * but not when the query is cancelled or no user is signed in.
     */
    private void updateFinishedBookRecord(final Book book, final CompletionCallback callback) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }

        String userId = authUser.getUid();
        final DatabaseReference finishedRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("finishedBooks");
        finishedRef.orderByChild("isbn").equalTo(book.getIsbn()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() == null) {
                    if (book.isCompleted()) {
                        String key = finishedRef.push().getKey();
                        finishedRef.child(key).setValue(TitleISBNPair.finishedPair(book.getTitle(), book.getIsbn(), book.getCompletionTimeStamp()));
                    }
                } else {
                    if (!book.isCompleted()) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            String key = child.getKey();
                            finishedRef.child(key).setValue(null);
                        }
                    }
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Raises both write flags before the write; only pendingWrite is cleared on completion,
     * leaving the one-shot skip to the listener.
     */
    public void addBookmark(String isbn, String title, boolean addBookmark) {
        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        writeBookmark(isbn, title, addBookmark, new CompletionCallback() {
            @Override
            public void onComplete() {
                finishBookmarkWrite();
            }
        });
    }

    /**
     * Writes the acceptance and its time in milliseconds and then sets the consent flags; with no
     * auth user, neither the remote write nor the flags happen.
     */
    public void acceptTerms() {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser != null) {
            String userId = authUser.getUid();
            DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("users").child(userId);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("androidTerms2", "accepted");
            attributes.put("tosAcceptedTimestamp", Calendar.getInstance().getTimeInMillis());

            userRef.updateChildren(attributes);

            ContextProvider.setTermsAccepted(true);
            ContextProvider.setConsentAccepted(true);
        }
    }

    /**
     * Adding happens only when no record has the ISBN, and removing deletes every record that has
     * it, so repeated calls converge. The local repository is updated only on add, with ISBN
     * mapped to the new push key; the callback fires once the writes have been issued.
     */
    public void writeBookmark(String isbn, final String title, final boolean addBookmark, final CompletionCallback callback) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }

        String userId = authUser.getUid();
        final DatabaseReference bookmarkRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("bookmarks");

        bookmarkRef.orderByChild("isbn").equalTo(isbn).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() == null) {
                    if (addBookmark) {
                        String key = bookmarkRef.push().getKey();
                        bookmarkRef.child(key).setValue(TitleISBNPair.generalPair(title, isbn));

                        BookRepository.getInstance(appContext).saveBookmark(isbn, key);
                    }
                } else {
                    if (!addBookmark) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            String key = child.getKey();
                            bookmarkRef.child(key).setValue(null);
                        }
                    }
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * The four syncs run independently and asynchronously, so observers can get up to four
     * BOOKMARKS notifications per call, in any order.
     */
    public void syncAllLists() {
        syncBookmarks();
        syncFinishedBooks();
        syncResumeList();
        syncDownloadedBooks();
    }

    /**
     * Unlike addBookmark, the flags are raised only after the auth check. Any existing record is
     * deleted first, so adding a book again replaces it under a new push key, and pendingWrite is
     * cleared inside the query callback.
     */
    public void writeDownloadedBook(String isbn, String title, boolean shouldAdd) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }


        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        String userId = authUser.getUid();
        final DatabaseReference downloadedRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("downloadedBooks");
        downloadedRef.orderByChild("isbn").equalTo(isbn).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        String key = child.getKey();
                        downloadedRef.child(key).setValue(null);
                    }
                }


                if (shouldAdd) {
                    String key = downloadedRef.push().getKey();
                    downloadedRef.child(key).setValue(TitleISBNPair.generalPair(title, isbn));

                    BookRepository.getInstance(appContext).saveDownloadedBook(isbn, key);
                }

                pendingWrite.set(false);
            }


        });
    }

    /**
     * Same flag handling as addBookmark, using writeResumeItem; finishResumeWrite clears only
     * pendingWrite.
     */
    public void addResumeItem(String isbn, String title, String format, boolean addToList) {
        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        writeResumeItem(isbn, title, format, addToList, new CompletionCallback() {
            @Override
            public void onComplete() {
                finishResumeWrite();
            }
        });
    }

    /**
     * Delete-then-push moves a re-added book to the newest push key, so a book read again takes
     * the latest position; the format is stored with the pair, and addToList false just deletes.
     */
    public void writeResumeItem(String isbn, String title, String format, boolean addToList, final CompletionCallback callback) {
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            return;
        }


        String userId = authUser.getUid();
        final DatabaseReference resumeRef = FirebaseDatabase.getInstance().getReference("users").child(userId).child("resumeList");

        resumeRef.orderByChild("isbn").equalTo(isbn).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    for (DataSnapshot child : snapshot.getChildren()) {
                        String key = child.getKey();
                        resumeRef.child(key).setValue(null);
                    }
                }

                if (addToList) {
                    String key = resumeRef.push().getKey();
                    resumeRef.child(key).setValue(TitleISBNPair.resumePair(title, isbn, format));

                    BookRepository.getInstance(appContext).saveResumeBook(isbn, key);
                }

                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Whether the finished record is removed depends on book.isCompleted(): a completed book with
     * an existing record is left unchanged.
     */
    public void clearFinishedBook(final Book book) {
        ignoreNextUpdate.set(true);
        pendingWrite.set(true);

        updateFinishedBookRecord(book, new CompletionCallback() {
            @Override
            public void onComplete() {
                pendingWrite.set(false);
            }
        });
    }

    /**
     * True only for a lifetime user whose profile already holds an invite link and has no referred
     * value; isLifetimeUser returns false for a null user, so the dereferences after it are
     * reached only when a user is loaded.
     */
    public boolean needsInviteLink() {
        return isLifetimeUser() && !StringUtils.isBlank(currentUser.getInviteLink()) && StringUtils.isBlank(currentUser.getReferred());
    }


    // Result codes: 0 redeemed, 1 referrer has no lifetime access, 2 referral already used, 3 user already lifetime.
    public interface ReferralCallback {
        void onResult(int result);
    }

    /**
     * Called from the query callbacks after the setValue calls have been issued, not after the
     * server confirms them.
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * USER_INFO follows accepted profile snapshots and stored invite links, PURCHASE follows
     * applyEntitlement, and BOOKMARKS follows every outcome of the four list syncs.
     */
    public enum ChangeType {
        USER_INFO, PURCHASE, BOOKMARKS;
    }

    /**
     * checkPremiumAccess calls at most one of these itself; on the web-subscription path
     * PremiumChecker receives the callback instead.
     */
    public interface AccessCallback {
        void onUnsubscribed();

        /**
         * premiumType is either the cached status or the RevenueCat product identifier of the
         * active entitlement.
         */
        void onSubscribed(String premiumType);

        void onError();
    }
}
