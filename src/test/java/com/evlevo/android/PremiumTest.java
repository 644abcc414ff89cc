/*
 * Checks how AccountManager decides premium status from the billing entitlement, and what it then
 * stores and logs. Each test starts from a fresh process and signs in a user. It initialises
 * billing and the paywall for that user and has AccountManager listen to the profile, idling so
 * the profile is read before the test begins. Status is checked through premiumAnswer, stored
 * fields through database reads under users/<uid>, and analytics through log lines.
 */
package com.evlevo.android;

import static com.evlevo.android.AccountTesting.idle;
import static com.evlevo.android.AccountTesting.premiumAnswer;
import static com.evlevo.android.AccountTesting.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.evlevo.android.objectmodel.BookRepository;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.account.AccountManager;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.premium.PaywallHelper;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private Context context;
    private String uid;
    private AccountManager accounts;

    @Before
    public void signInAndListen() throws Exception {
        AccountTesting.freshProcess();
        context = RuntimeEnvironment.getApplication();
        // The uid returned here builds the users/<uid> paths read below.
        uid = AccountTesting.signIn("ann@example.com");
        PaywallHelper.initializeSuperwall(context); // what sign-in does: billing and paywall for this user
        accounts = AccountManager.getInstance(context);
        accounts.listenToUserProfile();
        idle();
    }

    /**
     * An active "Premium" entitlement whose two date fields both take the given purchase date.
     */
    private static EntitlementInfo premium(String product, Date bought) {
        return new EntitlementInfo("Premium", true, product, Store.PLAY_STORE, bought, bought);
    }

    @Test
    public void premiumFollowsTheBillingEntitlementThenTheCachedStatus() {
        // Before any entitlement the answer is the string "unsubscribed"; after the grant it
        // becomes the product id.
        assertEquals("unsubscribed", premiumAnswer(accounts));

        Purchases.getSharedInstance().grantEntitlementForTest(premium("evlevo_annual", new Date()));
        assertEquals("evlevo_annual", premiumAnswer(accounts));
        // The analytics log line carries the event name and the store, written as "Play Store".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("name=premium_authorized") && log.msg.contains("Play Store")));

        // the status is cached: a billing that knows no purchase (a new install's) is not asked
        Purchases.configure(new PurchasesConfiguration.Builder(context, "key").appUserID(uid).build());
        assertEquals("evlevo_annual", premiumAnswer(accounts));
        // The label comes from the product, so evlevo_annual reads as Annual.
        assertEquals("Annual", accounts.getSubscriptionLabel());
    }

    @Test
    public void aLifetimePurchaseIsStoredAndWrittenToTheUsersNode() {
        List<Object> changes = new ArrayList<>();
        accounts.addObserver((observable, change) -> changes.add(change));

        // With false, this entitlement changes the label to Monthly but writes no
        // subscriptionStatus to the user's node, as the null read checks.
        accounts.applyEntitlement(premium("Evlevo_Monthly", new Date()), false);
        idle();
        assertEquals("Monthly", accounts.getSubscriptionLabel());
        assertNull(read("users/" + uid + "/subscriptionStatus").getValue());

        // A fixed millisecond value, so the stored purchaseTimestamp can be compared exactly.
        Date bought = new Date(1700000000000L);
        Purchases.getSharedInstance().grantEntitlementForTest(premium("Evlevo_Lifetime", bought));
        // Billing now returns the lifetime grant. That sets the lifetime flag, the repository
        // user's status and the users node fields, and notifies a PURCHASE change.
        accounts.refreshSubscription(false);
        idle();
        assertTrue(accounts.isLifetimeUser());
        assertTrue(BookRepository.getInstance(context).loadUser().getSubscriptionStatus().contains("lifetime"));
        assertEquals("lifetime", read("users/" + uid + "/subscriptionStatus").getValue());
        assertEquals("Play Store", read("users/" + uid + "/store").getValue());
        // The read value is taken as a Number and widened to long before comparing.
        assertEquals(bought.getTime(), ((Number) read("users/" + uid + "/purchaseTimestamp").getValue()).longValue());
        assertTrue(changes.contains(AccountManager.ChangeType.PURCHASE));
    }

    @Test
    public void eventsGoOutUnderTheirEventStrings() {
        // The event is passed by its enum name in capitals, but the checks below expect only the
        // lower-case event string under both tags.
        Analytics.getInstance().logEvent(context, AnalyticsEvent.PURCHASE_COMPLETED.name(), null);
        Analytics.getInstance().trackEvent(context, AnalyticsEvent.MARK_USER_SUBSCRIPTION_STATUS);
        for (String tag : new String[]{"FirebaseAnalytics", "Amplitude"}) {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            // Only this first check also requires the INFO level.
            assertTrue(tag, logs.stream().anyMatch(log -> log.type == Log.INFO && log.msg.contains("purchase_completed")));
            assertTrue(tag, logs.stream().anyMatch(log -> log.msg.contains("mark_user_subscription_status")));
            assertTrue(tag, logs.stream().noneMatch(log -> log.msg.contains("PURCHASE_COMPLETED")));
        }
    }
}
