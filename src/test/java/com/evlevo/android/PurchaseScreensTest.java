/*
 * Exercises the purchase screen, paywall, subscription screen and house ad with billing that never
 * completes a purchase. A Host activity stands in as the screen asking for the paywall and records
 * each result its hook receives. Setup builds the host first, then signs in, initialises billing
 * and the paywall with the host as context, and has AccountManager listen to the profile.
 * started() pulls screens started for result from the host's record and builds them by hand. Their
 * result is handed back with receiveResult, since Robolectric does not deliver it itself.
 */
package com.evlevo.android;

import static com.evlevo.android.AccountTesting.idle;
import static com.evlevo.android.AccountTesting.premiumAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlevo.android.ui.ManageSubscriptionActivity;
import com.evlevo.android.ui.PurchaseActivity;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PeriodType;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.superwall.sdk.Superwall;
import com.superwall.sdk.delegate.SubscriptionStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.AccountManager;
import app.account.ShotType;
import app.common.PaywallHost;
import app.premium.PaywallHelper;
import app.ui.InterstitialDialogFragment;

/** The purchase side of the screens: purchase screen, paywall, subscription screen, house ad; billing unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreensTest {

    /** A screen that asks for the paywall and keeps what its hook hears (request, result). */
    public static class Host extends PaywallHost {
        /**
         * A flat list of pairs, request code then result code, one pair per hook call.
         */
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onPaywallResult(int requestCode, int resultCode) {
            results.addAll(Arrays.asList(requestCode, resultCode));
        }
    }

    private Host host;
    private AccountManager accounts;

    @Before
    public void signIn() throws Exception {
        AccountTesting.freshProcess();
        host = Robolectric.buildActivity(Host.class).setup().get();
        AccountTesting.signIn("ann@example.com");
        PaywallHelper.initializeSuperwall(host); // what sign-in does: billing and paywall for this user
        accounts = AccountManager.getInstance(host);
        accounts.listenToUserProfile();
        idle();
    }

    /** Starts the activity the host asked for, as the system would. */
    private <T extends Activity> T started(Class<T> type) {
        // This removes the entry from the host's record, so tests that need the intent later peek
        // at it first.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseScreenShowsThePlansAndEndsUnpaid() {
        // The launch names "audio", yet the result below comes back under the GENERAL code.
        PurchaseActivity.launch(host, false, "audio");
        Intent launched = shadowOf(host).peekNextStartedActivityForResult().intent;
        PurchaseActivity screen = started(PurchaseActivity.class);
        assertEquals("Monthly: $4.99", text(screen, R.id.monthlyPlan));
        assertEquals("Annual: $39.99", text(screen, R.id.annualPlan));
        assertEquals("Lifetime: $99.99", text(screen, R.id.lifetimePlan));
        assertEquals(View.GONE, screen.findViewById(R.id.freeTrialLabel).getVisibility());

        screen.findViewById(R.id.restorePurchase).performClick();
        Dialog restore = ShadowDialog.getLatestDialog();
        // Restore finds no purchase, shows the not-found message and leaves the screen open.
        assertEquals(host.getString(R.string.restore_purchase_not_found_message),
                ((TextView) restore.findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.annualPlan).performClick();
        // With billing unpaid, choosing a plan finishes the screen. Once the result is passed
        // back, the hook holds [GENERAL code, RESULT_FAILED] and the status stays unsubscribed.
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(launched, shadowOf(screen).getResultCode(), null);
        assertEquals(Arrays.asList(ShotType.GENERAL.getCode(), PurchaseActivity.RESULT_FAILED), host.results);
        assertEquals("unsubscribed", premiumAnswer(accounts));
    }

    @Test
    public void paywallTellsTheScreensHookAndUnlocksOnlyForAnEntitlement() {
        PurchaseActivity.showPaywall(host, ShotType.AUDIO_DOWNLOAD);
        // With no active subscription status, the paywall reports RESULT_CLOSED to the hook at
        // once, without idling the looper.
        assertEquals(Arrays.asList(ShotType.AUDIO_DOWNLOAD.getCode(), PurchaseActivity.RESULT_CLOSED), host.results);

        // Cleared so the next assertion sees only the second pair.
        host.results.clear();
        // An ACTIVE status alone makes the same request report RESULT_PURCHASED.
        Superwall.getInstance().setSubscriptionStatus(SubscriptionStatus.ACTIVE);
        PurchaseActivity.showPaywall(host, ShotType.AUDIO_DOWNLOAD);
        assertEquals(Arrays.asList(ShotType.AUDIO_DOWNLOAD.getCode(), PurchaseActivity.RESULT_PURCHASED), host.results);
    }

    @Test
    public void subscriptionScreenShowsWhatItCanReadAndUpgradesUnpaid() {
        // the screen reads the entitlement under a hidden key, "" at run time
        Date bought = new Date(1700000000000L);
        // A monthly, renewing entitlement with a fixed later expiration date.
        Purchases.getSharedInstance().grantEntitlementForTest(new EntitlementInfo("", true, "evlevo_monthly",
                Store.PLAY_STORE, bought, bought, PeriodType.NORMAL, true, new Date(1702592000000L)));
        ManageSubscriptionActivity.launch(host, "evlevo_monthly", ShotType.GENERAL, false);
        Intent launched = shadowOf(host).peekNextStartedActivityForResult().intent;
        ManageSubscriptionActivity screen = started(ManageSubscriptionActivity.class);
        // its date format is hidden too, and the product id goes under the key the boolean extra then takes
        assertEquals("Purchased: ", text(screen, R.id.tv_product_purchase_date));
        assertEquals("Renews: ", text(screen, R.id.tv_product_renewal));
        // The product title still shows its loading text, while the upgrade buttons show the
        // annual and lifetime prices.
        assertEquals("Loading…", text(screen, R.id.tv_product_title));
        assertEquals("$39.99 a year", text(screen, R.id.btn_upgrade_to_annual));
        assertEquals("Lifetime: $99.99", text(screen, R.id.btn_upgrade_to_lifetime));

        screen.findViewById(R.id.btn_upgrade_to_annual).performClick();
        // As on the purchase screen, the upgrade ends unpaid, with [GENERAL code, RESULT_FAILED].
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(launched, shadowOf(screen).getResultCode(), null);
        assertEquals(Arrays.asList(ShotType.GENERAL.getCode(), PurchaseActivity.RESULT_FAILED), host.results);
    }

    @Test
    public void houseAdCountsDownAndItsRemoveAdsOpensThePaywall() {
        InterstitialDialogFragment ad = new InterstitialDialogFragment();
        host.getSupportFragmentManager().beginTransaction().add(ad, "interstitial").commit();
        // Idling commits the transaction so the ad's dialog exists.
        idle();
        View close = ad.getDialog().findViewById(R.id.button_close);
        assertEquals(View.GONE, close.getVisibility());
        // Close stays hidden through 4 s of looper time and shows by 5 s, so its countdown ends
        // between the two.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, close.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());

        ad.getDialog().findViewById(R.id.button_purchase).performClick();
        // Remove ads asks for the paywall under REMOVE_ADS, and since the user is unsubscribed the
        // paywall reports RESULT_CLOSED.
        assertEquals(Arrays.asList(ShotType.REMOVE_ADS.getCode(), PurchaseActivity.RESULT_CLOSED), host.results);
    }
}
