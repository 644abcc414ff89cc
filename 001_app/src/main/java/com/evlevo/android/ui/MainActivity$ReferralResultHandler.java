/*
 * Reacts to the outcome of a referral-link request for MainActivity. It hides the progress dialog,
 * picks a dialog from the integer result, shows a referral message, logs a matching analytics
 * event with the stored map, and then asks the activity to stop refreshing. The activity, progress
 * dialog and event map are captured once in the constructor and read back through static
 * accessors. Each static helper casts its Object arguments and forwards the call only when a guard
 * value from another class passes its comparison; otherwise it returns null or does nothing. Two
 * button handlers try to launch an intent for a decoded target and fall back to a toast.
 */
package com.evlevo.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.ui.widget.StringResources;
import com.evlevo.android.ui.widget.UriBuilders;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.StringKeys;
import com.evlevo.android.ui.widget.SeverityLevels;

import java.util.Map;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import core.AccountHelper;
import core.Intents;
import dialog.AlertBuilder;
import runtime.protect.shield.text.cipher.impl.StringCipher;

  /**
   * Implements AccountHelper.ReferralCallback, so onReferralResult runs with the lookup's integer
   * result; all three fields are final and set only by the constructor.
   */
  class MainActivity$ReferralResultHandler implements AccountHelper.ReferralCallback {
    final MainActivity activity;
    final ProgressDialog dialog;
    /**
     * Event parameters handed unchanged to every analytics log call in onReferralResult; it is a
     * raw Map, so key and value types are not checked.
     */
    final Map map;

    MainActivity$ReferralResultHandler(MainActivity mainActivity, ProgressDialog progressDialog, Map map) {
      this.activity = mainActivity;
      this.dialog = progressDialog;
      this.map = map;
    }

    // Entry point used by the used-link dialog's button listener.
    public static void onStoreListingClick(MainActivity$ReferralResultHandler handler, DialogInterface dialogInterface, int n) {
      invokeOpenStoreListing(handler, dialogInterface, n);
    }

    // Entry point used by the invalid-link dialog's button listener.
    public static void onOpenAppClick(MainActivity$ReferralResultHandler handler, DialogInterface dialogInterface, int n) {
      invokeOpenAppOrFallback(handler, dialogInterface, n);
    }

    /**
     * Decodes the target string, builds an intent for it against the activity, and starts it only
     * if IntentResolver finds a match for the flags from UriBuilders. Otherwise it shows a toast
     * with a fixed resource id anchored on the activity's store view. The dialog and which
     * arguments are not read.
     */
    private void openAppOrFallback(DialogInterface dialog, int which) {
      joinText(DialogStrings.linkPrefix(), LinkStrings.linkKey());
      String target = joinText(ConsoleAccess.intentTarget(), LinkStrings.linkKey());
      Intent intent = buildIntent(getActivity(this), target);
      if (IntentResolver.resolve(intent, UriBuilders.flags(getActivity(this))) != null) {
        ActivityCalls.startIt(getActivity(this), intent);
      } else {
        MainActivity mainActivity = getActivity(this);
        StringKeys.showToast(mainActivity, getStoreView(mainActivity), 2131952297);
      }

    }

    /**
     * Same steps and same decoded target as openAppOrFallback, so both handlers end up launching
     * the same intent or showing the same toast.
     */
    private void openStoreListing(DialogInterface dialog, int which) {
      joinText(DialogStrings.linkPrefix(), LinkStrings.linkKey());
      String target = joinText(ConsoleAccess.intentTarget(), LinkStrings.linkKey());
      Intent intent = buildIntent(getActivity(this), target);
      if (IntentResolver.resolve(intent, UriBuilders.flags(getActivity(this))) != null) {
        ActivityCalls.startIt(getActivity(this), intent);
      } else {
        MainActivity mainActivity = getActivity(this);
        StringKeys.showToast(mainActivity, getStoreView(mainActivity), 2131952297);
      }

    }

    /**
     * Returns the builder from its h call only when LinkStrings.clickGuard() is negative,
     * otherwise null; the other fluent wrappers follow the same pattern with their own guard and
     * comparison.
     */
    public static AlertBuilder setNegativeAction(Object builder, Object charSequence, Object onClickListener) {
      return LinkStrings.clickGuard() < 0
              ? ((AlertBuilder) builder).h((CharSequence) charSequence, (DialogInterface.OnClickListener) onClickListener) : null;
    }

    /**
     * Each of the event getters returns a fixed AnalyticsEvent constant or null depending on its
     * guard; the value goes through TextValues.referralText to form the logged event name.
     */
    public static AnalyticsEvent usedReferralLink() {
      return ActivityCalls.guardCount() < 0 ? AnalyticsEvent.RECEIVED_USED_REFERRAL_LINK : null;
    }

    public static AnalyticsEvent redeemedReferralLink() {
      return UriBuilders.redeemGuard() <= 0 ? AnalyticsEvent.REDEEMED_REFERRAL_LINK : null;
    }

    public static AnalyticsEvent lifetimeReferralLink() {
      return ConsentStore.consentGuard() > 0 ? AnalyticsEvent.LIFETIME_SUBSCRIBER_RECEIVED_REFERRAL_LINK : null;
    }

    /**
     * Forwards to MainActivity.showReferralMessage only when joinGuard() is negative;
     * onReferralResult always passes a null message here.
     */
    public static void showReferralMessage(Object mainActivity, Object str) {
      if (IntentResolver.joinGuard() < 0) {
        MainActivity.showReferralMessage((MainActivity) mainActivity, (String) str);
      }

    }

    public static AlertBuilder setTitleAction(Object builder, Object charSequence) {
      return IntentActionProvider.lockGuard() > 0 ? ((AlertBuilder) builder).setTitle((CharSequence) charSequence) : null;
    }

    public static AlertBuilder setPositiveAction(Object builder, Object charSequence, Object onClickListener) {
      return PrivacyPolicyUrl.syncGuard() <= 0
              ? ((AlertBuilder) builder).n((CharSequence) charSequence, (DialogInterface.OnClickListener) onClickListener) : null;
    }

    /**
     * Only logs an analytics event: the tracker records the event name with the given context and
     * map when dialogGuard() is negative. No dialog is shown and nothing is refreshed.
     */
    public static void showDialogAndRefresh(Object tracker, Object context, Object str, Object map) {
      if (DialogStrings.dialogGuard() < 0) {
        ((AnalyticsTracker) tracker).logEvent((Context) context, (String) str, (Map) map);
      }

    }

    /**
     * The field accessors return null whenever their guard fails, so callers then receive null
     * instead of the stored object.
     */
    public static ProgressDialog getDialog(Object handler) {
      return StringResources.viewGuard() > 0 ? ((MainActivity$ReferralResultHandler) handler).dialog : null;
    }

    public static MainActivity getActivity(Object handler) {
      return ActivityChecks.activityGuard() >= 0 ? ((MainActivity$ReferralResultHandler) handler).activity : null;
    }

    public static void invokeOpenAppOrFallback(Object handler, Object dialogInterface, int i) {
      if (IntentActionProvider.lockGuard() >= 0) {
        ((MainActivity$ReferralResultHandler) handler).openAppOrFallback((DialogInterface) dialogInterface, i);
      }

    }

    public static void setRefreshing(Object mainActivity, boolean z) {
      if (IntentActionProvider.lockGuard() > 0) {
        MainActivity.setRefreshing((MainActivity) mainActivity, z);
      }

    }

    /**
     * Calls r on the builder, which must be an androidx.appcompat.app.c_2.a_2 instance, and
     * returns the resulting c_2 when dialogGuard() is negative.
     */
    public static androidx.appcompat.app.c_2 createDialog(Object builder) {
      return DialogStrings.dialogGuard() < 0 ? ((androidx.appcompat.app.c_2.a_2) builder).r() : null;
    }

    public static void invokeOpenStoreListing(Object handler, Object dialogInterface, int i) {
      if (IntentActionProvider.lockGuard() > 0) {
        ((MainActivity$ReferralResultHandler) handler).openStoreListing((DialogInterface) dialogInterface, i);
      }

    }

    public static AnalyticsEvent invalidReferralLink() {
      return UriBuilders.redeemGuard() <= 0 ? AnalyticsEvent.RECEIVED_INVALID_REFERRAL_LINK : null;
    }

    /**
     * Uses the int overload of setPositiveButton, so the label is a resource id; onReferralResult
     * passes a null listener, giving a button with no extra action.
     */
    public static AlertBuilder setNeutralAction(Object builder, int i, Object onClickListener) {
      return SeverityLevels.resetGuard() >= 0
              ? ((AlertBuilder) builder).setPositiveButton(i, (DialogInterface.OnClickListener) onClickListener) : null;
    }

    public static View getStoreView(Object mainActivity) {
      return ViewChecks.viewGuard() <= 0 ? MainActivity.getStoreView((MainActivity) mainActivity) : null;
    }

    /**
     * Builds the intent with Intents.build from the context and target string, gated on
     * contextGuard() being non-negative.
     */
    public static Intent buildIntent(Object context, Object str) {
      return RuntimeChecks.contextGuard() >= 0 ? Intents.build((Context) context, (String) str) : null;
    }

    public static AlertBuilder setMessageAction(Object builder, Object charSequence) {
      return TextValues.messageGuard() < 0 ? ((AlertBuilder) builder).f((CharSequence) charSequence) : null;
    }

    public static AnalyticsTracker getReferralHelper() {
      return StringResources.viewGuard() > 0 ? AnalyticsTracker.getInstance() : null;
    }

    public static Map getMap(Object handler) {
      return DialogStrings.dialogGuard() < 0 ? ((MainActivity$ReferralResultHandler) handler).map : null;
    }

    /**
     * Passes both strings to StringCipher.decode and returns its result; onReferralResult obtains
     * every title, message and button label this way, using a key from ReferralKeys or
     * ConsentStore.
     */
    public static String joinText(Object str, Object str2) {
      return RuntimeChecks.contextGuard() >= 0 ? StringCipher.decode((String) str, (String) str2) : null;
    }

    @Override
    public void onReferralResult(int downloadResult) {
      // Dismisses the progress dialog first, whatever the result value.
      PrivacyPolicyUrl.hide(getDialog(this));
      // Result 0 takes the final else branch: a title, a message built from resource text and a
      // single button, logged as a redeemed link.
      if (downloadResult != 0) {
        joinText(StringKeys.separator(), ReferralKeys.textKey());
        // The title, positive label and negative label are decoded once here and shared by results
        // 1, 2 and 3.
        String textInviteAction = joinText(DialogStrings.titleKey(), ReferralKeys.textKey());
        joinText(StringKeys.separator(), ReferralKeys.textKey());
        String neutralActionText = joinText(ActivityCalls.positiveKey(), ReferralKeys.textKey());
        joinText(StringKeys.separator(), ReferralKeys.textKey());
        String titleText = joinText(ActivityCalls.titleKey(), ReferralKeys.textKey());
        // The nested checks route 1 to the invalid-link dialog, 2 to the used-link dialog and 3 to
        // the lifetime dialog. Any other nonzero value shows no dialog and logs nothing, but still
        // reaches setRefreshing below.
        if (downloadResult != 1) {
          if (downloadResult != 2) {
            if (downloadResult == 3) {
              // Lifetime case: a title and message with one resource-id button and no listener,
              // logged with the lifetime-subscriber event.
              AlertBuilder builder = setTitleAction(new AlertBuilder(getActivity(this)), titleText);
              joinText(StringKeys.separator(), ReferralKeys.textKey());
              createDialog(setNeutralAction(setMessageAction(builder,
                      joinText(TextValues.neutralKey(), ReferralKeys.textKey())), 2131951619, null));
              showReferralMessage(getActivity(this), null);
              showDialogAndRefresh(getReferralHelper(), getActivity(this), TextValues.referralText(lifetimeReferralLink()), getMap(this));
            }
          } else {
            // Used-link case: the positive button carries a D_2 listener holding this handler, and
            // the negative button has no listener.
            AlertBuilder builder = setTitleAction(new AlertBuilder(getActivity(this)), titleText);
            joinText(StringKeys.separator(), ReferralKeys.textKey());
            createDialog(setNegativeAction(setPositiveAction(setMessageAction(builder,
                    joinText(DialogStrings.inviteKey(), ReferralKeys.textKey())), neutralActionText,
                    new D_2(this)), textInviteAction, null));
            showReferralMessage(getActivity(this), null);
            showDialogAndRefresh(getReferralHelper(), getActivity(this), TextValues.referralText(usedReferralLink()), getMap(this));
          }
        } else {
          // Invalid-link case: the same layout as the used-link dialog, but with a C_2 listener
          // and a message decoded with ConsentStore's key instead of ReferralKeys'.
          AlertBuilder builder = setTitleAction(new AlertBuilder(getActivity(this)), titleText);
          joinText(IntentActionProvider.separator(), ConsentStore.textKey());
          createDialog(setNegativeAction(setPositiveAction(setMessageAction(builder,
                  joinText(ConsoleAccess.skipKey(), ConsentStore.textKey())), neutralActionText, new C_2(this)),
                  textInviteAction, null));
          showReferralMessage(getActivity(this), null);
          showDialogAndRefresh(getReferralHelper(), getActivity(this), TextValues.referralText(invalidReferralLink()), getMap(this));
        }
      } else {
        // Success case: the title is decoded here instead of reusing titleText, and the message
        // comes from ActivityCalls.formatText over resource text read from the activity.
        AlertBuilder builder = new AlertBuilder(getActivity(this));
        joinText(IntentActionProvider.separator(), ConsentStore.textKey());
        createDialog(setNeutralAction(setMessageAction(setTitleAction(builder,
                joinText(ActivityChecks.forbidKey(), ConsentStore.textKey())),
                ActivityCalls.formatText(ConsentStore.resourceText(getActivity(this), 2131952051))), 2131951619,
                null));
        showReferralMessage(getActivity(this), null);
        showDialogAndRefresh(getReferralHelper(), getActivity(this), TextValues.referralText(redeemedReferralLink()), getMap(this));
      }

      // Reached on every path, including unmatched results; setRefreshing forwards false to the
      // activity only when lockGuard() is positive.
      setRefreshing(getActivity(this), false);
    }
  }
