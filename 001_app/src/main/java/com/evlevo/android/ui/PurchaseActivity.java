/*
 * Shows the in-app purchase screen for monthly, annual and lifetime plans and reports the outcome
 * to the calling activity through setResult codes. onCreate reads the launch extras into fields
 * and shapes the layout for a normal purchase, a feature-specific entry or a restore flow. It then
 * calls loadOfferings, which fetches the current RevenueCat offering, fills the three Package
 * fields and puts prices on the buttons. Clicks hand a package to purchasePackage or start a
 * restore; PurchaseResultCallback or RestoreCallback then handles the reply, reads state back
 * through the package-private accessors and finishes the activity. The purchaseInProgress flag is
 * set before each store call, and while it is true a back press shows a dialog instead of leaving.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.NetworkUtils;
import app.account.PrefsStore;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.account.LinkOpener;
import app.common.PaywallHost;
import app.premium.PaywallHelper;
import app.premium.PaywallListener;
import app.ui.ReferralDialogFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreProduct;
import com.evlevo.android.R;
import com.superwall.sdk.paywall.presentation.PaywallCloseReason;
import com.superwall.sdk.paywall.presentation.PaywallInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PurchaseActivity extends BaseActivity {

    /**
     * Result codes passed to setResult here and in both callbacks, and to
     * PaywallHost.onPaywallResult in showPaywall; callers compare against these values, so
     * changing them changes what their result handlers see.
     */
    public static int RESULT_FAILED = 15;
    public static int RESULT_CLOSED = 16;

    public static int RESULT_PURCHASED = 20;

    /**
     * Read from the launch intent and passed to purchase analytics by PurchaseResultCallback
     * through getRequestedFeature.
     */
    private String requestedFeature;
    private boolean afterLogin;
    private String userEmail;
    /**
     * Non-null means the screen was opened for a specific feature: onCreate then hides the
     * subscription plans, and the intro label and annual note depend on it staying null.
     */
    private String sourceFeature;
    /**
     * Computed in the offerings callback from the annual product's currency and a stored flag;
     * when true, the free-trial labels are hidden.
     */
    private boolean introEligible = false;
    /**
     * True from the moment a purchase or restore request is sent until a callback clears it;
     * onBackPressed reads it to block leaving.
     */
    private boolean purchaseInProgress;
    /**
     * True only when sourceFeature contains a fixed marker; it skips loading offerings and
     * suppresses the promo and plan notes.
     */
    private boolean restoreFlow = false;
    /**
     * When true, the lifetime button shares the invite link instead of buying the lifetime
     * package.
     */
    private boolean referralEnabled = false;

    private Button monthlyButton;
    private Button annualButton;
    private Button lifetimeButton;

    /**
     * Stay null until loadOfferings receives the current offering; purchasePackage ignores a null
     * package, so taps before then do nothing.
     */
    private Package monthlyPackage;
    private Package annualPackage;
    private Package lifetimePackage;

    /**
     * Builds a send intent whose message is formatted with userEmail, which onCreate fills from
     * AccountManager.getInviteLink2.
     */
    private void shareReferral() {
        String emailSubject = getString(R.string.email_share_subject);
        String shortMessage = getString(R.string.email_share_message, this.userEmail);
        decode("").intern();
        Intent sendEmail = new Intent(decode("").intern());
        decode("").intern();
        sendEmail.setType(decode("").intern());
        decode("").intern();
        sendEmail.putExtra(decode("").intern(), emailSubject);
        decode("").intern();
        sendEmail.putExtra(decode("").intern(), shortMessage);
        // Starting only when some activity resolves the intent avoids ActivityNotFoundException;
        // with no handler the tap does nothing.
        if (sendEmail.resolveActivity(getPackageManager()) != null) {
            startActivity(sendEmail);
        }
    }

    /**
     * Opens this screen for a result with the GENERAL shot type, placing the shot type name, the
     * requested feature and the after-login flag in extras.
     */
    public static void launch(Activity activity, boolean afterLogin, String requestedFeature) {
        ShotType shotType = ShotType.GENERAL;
        Intent intent = new Intent(activity, PurchaseActivity.class);
        decode("").intern();
        intent.putExtra(decode("").intern(), shotType.name());
        decode("").intern();
        intent.putExtra(decode("").intern(), requestedFeature);
        decode("").intern();
        intent.putExtra(decode("").intern(), afterLogin);
        // The shot type code doubles as the request code, the same kind of value showPaywall
        // passes to onPaywallResult, so one handler can match both paths.
        activity.startActivityForResult(intent, shotType.getCode());
    }

    /**
     * Shows a paywall through PaywallHelper and maps its listener callbacks onto the host: a
     * dismissal reports RESULT_PURCHASED, a manual close seen on presentation reports
     * RESULT_CLOSED after an analytics event, and an error reports RESULT_FAILED. With a null host
     * nothing is reported.
     */
    public static void showPaywall(final PaywallHost paywallHost, ShotType shotType) {
        PaywallHelper.presentPaywall(shotType, new PaywallListener() {
            // Decodes an obfuscated string literal.
            private static String decode(String s) {
                // Each char is XORed with a key picked by its index mod 4, except index 3 of each
                // group, which is bitwise inverted; the char cast keeps only the low 16 bits of
                // the int result. For example, index 5 uses the case-1 key since 5 % 4 = 1.
                StringBuilder builder = new StringBuilder();
                char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    switch (i % 4) {
                        case 0:
                            builder.append((char) (cs[i] ^ 0x22169));
                            break;
                        case 1:
                            builder.append((char) (cs[i] ^ 0x5686df42));
                            break;
                        case 2:
                            builder.append((char) (cs[i] ^ 0xe0ec49bb));
                            break;
                        default:
                            builder.append((char) ~cs[i]);
                            break;
                    }
                }
                return builder.toString();
            }

            @Override
            public void onPaywallDismissed() {
                if (paywallHost != null) {
                    paywallHost.onPaywallResult(shotType.getCode(), RESULT_PURCHASED);
                }
            }

            @Override
            public void onPaywallPresented(PaywallInfo info) {
                // Only a close reason of ManualClose counts as the user closing; any other reason
                // reports nothing here.
                if (info.getCloseReason() instanceof PaywallCloseReason.ManualClose && paywallHost != null) {
                    decode("").intern();
                    Analytics.getInstance().recordEventEverywhere(paywallHost, decode("").intern(), null);
                    paywallHost.onPaywallResult(shotType.getCode(), RESULT_CLOSED);
                }
            }

            @Override
            public void onError(Throwable exception) {
                if (paywallHost != null) {
                    paywallHost.onPaywallResult(shotType.getCode(), RESULT_FAILED);
                }
            }
        });
    }

    /**
     * This activity is itself a paywall host but takes no action on paywall results.
     */
    @Override
    public void onPaywallResult(int requestCode, int resultCode) {
        // Ignore
    }

    /**
     * Restore flow has no plan buttons to fill, so it never requests offerings; offline, a message
     * is shown and the packages stay null.
     */
    @Override
    protected void loadOfferings() {
        if (restoreFlow) {
            return;
        }
        if (!NetworkUtils.isOnline(this)) {
            showMessage(R.string.iap_connection_error_message);
            return;
        }
        // The request is asynchronous; the callback writes the package fields and updates views on
        // this activity when the reply arrives.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsCallback() {
            // Decodes an obfuscated string literal.
            private static String decode(String s) {
                StringBuilder builder = new StringBuilder();
                char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    switch (i % 4) {
                        case 0:
                            builder.append((char) (cs[i] ^ 0x2d5f9));
                            break;
                        case 1:
                            builder.append((char) (cs[i] ^ 0x56cb8b0f));
                            break;
                        case 2:
                            builder.append((char) (cs[i] ^ 0xe0e34645));
                            break;
                        default:
                            builder.append((char) ~cs[i]);
                            break;
                    }
                }
                return builder.toString();
            }

            @Override
            public void onReceived(Offerings offerings) {
                // With no current offering none of the packages are set, so the check at the end
                // closes the screen as failed.
                Offering offering = offerings.getCurrent();
                if (offering != null) {
                    monthlyPackage = offering.getMonthly();
                    if (monthlyPackage != null) {
                        StoreProduct product = monthlyPackage.getProduct();
                        // The button text is formatted with the store's already localized price
                        // string.
                        monthlyButton.setText(getString(R.string.monthly_plan, product.getPrice().getFormatted()));
                    }
                    annualPackage = offering.getAnnual();
                    if (annualPackage != null) {
                        StoreProduct product = annualPackage.getProduct();
                        annualButton.setText(getString(R.string.annual_plan, product.getPrice().getFormatted()));

                        // The trial period is read only when every link of the options chain is
                        // non-null; otherwise the trial labels are hidden below.
                        Period freeTrialPeriod = null;
                        if (product.getSubscriptionOptions() != null && product.getSubscriptionOptions().getFreeTrial() != null &&
                                product.getSubscriptionOptions().getFreeTrial().getFreePhase() != null) {
                            freeTrialPeriod = product.getSubscriptionOptions().getFreeTrial().getFreePhase().getBillingPeriod();
                        }
                        String currencyCode = product.getPrice().getCurrencyCode();
                        decode("").intern();
                        // Eligible only when the annual product's currency equals a fixed code,
                        // compared case-insensitively, and the stored RBI flag is on.
                        introEligible = (decode("").intern().equalsIgnoreCase(currencyCode) && PrefsStore.getInstance(PurchaseActivity.this).isIndianRbiEnabled());
                        // For example, a trial period parsed to 7 days shows the free-trial label
                        // with 7; an eligible user sees no trial labels at all.
                        if (freeTrialPeriod != null && !introEligible) {
                            int billingPeriodDays = parseBillingPeriodDays(freeTrialPeriod.getIso8601());
                            ((TextView) findViewById(R.id.freeTrialLabel)).setText(getString(R.string.free_trial_days_label, billingPeriodDays));
                            findViewById(R.id.trialAmountLabel).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.freeTrialLabel).setVisibility(View.GONE);
                            findViewById(R.id.trialAmountLabel).setVisibility(View.GONE);
                        }
                        // The intro text and the choose label apply only to a general entry; a
                        // feature entry always gets the other text and the label hidden.
                        if (introEligible && sourceFeature == null) {
                            decode("").intern();
                            ((TextView) findViewById(R.id.introOfferLabel)).setText(decode("").intern());
                            findViewById(R.id.afterLoginChooseLabel).setVisibility(View.VISIBLE);
                        } else {
                            decode("").intern();
                            ((TextView) findViewById(R.id.introOfferLabel)).setText(decode("").intern());
                            findViewById(R.id.afterLoginChooseLabel).setVisibility(View.GONE);
                        }
                    }
                    lifetimePackage = offering.getLifetime();
                    if (lifetimePackage != null) {
                        StoreProduct product = lifetimePackage.getProduct();
                        lifetimeButton.setText(getString(R.string.lifetime_plan, product.getPrice().getFormatted()));
                    }
                }
                // All three plans are required: if any is missing, including when there was no
                // current offering, the screen finishes with RESULT_FAILED instead of showing a
                // partial list.
                if (annualPackage == null || monthlyPackage == null || lifetimePackage == null) {
                    setResult(RESULT_FAILED, new Intent());
                    finish();
                }
            }

            @Override
            public void onError(PurchasesError error) {
                // Any offerings failure closes the screen as failed rather than leaving buttons
                // without prices.
                setResult(RESULT_FAILED, new Intent());
                finish();
            }
        });
    }

    /**
     * Each time the referral dialog is attached under its fixed tag, including after the activity
     * is recreated, its dismissal is wired to finish this screen as purchased.
     */
    @Override
    public void onAttachFragment(Fragment frag) {
        if (frag instanceof ReferralDialogFragment) {
            decode("").intern();
            if (decode("").intern().equals(frag.getTag())) {
                ((ReferralDialogFragment) frag).setDismissListener(() -> finishPurchased());
            }
        }
    }

    /**
     * Sets RESULT_PURCHASED before finishing so the caller sees success.
     */
    private void finishPurchased() {
        setResult(RESULT_PURCHASED, new Intent());
        finish();
    }

    private void onMonthlyClicked(View view) {
        purchasePackage(monthlyPackage);
    }

    /**
     * In referral mode onCreate has put the invite link on this button, so a tap shares it instead
     * of buying.
     */
    private void onLifetimeClicked(View view) {
        if (referralEnabled) {
            shareReferral();
        } else {
            purchasePackage(lifetimePackage);
        }
    }

    /**
     * Opens a support report mail intent; when no app can handle it, a snackbar anchored to the
     * charactersPhotoAlbum view says so.
     */
    private void openHelpPage(View view) {
        decode("").intern();
        Intent intent = SupportUtils.createReportIntent(this, decode("").intern());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showSnackbar(findViewById(R.id.charactersPhotoAlbum), R.string.no_mail_app_available);
        }
    }

    private void openTermsOfUse(View view) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_ON_TERMS_OF_USE);
        decode("").intern();
        LinkOpener.open(this, decode("").intern());
    }

    private void openPrivacyPolicy(View view) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_ON_PRIVACY_POLICY);
        decode("").intern();
        LinkOpener.open(this, decode("").intern());
    }

    private void openSupportContact(View view) {
        decode("").intern();
        showNotice(decode("").intern());
    }

    /**
     * Marks the request in progress; RestoreCallback clears the flag when customer info arrives
     * and finishes the activity on error.
     */
    private void restorePurchases2(View view) {
        Analytics.getInstance().recordEventEverywhere(this, AnalyticsEvent.TAPPED_ON_RESTORE_PURCHASE.name(), null);
        purchaseInProgress = true;
        Purchases.getSharedInstance().restorePurchases(new RestoreCallback(this));
    }

    /**
     * Routes the toolbar's navigation button through onBackPressed so the in-progress guard
     * applies to it too.
     */
    private void onCloseClicked(View view) {
        onBackPressed();
    }

    /**
     * Converts a trial period string into days by summing every match: groups 1, 3 and 5 mark
     * optional year, week and day parts whose numbers sit in groups 2, 4 and 6. A year counts as
     * 365 days and a week as 7, so 1 year and 3 days gives 365 + 3 = 368; with no match the result
     * is 0.
     */
    public static int parseBillingPeriodDays(String period) {
        decode("").intern();
        Matcher matcher = Pattern.compile(decode("").intern()).matcher(period);
        int total = 0;
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                int years = Integer.valueOf(matcher.group(2));
                total += 365 * years;
            }
            if (matcher.group(3) != null) {
                int weeks = Integer.valueOf(matcher.group(4));
                total += 7 * weeks;
            }
            if (matcher.group(5) != null) {
                int days = Integer.valueOf(matcher.group(6));
                total += days;
            }
        }
        return total;
    }

    /**
     * A null package is ignored without feedback. Otherwise the tap is logged with the package id
     * and the after-login flag, and the purchase starts with a callback that knows which package
     * was bought.
     */
    private void purchasePackage(Package purchasePackage) {
        if (purchasePackage != null) {
            Map<String, Object> payload = new HashMap<>();
            payload.put(AnalyticsParam.PRODUCT_ID.name(), purchasePackage.getIdentifier());
            payload.put(AnalyticsParam.AFTER_LOGIN.name(), afterLogin);
            Analytics.getInstance().recordEventEverywhere(PurchaseActivity.this, AnalyticsEvent.TAPPED_ON_PURCHASE.name(), payload);
            purchaseInProgress = true;
            Purchases.getSharedInstance().purchase(new PurchaseParams.Builder(PurchaseActivity.this, purchasePackage).build(), new PurchaseResultCallback(PurchaseActivity.this, purchasePackage));
        }
    }

    /**
     * During a purchase or restore the dialog only informs the user and the screen stays open;
     * otherwise a general entry logs an event before leaving, and a back press with no result set
     * reports the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (purchaseInProgress) {
            decode("").intern();
            decode("").intern();
            decode("").intern();
            new MaterialAlertDialogBuilder(this)
                    .setTitle(decode("").intern())
                    .setMessage(decode("").intern())
                    .setNeutralButton(decode("").intern(), null)
                    .show();
        } else {
            if (sourceFeature == null) {
                decode("").intern();
                Analytics.getInstance().recordEventEverywhere(this, decode("").intern(), null);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with updateAdVisibility in onDestroy, so ad state is reset while this screen is
        // open.
        SupportUtils.resetAdsState();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        decode("").intern();
        this.afterLogin = getIntent().getBooleanExtra(decode("").intern(), false);
        decode("").intern();
        this.sourceFeature = getIntent().getStringExtra(decode("").intern());
        decode("").intern();
        // A null sourceFeature means a general entry, which can never be a restore flow.
        this.restoreFlow = this.sourceFeature != null ? this.sourceFeature.contains(decode("").intern()) : false;
        decode("").intern();
        this.requestedFeature = getIntent().getStringExtra(decode("").intern());
        // Referral mode needs both AccountManager's needsInviteLink and a non-blank link;
        // otherwise the lifetime button keeps its normal purchase role.
        this.userEmail = AccountManager.getInstance(this).getInviteLink2();
        this.referralEnabled = AccountManager.getInstance(this).needsInviteLink() && !StringUtils.isBlank(userEmail);
        decode("").intern();
        // The suffix depends on whether the account was referred and is appended only to the
        // restore-flow title.
        String titleSuffix = AccountManager.getInstance(this).wasReferred() ? decode("").intern() : decode("").intern();

        this.monthlyButton = (Button)findViewById(R.id.monthlyPlan);
        this.annualButton = (Button)findViewById(R.id.annualPlan);
        this.lifetimeButton = (Button)findViewById(R.id.lifetimePlan);
        View restoreButton = findViewById(R.id.restorePurchase);
        View contactButton = findViewById(R.id.contactLink);
        // Generic text stays until the offerings callback replaces it with prices.
        monthlyButton.setText(R.string.purchase);
        annualButton.setText(R.string.purchase);
        lifetimeButton.setText(R.string.purchase);

        // A feature entry hides the monthly and annual plans, the trial and intro labels and the
        // restore button, so at most the lifetime button remains.
        if (sourceFeature != null) {
            if (restoreFlow) {
                decode("").intern();
                ((TextView)findViewById(R.id.restoreBlockDialog)).setText(decode("").intern() + titleSuffix);
            } else {
                decode("").intern();
                ((TextView)findViewById(R.id.restoreBlockDialog)).setText(decode("").intern());
            }
            decode("").intern();
            ((TextView)findViewById(R.id.tierTitle)).setText(decode("").intern());

            // In restore flow without referral the lifetime button is hidden as well, leaving no
            // plan button at all.
            if (restoreFlow) {
                if (referralEnabled) {
                    decode("").intern();
                    ((TextView)findViewById(R.id.annualSavingsLabel)).setText(decode("").intern());
                    lifetimeButton.setText(userEmail);
                } else {
                    findViewById(R.id.annualSavingsLabel).setVisibility(View.GONE);
                    findViewById(R.id.lifetimePlan).setVisibility(View.GONE);
                }
                findViewById(R.id.subscriptionNote).setVisibility(View.GONE);
                findViewById(R.id.lifetimeNote).setVisibility(View.GONE);
            }
            findViewById(R.id.monthlyPlan).setVisibility(View.GONE);
            findViewById(R.id.freeTrialLabel).setVisibility(View.GONE);
            findViewById(R.id.annualPlan).setVisibility(View.GONE);
            findViewById(R.id.introOfferLabel).setVisibility(View.GONE);
            findViewById(R.id.trialAmountLabel).setVisibility(View.GONE);
            restoreButton.setVisibility(View.GONE);
        }
        // AppSumo customers get a limit of 300 instead of 100.
        int accountLimit = AccountManager.getInstance(this).isAppSumoCustomer() ? 300 : 100;
        ((TextView)findViewById(R.id.accountLimitLabel)).setText(getString(R.string.trial_amount_label, accountLimit));

        TextView promoLabel = (TextView)findViewById(R.id.promoLabel);
        String discountPhrase = PrefsStore.getInstance(this).getPromoDiscount();
        // A promo needs a non-blank stored discount phrase and is never shown in restore flow.
        boolean promo = !StringUtils.isBlank(discountPhrase) && !restoreFlow;
        // Default of 60 days, replaced by the number the second pattern finds inside the first
        // pattern's match: if that number is 90, trialDays becomes 90 and the gift notice below
        // shows 89.
        int trialDays = 60;
        if (promo) {
            promoLabel.setText(discountPhrase);

            decode("").intern();
            Matcher matcher = Pattern.compile(decode("").intern()).matcher(discountPhrase);
            if (matcher.find()) {
                decode("").intern();
                Matcher numberMatcher = Pattern.compile(decode("").intern()).matcher(matcher.group());
                if (numberMatcher.find()) {
                    trialDays = Integer.parseInt(numberMatcher.group());
                }
            }
        } else {
            promoLabel.setVisibility(View.GONE);
        }
        View helpButton = findViewById(R.id.helpButton);

        // Starts cleared so back works until a purchase or restore begins.
        purchaseInProgress = false;

        // The gift texts take precedence over the standard ones; in restore flow neither set is
        // applied and these views keep what the feature-entry branch left.
        if (PrefsStore.getInstance(this).isGiftLifetime() && !restoreFlow) {
            ((TextView)findViewById(R.id.annualSavingsLabel)).setText(R.string.gift_lifetime_title);
            ((TextView)findViewById(R.id.subscriptionNote)).setText(R.string.gift_subscription_notice1);
            ((TextView)findViewById(R.id.lifetimeNote)).setText(Html.fromHtml(getString(R.string.gift_lifetime_notice, trialDays-1)));
        } else if (!restoreFlow) {
            ((TextView)findViewById(R.id.annualSavingsLabel)).setText(R.string.annual_savings);
            ((TextView)findViewById(R.id.subscriptionNote)).setText(R.string.subscription_notice1);
            ((TextView)findViewById(R.id.lifetimeNote)).setText(R.string.lifetime_notice);
        }

        String annualNote = PrefsStore.getInstance(this).getAnnualPromo();
        // The annual note shows only for a general entry with a stored note.
        if (!StringUtils.isBlank(annualNote) && sourceFeature == null) {
            ((TextView)findViewById(R.id.annualNoteLabel)).setText(annualNote);
            findViewById(R.id.annualNoteLabel).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.annualNoteLabel).setVisibility(View.GONE);
        }

        // Offerings arrive asynchronously, so the listeners below may fire before the packages are
        // set; purchasePackage handles that with its null check, and the callback may still finish
        // the screen.
        loadOfferings();

        monthlyButton.setOnClickListener(view -> onMonthlyClicked(view));

        // The annual plan has no separate handler and goes straight to purchasePackage with
        // whatever annualPackage holds at tap time.
        annualButton.setOnClickListener(view -> purchasePackage(annualPackage));

        lifetimeButton.setOnClickListener(view -> onLifetimeClicked(view));

        helpButton.setOnClickListener(view -> openHelpPage(view));
        findViewById(R.id.termsOfUseLink).setOnClickListener(view -> openTermsOfUse(view));
        findViewById(R.id.privacyPolicyLink).setOnClickListener(view -> openPrivacyPolicy(view));

        contactButton.setOnClickListener(view -> openSupportContact(view));

        restoreButton.setOnClickListener(view -> restorePurchases2(view));

        MaterialToolbar tb = findViewById(R.id.toolbar);
        tb.setNavigationOnClickListener(view -> onCloseClicked(view));
        WebView terms = findViewById(R.id.webViewTerms);
        terms.loadUrl(getString(R.string.terms_url));
        terms.getSettings().setJavaScriptEnabled(true);

        WebView privacy = findViewById(R.id.webViewPrivacy);
        privacy.loadUrl(getString(R.string.privacy_url));
        privacy.getSettings().setJavaScriptEnabled(true);

        TextView hyperlinks = findViewById(R.id.hyperlinks);
        // Makes the links inside the HTML subscription text respond to taps.
        hyperlinks.setText(Html.fromHtml(getString(R.string.subscription_info)));
        hyperlinks.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        // Counterpart to resetAdsState in onCreate.
        SupportUtils.updateAdVisibility(this);
        super.onDestroy();
    }

    /**
     * Read by both callbacks for their analytics payloads.
     */
    boolean isAfterLogin() {
        return afterLogin;
    }

    /**
     * Called by the callbacks to clear the flag after a user cancel or a restore reply, which lets
     * back navigation work again.
     */
    void setPurchaseInProgress(boolean purchaseInProgress) {
        this.purchaseInProgress = purchaseInProgress;
    }

    String getRequestedFeature() {
        return requestedFeature;
    }

    /**
     * PurchaseResultCallback compares this reference with the package it bought to detect a
     * lifetime purchase.
     */
    Package getLifetimePackage() {
        return lifetimePackage;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        // Same per-position scheme as the listener decoders, but with this class's own keys.
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4d806));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x59d3717d));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xa0acab63));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }

}
