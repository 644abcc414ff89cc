/*
 * Listens for value loads of MainActivity's unlock data. On a change it binds the snapshot to the
 * activity's UnlockModel with a click listener; on failure it prints a decoded prefix and the
 * error's message to an error stream. A click runs performUnlock, which initialises the account
 * helper, syncs data, resets listeners and marks the activity as loading. As in the referral
 * handler, each static helper casts Object arguments and forwards only when a guard value from
 * another class passes its comparison.
 */
package com.evlevo.android.ui;

import android.content.Context;
import android.view.View;

import com.evlevo.android.objectmodel.ConsentStore;
import com.evlevo.android.objectmodel.IntentActionProvider;
import com.evlevo.android.objectmodel.UnlockModel;
import com.evlevo.android.ui.widget.StringResources;
import com.evlevo.android.ui.widget.PrivacyPolicyUrl;
import com.evlevo.android.ui.widget.SeverityLevels;

import java.io.PrintStream;

import content.DataView;
import content.ListenerRegistry;
import core.AccountHelper;
import core.PlaceholderRecord;
import data.LoadError;
import data.ValueListener;
import runtime.protect.shield.text.cipher.impl.StringCipher;

  /**
   * Holds only the owning activity; every helper reaches it through getActivity.
   */
  class MainActivity$UnlockListener implements ValueListener {
    final MainActivity activity;

    MainActivity$UnlockListener(MainActivity mainActivity) {
      this.activity = mainActivity;
    }

    // Entry point used by the unlock click listener.
    public static void onUnlockClick(MainActivity$UnlockListener listener, View view) {
      handleClickGuarded(listener, view);
    }

    /**
     * Steps run in a fixed sequence: the account helper is initialised, the data view synced and
     * the listener registry reset before the pending intent is launched. The loading flag is then
     * set while holding the activity's store lock, ahead of notifyPendingIntent.
     */
    private void performUnlock(View v) {
      initHelper(getHelper(getActivity(this)));
      startSync(getPlaceholderDataView(getActivity(this)));
      resetListeners(loadRecord(getActivity(this)));
      launchPendingIntent(getActivity(this));
      getPlaceholderRecord();
      synchronized(getStoreLock(getActivity(this))) {
        setLoadingState(getActivity(this), true);
      }

      notifyPendingIntent(getActivity(this));
    }

    /**
     * Reads the LoadError's message when guardCount() is zero or negative; onError appends
     * whatever this returns, including null.
     */
    public static String errorMessage(Object error) {
      return ActivityCalls.guardCount() <= 0 ? ((LoadError) error).getMessage() : null;
    }

    /**
     * Click path from onUnlockClick: performUnlock runs only when clickGuard() is zero or
     * negative.
     */
    public static void handleClickGuarded(Object listener, Object view) {
      if (LinkStrings.clickGuard() <= 0) {
        ((MainActivity$UnlockListener) listener).performUnlock((View) view);
      }

    }

    public static ListenerRegistry loadRecord(Object mainActivity) {
      return ConsoleAccess.recordGuard() >= 0 ? MainActivity.getListenerRegistry((MainActivity) mainActivity) : null;
    }

    public static void startSync(Object dataView) {
      if (PrivacyPolicyUrl.syncGuard() <= 0) {
        ((DataView) dataView).sync();
      }

    }

    /**
     * Decodes with StringCipher like joinText in the referral handler, but gated on joinGuard()
     * being negative.
     */
    public static String joinStrings(Object str, Object str2) {
      return IntentResolver.joinGuard() < 0 ? StringCipher.decode((String) str, (String) str2) : null;
    }

    public static void initHelper(Object helper) {
      if (ConsoleAccess.recordGuard() >= 0) {
        ((AccountHelper) helper).init();
      }

    }

    public static Object getStoreLock(Object mainActivity) {
      return IntentActionProvider.lockGuard() > 0 ? MainActivity.getStoreLock((MainActivity) mainActivity) : null;
    }

    public static DataView getPlaceholderDataView(Object mainActivity) {
      return StringResources.viewGuard() >= 0 ? MainActivity.getDataView((MainActivity) mainActivity) : null;
    }

    public static MainActivity getActivity(Object listener) {
      return ActivityChecks.activityGuard() >= 0 ? ((MainActivity$UnlockListener) listener).activity : null;
    }

    /**
     * Fetches the AccountHelper instance with the activity passed as a Context; its guard requires
     * activityGuard() to be strictly positive, unlike getActivity's non-negative check.
     */
    public static AccountHelper getHelper(Object context) {
      return ActivityChecks.activityGuard() > 0 ? AccountHelper.getInstance((Context) context) : null;
    }

    public static void launchPendingIntent(Object mainActivity) {
      if (RuntimeChecks.contextGuard() >= 0) {
        MainActivity.launchPendingIntent((MainActivity) mainActivity);
      }

    }

    public static PlaceholderRecord getPlaceholderRecord() {
      return PrivacyPolicyUrl.syncGuard() < 0 ? MainActivity.createPlaceholderRecord() : null;
    }

    /**
     * Binds the firebase snapshot of type a_2 and a click listener to the model when lockGuard()
     * is positive.
     */
    public static void attachListener(Object model, Object snapshot, Object onClickListener) {
      if (IntentActionProvider.lockGuard() > 0) {
        ((UnlockModel) model).bind((com.google.firebase.database.a_2) snapshot, (View.OnClickListener) onClickListener);
      }

    }

    public static void resetListeners(Object registry) {
      if (SeverityLevels.resetGuard() >= 0) {
        ((ListenerRegistry) registry).reset();
      }

    }

    public static void notifyPendingIntent(Object mainActivity) {
      if (RuntimeChecks.contextGuard() >= 0) {
        MainActivity.notifyPendingIntent((MainActivity) mainActivity);
      }

    }

    public static void setLoadingState(Object mainActivity, boolean z) {
      if (ConsentStore.consentGuard() > 0) {
        MainActivity.setLoadingState((MainActivity) mainActivity, z);
      }

    }

    @Override
    public void onError(LoadError error) {
      // Builds one line in a StringBuilder, the decoded prefix followed by the error message, and
      // prints it to ConsoleAccess.errorStream.
      PrintStream stream = ConsoleAccess.errorStream();
      StringBuilder builder = new StringBuilder();
      joinStrings(StringResources.prefix(), PrivacyPolicyUrl.separator());
      IntentActionProvider.append(builder, joinStrings(LinkStrings.prefixText(), PrivacyPolicyUrl.separator()));
      IntentActionProvider.append(builder, errorMessage(error));
      ActivityCalls.println(stream, TextValues.asString(builder));
    }

    @Override
    public void onDataChange(com.google.firebase.database.a_2 userUnlockSnapshot) {
      // Each data change binds the new snapshot, with a fresh B_2 listener wrapping this instance,
      // to the UnlockModel that SeverityLevels.recordOf returns for the activity.
      attachListener(SeverityLevels.recordOf(getActivity(this)), userUnlockSnapshot, new B_2(this));
    }
  }
