/*
 * Handles the result code of a referral-code redemption. It first dismisses the progress dialog it
 * was given. For codes 0 to 3 it then shows a matching alert dialog, clears the stored referrer
 * code and logs an analytics event with the shared params map. Codes 1 and 2 add a positive button
 * whose listener is built with this object, and the static onBrowserClick and onMailClick bridges
 * lead to a support report intent. The referral-requested flag is reset for every code.
 */
package com.evlevo.android.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;

import java.util.Map;

import com.evlevo.android.R;

import app.account.AccountManager;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class MainActivity$ReferralResultListener implements AccountManager.ReferralCallback
{

	@Override
	public void onResult(int i)
	{
		// Dismissed before any branch, so the spinner closes even for an unrecognised code.
		dialog.dismiss();
		// Code 0 means success: the message comes from an HTML string resource and there is a
		// single OK button.
		if(i==0)
		{
			final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity);
			decodeString("").intern();
			builder.setTitle(decodeString("").intern()).setMessage(Html.fromHtml(mainActivity.getString(R.string.referral_code_redeemed))).setPositiveButton(R.string.ok, null).show();
			MainActivity.setReferrerCode(mainActivity, null);
			Analytics.getInstance().logEvent(mainActivity, AnalyticsEvent.REDEEMED_REFERRAL_LINK.name(), params);
		}
		else
		{
			decodeString("").intern();
			String s1 = decodeString("").intern();
			decodeString("").intern();
			String s3 = decodeString("").intern();
			decodeString("").intern();
			String s5 = decodeString("").intern();
			// Codes 1 to 3 share the title and button labels decoded above. Only 1 and 2 offer the
			// extra positive action, and 3 shows just OK. Any other code shows nothing and leaves
			// the referrer code in place.
			if(i==1)
			{
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity).setTitle(s5);
				decodeString("").intern();
				builder.setMessage(decodeString("").intern())
					.setPositiveButton(s3, new InvalidReferralClickListener(this)).setNegativeButton(s1, null).show();
				MainActivity.setReferrerCode(mainActivity, null);
				Analytics.getInstance().logEvent(mainActivity, AnalyticsEvent.RECEIVED_INVALID_REFERRAL_LINK.name(), params);
			}
			else
			if(i==2)
			{
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity).setTitle(s5);
				decodeString("").intern();
				builder.setMessage(decodeString("").intern())
					.setPositiveButton(s3, new UsedReferralClickListener(this)).setNegativeButton(s1, null).show();
				MainActivity.setReferrerCode(mainActivity, null);
				Analytics.getInstance().logEvent(mainActivity, AnalyticsEvent.RECEIVED_USED_REFERRAL_LINK.name(), params);
			}
			else
			if(i==3)
			{
				MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mainActivity).setTitle(s5);
				decodeString("").intern();
				builder.setMessage(decodeString("").intern()).setPositiveButton(R.string.ok, null).show();
				MainActivity.setReferrerCode(mainActivity, null);
				Analytics.getInstance().logEvent(mainActivity, AnalyticsEvent.LIFETIME_SUBSCRIBER_RECEIVED_REFERRAL_LINK.name(), params);
			}
		}
		// Reached on every path, so a new referral request can start after any outcome.
		MainActivity.setReferralRequested(mainActivity, false);
	}

	public static void onBrowserClick(MainActivity$ReferralResultListener listener, DialogInterface dialoginterface, int i)
	{
		listener.launchBrowserIntent(dialoginterface, i);
	}

	public static void onMailClick(MainActivity$ReferralResultListener listener, DialogInterface dialoginterface, int i)
	{
		listener.launchMailIntent(dialoginterface, i);
	}

	private void launchMailIntent(DialogInterface dialoginterface, int j)
	{
		decodeString("").intern();
		String s = decodeString("").intern();
		Intent intent = SupportUtils.createReportIntent(mainActivity, s);
		// Checking for a handler first avoids an ActivityNotFoundException; without one, a
		// snackbar on the root view explains that no app can handle the action.
		if(intent.resolveActivity(mainActivity.getPackageManager())!=null)
			mainActivity.startActivity(intent);
		else
			mainActivity.showSnackbar(MainActivity.getRootView(mainActivity), R.string.no_app_for_action);
	}

	private void launchBrowserIntent(DialogInterface dialoginterface, int j)
	{
		decodeString("").intern();
		String s = decodeString("").intern();
		Intent intent = SupportUtils.createReportIntent(mainActivity, s);
		if(intent.resolveActivity(mainActivity.getPackageManager())!=null)
			mainActivity.startActivity(intent);
		else
			mainActivity.showSnackbar(MainActivity.getRootView(mainActivity), R.string.no_app_for_action);
	}

	// Decodes an obfuscated string literal.
	private static String decodeString(String string)
	{
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = string.toCharArray();
		for(int i=0; i<charArray.length; i++) {
			switch(i%4) {
				case 0:
					sb.append((char)(charArray[i] ^ 0x4271A));
					break;
				case 1:
					sb.append((char)(charArray[i] ^ 0x5870d4e3));
					break;
				case 2:
					sb.append((char)(charArray[i] ^ 0x841f36c1));
					break;
				default:
					sb.append((char)~charArray[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Outer activity, used as dialog context, analytics context and the target for intents.
	 */
	final MainActivity mainActivity;
	final ProgressDialog dialog;
	/**
	 * The same raw map is passed unchanged to every logEvent call, whatever the code.
	 */
	final Map params;

	 /**
	  * All three values are captured before the redemption result arrives and are read in
	  * onResult.
	  */
	 MainActivity$ReferralResultListener(MainActivity mainActivity1, ProgressDialog progressdialog, Map map) 
	{
		super();
		mainActivity = mainActivity1;
		dialog = progressdialog;
		params = map;
	}
}
