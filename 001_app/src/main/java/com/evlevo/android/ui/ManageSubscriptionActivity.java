/*
 * Shows the user's active entitlement (purchase date, renewal or expiry date, product title and
 * price) and offers purchases of an annual or a lifetime package through the shared RevenueCat
 * Purchases instance. launch starts the screen for a result. onCreate reads the intent extras,
 * fills the promo texts and calls loadOfferings, which sends two independent asynchronous
 * requests: customer info and offerings. Their callbacks fill the views and store the packages and
 * willNotRenew in fields. The button handlers and the static purchase callbacks then read those
 * fields, apply the entitlement and finish with RESULT_PURCHASED or RESULT_FAILED, often through
 * confirmExit.
 */
package com.evlevo.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.PurchasesErrorCode;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.StoreTransaction;
import com.evlevo.android.R;

import app.account.AccountManager;
import app.account.LinkOpener;
import app.account.NetworkUtils;
import app.account.PrefsStore;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.ui.ReferralDialogFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManageSubscriptionActivity extends BaseActivity {
    private TextView priceView;
    private TextView renewalView;
    private TextView purchaseDateView;
    private TextView titleView;
    private Button annualButton;
    private Button lifetimeButton;
    /**
     * Both packages stay null until the offerings callback assigns them from the current offering.
     * The upgrade methods do nothing for a null package, so a tap before the offerings arrive is
     * ignored.
     */
    private Package annualPackage;
    private Package lifetimePackage;
    /**
     * Set from the launch intent in onCreate. It selects which offering package describes the
     * current product, and it is passed as the old product id for the annual purchase.
     */
    private String currentProductId;
    /**
     * Boxed, and null until the customer-info callback sets it from getWillRenew. confirmExit
     * unboxes it, so every path into confirmExit must come after that callback has run.
     */
    private Boolean willNotRenew;
    /**
     * Copied from the fromLogin extra and attached to every upgrade analytics event.
     */
    private boolean afterLogin;
    /**
     * Written only by the offerings callback. It hides the annual price and summary lines when the
     * annual product's currency matches the decoded code and the preference flag is on.
     */
    private boolean currencyMismatch = false;

    /**
     * Puts the shot type name, the current product id and the login flag into the intent under
     * decoded keys, and uses the shot type's code as the request code. onCreate reads back only
     * the product id and the login flag.
     */
    public static void launch(Activity activity, String currentProductId, ShotType shotType, boolean fromLogin) {
        Intent intent = new Intent(activity, ManageSubscriptionActivity.class);
        decode("").intern();
        intent.putExtra(decode("").intern(), shotType.name());
        decode("").intern();
        intent.putExtra(decode("").intern(), currentProductId);
        decode("").intern();
        intent.putExtra(decode("").intern(), fromLogin);
        activity.startActivityForResult(intent, shotType.getCode());
    }

    // Reverses the per-character XOR scrambling of this class's string constants.
    private static String decode(String s) {
        // Each character at index mod 4 equal to 0, 1 or 2 is XORed with its own mask, and every
        // fourth character is complemented. The char cast keeps only the low 16 bits of each mask,
        // and an empty input returns an empty string.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3f7aa));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5861d063));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x507b3f36));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * The paywall result is deliberately ignored here. Returns from launched activities are
     * handled in onActivityResult instead.
     */
    @Override
    public void onPaywallResult(final int shotTypeCode, final int resultCode) {
        // no-op
    }

    @Override
    protected void loadOfferings() {
        // Every text view starts with a loading placeholder. A view that no callback ever writes
        // to keeps showing the placeholder.
        titleView = findViewById(R.id.tv_product_title);
        titleView.setText(R.string.loading_ellipsis);
        priceView = findViewById(R.id.tv_product_price);
        priceView.setText(R.string.loading_ellipsis);
        renewalView = findViewById(R.id.tv_product_renewal);
        renewalView.setText(R.string.loading_ellipsis);
        purchaseDateView = findViewById(R.id.tv_product_purchase_date);
        purchaseDateView.setText(R.string.loading_ellipsis);

        findViewById(R.id.btn_purchase_manage).setOnClickListener(this::onManageClick);
        findViewById(R.id.btn_purchase_help).setOnClickListener(this::onHelpClick);

        // When offline, no request is sent, so the packages stay null and the upgrade buttons do
        // nothing.
        if (!NetworkUtils.isOnline(this)) {
            showErrorMessage(R.string.network_error);
        } else {
            // The customer-info and offerings requests run in parallel and can complete in either
            // order. A failure in either one finishes the screen with RESULT_FAILED.
            Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
                // Reverses the per-character XOR scrambling of this callback's string constants.
                private static String decodeCustomerInfoText(String s) {
                    // Same position-based XOR and complement scheme as decode, but with its own
                    // masks.
                    StringBuilder builder = new StringBuilder();
                    char[] chars = s.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch (i % 4) {
                            case 0:
                                builder.append((char) (chars[i] ^ 0x3d76b));
                                break;
                            case 1:
                                builder.append((char) (chars[i] ^ 0x58544809));
                                break;
                            case 2:
                                builder.append((char) (chars[i] ^ 0x1d59554c));
                                break;
                            default:
                                builder.append((char) ~chars[i]);
                                break;
                        }
                    }
                    return builder.toString();
                }

                @Override
                public void onError(PurchasesError error) {
                    // A failed lookup closes the screen, because without entitlement data nothing
                    // on it can be shown.
                    setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                    finish();
                }

                @Override
                public void onReceived(CustomerInfo purchaserInfo) {
                    EntitlementInfos entitlements = purchaserInfo.getEntitlements();
                    decodeCustomerInfoText("").intern();
                    // Looks up a single entitlement by its decoded identifier. A missing
                    // entitlement or an inactive one takes the failure branch below.
                    EntitlementInfo entitlement = entitlements.get(decodeCustomerInfoText("")
                            .intern());
                    if (entitlement != null && entitlement.isActive()) {
                        decodeCustomerInfoText("").intern();
                        // The fixed English locale makes month names independent of the device
                        // language. The same formatter is used for both the purchase date and the
                        // expiry date.
                        DateFormat formatter = new SimpleDateFormat(decodeCustomerInfoText("").intern(), Locale.ENGLISH);
                        purchaseDateView.setText(
                                getString(R.string.manage_purchase_date, formatter.format(entitlement.getOriginalPurchaseDate())));
                        // Records the inverse of getWillRenew for confirmExit. A renewing
                        // subscription shows the next renewal date, and a cancelled one shows the
                        // expiry date.
                        willNotRenew = !entitlement.getWillRenew();
                        if (entitlement.getWillRenew()) {
                            renewalView.setText(getString(R.string.manage_next_renewal,
                                    formatter.format(entitlement.getExpirationDate())));
                        } else {
                            renewalView.setText(getString(R.string.manage_expires_on,
                                    formatter.format(entitlement.getExpirationDate())));
                        }
                    } else {
                        // There is no active entitlement to manage, so the screen closes with
                        // RESULT_FAILED.
                        setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                        finish();
                    }
                }
            });
            // The offerings drive the title and price of the current product and the labels of
            // both upgrade buttons.
            Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
                // Reverses the per-character XOR scrambling of this callback's string constants.
                private static String decodeOfferingText(String s) {
                    StringBuilder builder = new StringBuilder();
                    char[] chars = s.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch (i % 4) {
                            case 0:
                                builder.append((char) (chars[i] ^ 0x5f992));
                                break;
                            case 1:
                                builder.append((char) (chars[i] ^ 0x5a417763));
                                break;
                            case 2:
                                builder.append((char) (chars[i] ^ 0x6d5301a6));
                                break;
                            default:
                                builder.append((char) ~chars[i]);
                                break;
                        }
                    }
                    return builder.toString();
                }

                @Override
                public void onError(PurchasesError error) {
                    setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                    finish();
                }

                @Override
                public void onReceived(Offerings offerings) {
                    Offering current = offerings.getCurrent();
                    if (current != null) {
                        // Only the first package whose product id equals currentProductId is used.
                        // The loop breaks after that one.
                        for (Package pkg : current.getAvailablePackages()) {
                            StoreProduct product = pkg.getProduct();
                            if (product.getId().equals(currentProductId)) {
                                String productTitle = product.getTitle();
                                decodeOfferingText("").intern();
                                // When the title contains the decoded marker, the title is cut one
                                // character before the first '('. For example, "Pro (App)" has '('
                                // at index 4, so substring(0, 3) gives "Pro" and drops the space.
                                if (productTitle.contains(decodeOfferingText("").intern())) {
                                    productTitle = productTitle.substring(0, productTitle.indexOf('(') - 1);
                                }
                                titleView.setText(productTitle);
                                // A monthly period shows the monthly price. A product with a null
                                // period matches neither branch, so its price view keeps the
                                // loading placeholder.
                                if (product.getPeriod() != null && product.getPeriod().getUnit() == Period.Unit.MONTH) {
                                    priceView.setText(getString(R.string.manage_monthly_price, product.getPrice().getFormatted()));
                                } else if (product.getPeriod() != null) {
                                    priceView.setText(getString(R.string.manage_yearly_price, product.getPrice().getFormatted()));
                                    annualButton.setVisibility(View.GONE);
                                    findViewById(R.id.upgrade_annual_question).setVisibility(View.GONE);
                                    findViewById(R.id.upgrade_annual_price).setVisibility(View.GONE);
                                    findViewById(R.id.upgrade_annual_summary).setVisibility(View.GONE);
                                    findViewById(R.id.annual_promo_line).setVisibility(View.GONE);
                                }
                                break;
                            }
                        }

                        // The annual button label uses the annual product's formatted price. The
                        // checks below then decide which explanatory lines stay visible.
                        annualPackage = current.getAnnual();
                        if (annualPackage != null) {
                            StoreProduct product = annualPackage.getProduct();
                            annualButton.setText(getString(R.string.manage_yearly_price, product.getPrice().getFormatted()));
                            decodeOfferingText("").intern();
                            // Both conditions must hold: the currency code matches the decoded
                            // text (ignoring case) and the PrefsStore flag is enabled.
                            currencyMismatch = decodeOfferingText("").intern().equalsIgnoreCase(product.getPrice().getCurrencyCode())
                                    && PrefsStore.getInstance(ManageSubscriptionActivity.this).isIndianRbiEnabled();
                            if (currencyMismatch) {
                                findViewById(R.id.upgrade_annual_price).setVisibility(View.GONE);
                                findViewById(R.id.upgrade_annual_summary).setVisibility(View.GONE);
                            } else if (product.getSubscriptionOptions() == null || product.getSubscriptionOptions().getFreeTrial() == null
                                    || product.getSubscriptionOptions().getFreeTrial().getFreePhase() == null) {
                                // The summary is hidden when there are no subscription options, no
                                // free trial, or no free phase.
                                findViewById(R.id.upgrade_annual_summary).setVisibility(View.GONE);
                            }
                        }

                        // The lifetime button label is set from its price in the same way as the
                        // annual one.
                        lifetimePackage = current.getLifetime();
                        if (lifetimePackage != null) {
                            StoreProduct product = lifetimePackage.getProduct();
                            lifetimeButton.setText(getString(R.string.manage_lifetime_button, product.getPrice().getFormatted()));
                        }
                    }

                    // Runs even when there is no current offering. In that case both fields are
                    // still null, so the screen finishes with RESULT_FAILED.
                    if (annualPackage == null || lifetimePackage == null) {
                        setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int shotTypeCode, int resultCode, Intent data) {
        // Any result from an activity launched here, whatever its code, goes to the exit prompt.
        super.onActivityResult(shotTypeCode, resultCode, data);
        confirmExit();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only a referral dialog with the decoded tag gets confirmExit as its dismiss listener, so
        // closing that dialog leads to the exit prompt.
        if (fragment instanceof ReferralDialogFragment) {
            decode("").intern();
            if (decode("").intern().equals(fragment.getTag())) {
                ReferralDialogFragment dialogFragment = (ReferralDialogFragment) fragment;
                dialogFragment.setDismissListener(this::confirmExit);
            }
        }
    }

    /**
     * RESULT_PURCHASED is the result code for every exit path that ends on success.
     */
    private void finishWithSuccess() {
        setResult(PurchaseActivity.RESULT_PURCHASED, new Intent());
        finish();
    }

    private void confirmExit() {
        // A subscription that will not renew finishes at once. Otherwise the user sees a dialog
        // that cannot be cancelled, and each of its three buttons ends in finishWithSuccess.
        if (willNotRenew) {
            finishWithSuccess();
        } else {
            new MaterialAlertDialogBuilder(ManageSubscriptionActivity.this)
                    .setCancelable(false)
                    .setTitle(R.string.upgrade_personal_title)
                    .setMessage(R.string.upgrade_personal_message)
                    .setPositiveButton(R.string.upgrade_personal_positive, this::openSubscriptionSettings)
                    .setNeutralButton(R.string.upgrade_personal_maybe, this::onKeepSubscription)
                    .setNegativeButton(R.string.upgrade_personal_negative, this::openStoreSubscriptions)
                    .show();
        }
    }

    private void openSubscriptionSettings(DialogInterface dialogInterface, int i) {
        // Builds an intent from a decoded action and a URI made by formatting a decoded pattern
        // with currentProductId.
        try {
            decode("").intern();
            String action = decode("").intern();
            decode("").intern();
            startActivity(
                    new Intent(action, Uri.parse(String.format(decode("").intern(), currentProductId))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // ActivityNotFoundException is caught above, so the screen still finishes with success
        // when no activity handles the intent.
        finishWithSuccess();
    }

    private void onKeepSubscription(DialogInterface dialogInterface, int i) {
        finishWithSuccess();
    }

    private void openStoreSubscriptions(DialogInterface dialogInterface, int i) {
        decode("").intern();
        // resolveActivity is checked before startActivity, so a missing handler shows a toast
        // instead of throwing. The screen finishes either way.
        Intent subsIntent = SupportUtils.createReportIntent(ManageSubscriptionActivity.this, decode("").intern());
        if (subsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(subsIntent);
        } else {
            Toast.makeText(this, R.string.no_play_store, Toast.LENGTH_SHORT).show();
        }
        finishWithSuccess();
    }

    private void onManageClick(View v) {
        decode("").intern();
        // Uses the same intent as openStoreSubscriptions, but the screen stays open and a snackbar
        // reports a missing handler.
        Intent subsIntent = SupportUtils.createReportIntent(ManageSubscriptionActivity.this, decode("").intern());
        if (subsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(subsIntent);
        } else {
            showSnackbar(findViewById(R.id.manage_root), R.string.no_play_store);
        }
    }

    private void onHelpClick(View v) {
        decode("").intern();
        // Opens a decoded link through LinkOpener.
        LinkOpener.open(ManageSubscriptionActivity.this, decode("").intern());
    }

    private void onAnnualClick(View v) {
        // Passes the fields as arguments, so a tap before the offerings arrive sends a null
        // package, which upgradeToAnnual ignores.
        upgradeToAnnual(annualPackage, currentProductId);
    }

    private void onNavigateUp(View v) {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ads state is reset before super.onCreate, so the base class starts from that reset
        // state.
        SupportUtils.resetAdsState();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_subscription);
        decode("").intern();
        // The extras are read under the same decoded keys that launch writes. A missing login flag
        // defaults to false.
        currentProductId = getIntent().getStringExtra(decode("").intern());
        decode("").intern();
        afterLogin = getIntent().getBooleanExtra(decode("").intern(), false);

        // Both buttons must be looked up before loadOfferings, because the offerings callback
        // writes their labels.
        annualButton = findViewById(R.id.btn_upgrade_to_annual);
        annualButton.setText(R.string.loading_ellipsis);
        annualButton.setOnClickListener(this::onAnnualClick);

        lifetimeButton = findViewById(R.id.btn_upgrade_to_lifetime);

        // 60 is the fallback percentage. It is kept when the promo text is blank or when either
        // pattern finds no match.
        int promoPercentage = 60;
        TextView promoView = findViewById(R.id.upgrade_lifetime_subtitle);
        String promoDiscount = PrefsStore.getInstance(this).getPromoDiscount();
        if (StringUtils.isBlank(promoDiscount)) {
            promoView.setVisibility(View.GONE);
        } else {
            promoView.setText(promoDiscount);
            decode("").intern();
            Pattern percentage = Pattern.compile(decode("").intern());
            Matcher percentageMatcher = percentage.matcher(promoDiscount);
            // The first match of the first pattern is searched again with the second pattern, and
            // that inner match is parsed as an integer.
            if (percentageMatcher.find()) {
                decode("").intern();
                Pattern digits = Pattern.compile(decode("").intern());
                Matcher digitMatcher = digits.matcher(percentageMatcher.group());
                if (digitMatcher.find()) {
                    promoPercentage = Integer.parseInt(digitMatcher.group());
                }
            }
        }

        // In gift mode the summary receives promoPercentage - 1 (with the default of 60, that is
        // 59) inside HTML. Otherwise, fixed strings are used.
        if (PrefsStore.getInstance(this).isGiftLifetime()) {
            ((TextView) findViewById(R.id.upgrade_lifetime_question)).setText(R.string.upgrade_lifetime_question_gift);
            ((TextView) findViewById(R.id.lifetime_feature_family)).setText(R.string.upgrade_lifetime_family_gift);
            ((TextView) findViewById(R.id.upgrade_lifetime_summary)).setText(
                    Html.fromHtml(getString(R.string.upgrade_actual_summary_gift, promoPercentage - 1)));
        } else {
            ((TextView) findViewById(R.id.upgrade_lifetime_question)).setText(R.string.upgrade_lifetime_question);
            ((TextView) findViewById(R.id.lifetime_feature_family)).setText(R.string.upgrade_lifetime_family);
            ((TextView) findViewById(R.id.upgrade_lifetime_summary)).setText(R.string.upgrade_lifetime_summary);
        }

        // The annual promo line is shown only when the stored promo text is not blank. The
        // offerings callback may still hide it later, for non-monthly subscriptions.
        String promoText = PrefsStore.getInstance(this).getAnnualPromo();
        if (StringUtils.isBlank(promoText)) {
            findViewById(R.id.annual_promo_line).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.annual_promo_line)).setText(promoText);
            findViewById(R.id.annual_promo_line).setVisibility(View.VISIBLE);
        }

        lifetimeButton.setText(R.string.loading_ellipsis);
        // The lambda reads lifetimePackage when the button is tapped, so it picks up the value the
        // offerings callback assigned.
        lifetimeButton.setOnClickListener(v -> upgradeToLifetime(lifetimePackage, currentProductId));

        // Starts the asynchronous loads after all views and listeners are ready.
        loadOfferings();

        MaterialToolbar toolbar = findViewById(R.id.manage_toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);

        // Both web views load URLs taken from string resources, and JavaScript is enabled on each.
        WebView adsMessage = findViewById(R.id.heavy_ads_message);
        adsMessage.loadUrl(getString(R.string.heavy_ads_message));
        adsMessage.getSettings().setJavaScriptEnabled(true);
        WebView adWebView = findViewById(R.id.ad_web_view);
        adWebView.loadUrl(getString(R.string.upgrade_ad_html));
        adWebView.getSettings().setJavaScriptEnabled(true);

        // LinkMovementMethod makes the links in the HTML subtitle respond to taps.
        TextView donateSubtitle = findViewById(R.id.donate_subtitle);
        donateSubtitle.setText(Html.fromHtml(getString(R.string.donate_subtitle)));
        donateSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void upgradeToAnnual(final Package annualPackage, final String currentProductId) {
        // Records the tap with the new and old product ids and afterLogin before starting the
        // purchase.
        if (annualPackage != null) {
            Map<String, Object> upgradeData = new HashMap<>();
            upgradeData.put(AnalyticsParam.PRODUCT_ID.name(), annualPackage.getIdentifier());
            upgradeData.put(AnalyticsParam.OLD_PRODUCT_ID.name(), currentProductId);
            upgradeData.put(AnalyticsParam.AFTER_LOGIN.name(), afterLogin);
            Analytics.getInstance().recordEventEverywhere(this, AnalyticsEvent.TAPPED_ON_UPGRADE_TO_ANNUAL.name(), upgradeData);

            // oldProductId tells Purchases that this purchase changes the current product rather
            // than adding a separate one.
            Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(this, annualPackage).oldProductId(currentProductId).build(), new UpgradeToAnnualCallback(this));
        }
    }

    /**
     * Static, so it holds the activity only through its field. Being nested, it can still reach
     * the activity's private afterLogin and finishWithSuccess.
     */
    private static class UpgradeToAnnualCallback implements PurchaseCallback {
        final ManageSubscriptionActivity activity;

        UpgradeToAnnualCallback(final ManageSubscriptionActivity activity) {
            this.activity = activity;
        }

        // Reverses the per-character XOR scrambling of this callback's string constants.
        private static String decodeAnnualText(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x361dd));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5829fde0));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x4f2cae0a));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        public void onCompleted(StoreTransaction storeTransaction, CustomerInfo purchaserInfo) {
            // Looks up the entitlement under its own decoded identifier. Only an active
            // entitlement counts as success.
            EntitlementInfos entitlements = purchaserInfo.getEntitlements();
            decodeAnnualText("").intern();
            EntitlementInfo entitlement = entitlements.get(decodeAnnualText("").intern());
            if (entitlement != null && entitlement.isActive()) {
                Map<String, Object> successData = new HashMap<>();
                successData.put(AnalyticsParam.PRODUCT_ID.name(), entitlement.getProductIdentifier());
                successData.put(AnalyticsParam.AFTER_LOGIN.name(), activity.afterLogin);
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_COMPLETED.name(), successData);

                // The entitlement is applied before the activity finishes, so the account reflects
                // the upgrade when the caller gets the result.
                AccountManager.getInstance(activity).applyEntitlement(entitlement, true);

                // Unlike the lifetime path, this finishes directly and does not show the exit
                // prompt.
                activity.finishWithSuccess();
            } else {
                // A completed transaction without an active entitlement is logged as a failure,
                // with no extra data.
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_FAILED.name(), null);
                activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                activity.finish();
            }
        }

        @Override
        public void onError(PurchasesError purchasesError, boolean isCancelled) {
            // A cancelled purchase is only logged. The screen stays open, so the user can choose
            // again.
            if (isCancelled) {
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_CANCELED.name(), null);
            } else {
                Map<String, Object> errorData = new HashMap<>();
                errorData.put(AnalyticsParam.EXCEPTION.name(), purchasesError.toString());
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_FAILED.name(), errorData);

                // A pending payment shows a dialog. Both of its buttons finish without calling
                // setResult, so the caller gets whatever result was set before.
                if (purchasesError.getCode() == PurchasesErrorCode.PaymentPendingError) {
                    decodeAnnualText("").intern();
                    decodeAnnualText("").intern();
                    decodeAnnualText("").intern();
                    new MaterialAlertDialogBuilder(activity)
                            .setTitle(decodeAnnualText("").intern())
                            .setMessage(decodeAnnualText("").intern())
                            .setPositiveButton(R.string.dialog_ok, this::finishOnClick)
                            .setNegativeButton(decodeAnnualText("").intern(),
                                    this::openSupportAndFinish)
                            .show();
                } else {
                    // Every other error finishes with RESULT_FAILED.
                    activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                    activity.finish();
                }
            }
        }

        private void finishOnClick(DialogInterface dialogInterface, int i) {
            activity.finish();
        }

        private void openSupportAndFinish(DialogInterface dialogInterface, int i) {
            // Finishes first, then shows the decoded notice.
            activity.finish();
            decodeAnnualText("").intern();
            activity.showNotice(decodeAnnualText("").intern());
        }
    }

    private void upgradeToLifetime(final Package lifetimePackage, final String currentProductId) {
        // Same analytics as the annual path, but under the lifetime tap event.
        if (lifetimePackage != null) {
            Map<String, Object> upgradeData = new HashMap<>();
            upgradeData.put(AnalyticsParam.PRODUCT_ID.name(), lifetimePackage.getIdentifier());
            upgradeData.put(AnalyticsParam.OLD_PRODUCT_ID.name(), currentProductId);
            upgradeData.put(AnalyticsParam.AFTER_LOGIN.name(), afterLogin);
            Analytics.getInstance().recordEventEverywhere(this, AnalyticsEvent.TAPPED_ON_UPGRADE_TO_LIFETIME.name(), upgradeData);

            // No oldProductId is passed, so the existing subscription is left in place. The
            // completion callback then asks about it through confirmExit.
            Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(this, lifetimePackage).build(), new UpgradeToLifetimeCallback(this));
        }
    }

    /**
     * Same structure as UpgradeToAnnualCallback, but success does not record UPGRADE_COMPLETED and
     * goes through confirmExit.
     */
    private static class UpgradeToLifetimeCallback implements PurchaseCallback {
        final ManageSubscriptionActivity activity;

        UpgradeToLifetimeCallback(final ManageSubscriptionActivity activity) {
            this.activity = activity;
        }

        // Reverses the per-character XOR scrambling of this callback's string constants.
        private static String decodeLifetimeText(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x379bd));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x582cbbfc));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x527a280a));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        public void onCompleted(StoreTransaction storeTransaction, CustomerInfo purchaserInfo) {
            EntitlementInfos entitlements = purchaserInfo.getEntitlements();
            decodeLifetimeText("").intern();
            EntitlementInfo entitlement = entitlements.get(decodeLifetimeText("").intern());
            if (entitlement != null && entitlement.isActive()) {
                // In gift mode, a successful lifetime purchase also sets the could-gift preference
                // before the entitlement is applied.
                if (PrefsStore.getInstance(activity).isGiftLifetime()) {
                    PrefsStore.getInstance(activity).setCouldGiftSubscription();
                }
                AccountManager.getInstance(activity).applyEntitlement(entitlement, true);

                // Goes to the prompt about the still-active subscription instead of finishing
                // directly. This relies on willNotRenew having been set by the customer-info
                // callback.
                activity.confirmExit();
            } else {
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_FAILED.name(), null);
                activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                activity.finish();
            }
        }

        @Override
        public void onError(PurchasesError purchasesError, boolean isCancelled) {
            if (isCancelled) {
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_CANCELED.name(), null);
            } else {
                Map<String, Object> errorData = new HashMap<>();
                errorData.put(AnalyticsParam.EXCEPTION.name(), purchasesError.toString());
                Analytics.getInstance().recordEventEverywhere(activity, AnalyticsEvent.UPGRADE_FAILED.name(), errorData);

                // A pending payment shows a dialog with a single OK button, which finishes without
                // setting a result.
                if (purchasesError.getCode() == PurchasesErrorCode.PaymentPendingError) {
                    decodeLifetimeText("").intern();
                    decodeLifetimeText("").intern();
                    new MaterialAlertDialogBuilder(activity)
                            .setTitle(decodeLifetimeText("").intern())
                            .setMessage(decodeLifetimeText("").intern())
                            .setPositiveButton(R.string.dialog_ok, this::finishOnClick)
                            .show();
                } else {
                    activity.setResult(PurchaseActivity.RESULT_FAILED, new Intent());
                    activity.finish();
                }
            }
        }

        private void finishOnClick(DialogInterface dialogInterface, int i) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad visibility is updated before super.onDestroy, while the activity is still valid.
        SupportUtils.updateAdVisibility(this);
        super.onDestroy();
    }
}
