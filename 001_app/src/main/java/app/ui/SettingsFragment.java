/*
 * Builds the app's settings screen from a preference XML resource and wires each entry to a click
 * or change handler. Most entries open a web page, log an analytics event or show a dialog.
 * Premium entries first call AccountManager.checkPremiumAccess with a nested static callback,
 * which either shows the paywall or continues the feature flow. Highlight import and export launch
 * system document pickers under request codes 123 and 456, and onActivityResult hands the chosen
 * URI to the highlight handler. Deleting an account takes two confirmation dialogs, then
 * UserDeleter, then a result dialog whose OK button calls the host's ExitListener.
 */
package app.ui;

import app.account.AccountManager;
import app.account.DeleteUserListener;
import app.account.LinkOpener;
import app.account.PrefsStore;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.account.UserDeleter;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import app.common.PaywallHost;
import app.account.LinkOpener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.premium.PaywallHelper;

import app.reminder.ReminderSettings;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.gallelio.GalleLio;
import com.gallelio.highlighhandler.HighlightHandler;
import com.gallelio.highlighhandler.formatter.JSONHighlightFormatter;
import com.gallelio.ui.base.OnSaveHighlight;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.evlevo.android.R;
import com.evlevo.android.ui.BaseActivity;
import com.evlevo.android.ui.MainActivity;
import com.evlevo.android.ui.PurchaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Settings fragment that shows various app settings.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements ReminderDialog.ReminderListener,
		KindleEmailDialogFragment.KindleEmailListener {

	/**
	 * Created in onCreatePreferences, so the import and export starters must not run before that
	 * method has.
	 */
	HighlightHandler highlightHandler;
	HighlightHandler.HighlightFormatter highlightFormatter;
	private SwitchPreference audiobookPreference;

	private Preference reminderPreference;
	private Preference darkModePreference;
	private Preference kindleEmailPreference;

	private Preference accountPreference;

	/**
	 * Both listeners are set by the host through the setters below. When they are null, the exit
	 * and dark mode entries report their clicks as unhandled.
	 */
	private ExitListener exitListener;
	private ThemeChangeListener themeListener;

	/**
	 * Only reached from ExportHighlightsCallback.onSubscribed, so the premium check has already
	 * passed. The result comes back to onActivityResult under request code 456.
	 */
	public void startExportHighlights() {

		final Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		String mimeType = highlightFormatter.getMimeType();
		// A formatter that reports no MIME type falls back to JSON, so the picker still gets a
		// type filter.
		intent.setType(mimeType == null ? "application/json" : mimeType);
		// The suggested file name ends in the current millisecond timestamp, so repeated exports
		// propose different names.
		intent.putExtra(Intent.EXTRA_TITLE, "bookapp_highlights_" +
				System.currentTimeMillis());
		startActivityForResult(intent, 456);
	}

	public void startImportHighlights() {
		final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		String mimeType = highlightFormatter.getMimeType();
		intent.setType(mimeType == null ? "application/json" : mimeType);
		// Request code 123 marks this as an import when onActivityResult runs. The picker lets the
		// user choose an existing document of the formatter's type.
		startActivityForResult(intent, 123);
	}

	/**
	 * Copies the stored audiobook flag into the switch. It does nothing when the preference was
	 * not found in the XML.
	 */
	public void refreshAudiobookOption() {
		if (audiobookPreference != null) {
			audiobookPreference.setChecked(PrefsStore.getInstance(getContext()).isAudiobookOption());
		}
	}

	public void refreshDarkModeOption() {

		if (darkModePreference != null) {
			int defaultNightMode = PrefsStore.getInstance(getContext()).getDefaultNightMode();
			// Only the four listed night modes set a summary. Any other stored value leaves the
			// previous summary in place.
			switch (defaultNightMode) {
				case AppCompatDelegate.MODE_NIGHT_NO :
					darkModePreference.setSummary(R.string.settings_dark_mode_off);
					break;
				case AppCompatDelegate.MODE_NIGHT_YES :
					darkModePreference.setSummary(R.string.settings_dark_mode_dark);
					break;
				case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY :
					darkModePreference.setSummary(R.string.settings_dark_mode_automatic);
					break;
				case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM :
					darkModePreference.setSummary(R.string.settings_dark_mode_follow_device);
					break;
			}
		}
	}

	public void setThemeListener(ThemeChangeListener themeListener) {
		this.themeListener = themeListener;
	}

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	public void refreshAccountPreference() {

		if (accountPreference != null) {

			FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

			// Both a missing user and one where user.isAnonymous() is true get the sign-in entry, with
			// no summary. The other branch shows the user's email as the summary.
			if (user == null || user.isAnonymous()) {
				accountPreference.setTitle(R.string.settings_sign_in_require);
				accountPreference.setIcon(R.drawable.ic_baseline_login_24);
				accountPreference.setSummary(null);
			} else {
				accountPreference.setTitle(R.string.settings_sign_out_title);
				accountPreference.setIcon(R.drawable.ic_sign_out_24dp);
				accountPreference.setSummary(user.getEmail());
			}
		}
	}

	/**
	 * The dialog has already stored the address, so the summary is re-read from PrefsStore rather
	 * than taken from the argument.
	 */
	@Override
	public void onEmailSubmitted(String email) {
		updateKindleEmailSummary();
	}

	/**
	 * Runs after ReminderDialog saves a new reminder. It refreshes the summary, then checks
	 * whether notifications can actually be posted.
	 */
	@Override
	public void onReminderChanged() {

		updateReminderSummary();

		BaseActivity activity = (BaseActivity) getActivity();

		// POST_NOTIFICATIONS is a runtime permission only from API 33. On older versions no prompt
		// is needed, so nothing is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

			if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

				new MaterialAlertDialogBuilder(activity)
						.setTitle(R.string.settings_reminder_request_permission_title)
						.setMessage("Just tap 'Allow' to grant notification access, and we'll make sure you're always on track!")
						.setPositiveButton(R.string.action_allow, (dialog, which) -> {
							// Tapping Allow launches permissionLauncher, which brings up the
							// system permission request. Tapping the negative button only
							// dismisses the dialog.
							requestNotificationPermission(dialog, which);
						})
						.setNegativeButton(R.string.settings_reminder_request_permission_negative, null)
						.show();
			}
		}
	}

	/**
	 * Handles result intent from external activity.
	 *
	 * @param requestCode The code used to start the intent.
	 * @param resultCode Whether the result was successful or not.
	 * @param resultData The intent with data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);

		// Cancelled pickers, missing result intents and intents without a data URI are all ignored
		// silently, with no toast.
		if (resultCode == Activity.RESULT_OK) {
			// The selected document is passed as a URI in the result intent.
			Uri uri;
			if (resultData != null) {

				uri = resultData.getData();

				if (uri != null) {

					// Import reports through a callback, so its toast shows only when the handler
					// calls onFinished with the count.
					if (requestCode == 123) {

						highlightHandler.importFrom(getContext(), uri, new OnSaveHighlight() {
							@Override
							public void onFinished(int importedCount) {
								Toast.makeText(SettingsFragment.this.getContext(),
										importedCount + " highlight(s) imported.",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
					else if (requestCode == 456) {
						// Export returns its count directly, so the toast appears as soon as
						// exportTo returns. For example, a return of 12 shows "12 highlight(s)
						// imported" style text with 12.
						int exportedCount = highlightHandler.exportTo(getContext(), uri);
						Toast.makeText(getContext(), exportedCount + " highlight(s) exported.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Initializes Android Preferences from
	 * {@literal R.xml.quick_settings}.
	 *
	 * @param savedInstanceState The saved state.
	 * @param rootKey The root key.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

		// Every lookup below is null-checked, so a key missing from the XML just skips that
		// entry's wiring instead of crashing.
		setPreferencesFromResource(R.xml.quick_settings, rootKey);

		Preference helpUsImprove = findPreference("help_us_improve");
		if (helpUsImprove != null) {
			helpUsImprove.setOnPreferenceClickListener(this::onSurveyClicked);
		}

		Preference deleteAccount = findPreference("delete_account");
		if (deleteAccount != null) {
			deleteAccount.setOnPreferenceClickListener(this::onDeleteAccountClicked);
		}

		Preference team = findPreference("team");
		if (team != null) {
			team.setOnPreferenceClickListener(this::onTeamClicked);
		}

		Preference giftPremium = findPreference("gift_premium");
		if (giftPremium != null) {

			PrefsStore store = PrefsStore.getInstance(getContext());

			// The gift entry stays hidden unless PrefsStore reports the gift-lifetime flag. It is
			// still wired, so it works if it becomes visible.
			giftPremium.setVisible(store.isGiftLifetime());
			giftPremium.setOnPreferenceClickListener(this::onGiftPremiumClicked);
		}

		Preference publicRoadmap = findPreference("public_roadmap");
		if (publicRoadmap != null) {
			publicRoadmap.setOnPreferenceClickListener(this::onPublicRoadmapClicked);
		}

		Preference sponsors = findPreference("sponsors");
		if (sponsors != null) {
			sponsors.setOnPreferenceClickListener(this::onSponsorsClicked);
		}

		Preference article = findPreference("article");
		if (article != null) {
			article.setOnPreferenceClickListener(this::onArticleClicked);
		}

		Preference affiliate = findPreference("affiliate");
		if (affiliate != null) {
			affiliate.setOnPreferenceClickListener(this::onAffiliateClicked);
		}

		Preference voteBook = findPreference("vote_book");
		if (voteBook != null) {

			// For users without subscription status, a suffix is appended to the title. The same
			// check and suffix are repeated for audiobook, kindle_email, import_highlights and
			// export_highlights.
			if (!AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
				voteBook.setTitle(voteBook.getTitle() + " \ud83d\udd10");
			}

			voteBook.setOnPreferenceClickListener(this::onVoteBookClicked);
		}

		Preference voteFeature = findPreference("vote_feature");
		if (voteFeature != null) {
			voteFeature.setOnPreferenceClickListener(this::onFeatureVoteClicked);
		}

		audiobookPreference = findPreference("audiobook_option");
		if (audiobookPreference != null) {

			// Non-subscribers also get the stored audiobook flag cleared, so the refresh that
			// follows shows the switch as off.
			if (!AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
				PrefsStore.getInstance(getContext()).disableAudiobookOption();
				audiobookPreference.setTitle(audiobookPreference.getTitle() + " \ud83d\udd10");
			}

			refreshAudiobookOption();

			// The change listener always returns false. The switch therefore never flips by
			// itself, and only AudiobookCallback.onSubscribed changes its checked state.
			audiobookPreference.setOnPreferenceChangeListener(this::onAudiobookOptionChanged);
		}

		Preference contactUs = findPreference("contact_us");
		if (contactUs != null) {
			contactUs.setOnPreferenceClickListener(this::onContactUsClicked);
		}

		Preference facebook = findPreference("facebook");
		if (facebook != null) {
			facebook.setOnPreferenceClickListener(this::onFacebookClicked);
		}

		Preference instagram = findPreference("instagram");
		if (instagram != null) {
			instagram.setOnPreferenceClickListener(this::onInstagramClicked);
		}

		Preference linkedin = findPreference("linkedin");
		if (linkedin != null) {
			linkedin.setOnPreferenceClickListener(this::onLinkedInClicked);
		}

		Preference twitter = findPreference("twitter");
		if (twitter != null) {
			twitter.setOnPreferenceClickListener(this::onTwitterClicked);
		}

		reminderPreference = findPreference("reminder");
		if (reminderPreference != null) {
			updateReminderSummary();
			reminderPreference.setOnPreferenceClickListener(this::onSetReminderClicked);
		}

		darkModePreference = findPreference("dark_mode");
		if (darkModePreference != null) {
			refreshDarkModeOption();
			darkModePreference.setOnPreferenceClickListener(this::onDarkModeClicked);
		}

		Preference updates = findPreference("updates");
		if (updates != null) {
			updates.setOnPreferenceClickListener(this::onUpdatesClicked);
		}

		Preference licensesPage = findPreference("third_party_licenses");
		if (licensesPage != null) {
			licensesPage.setOnPreferenceClickListener(this::onThirdPartyLicensesClicked);
		}

		Preference version = findPreference("app_version");
		if (version != null) {
			version.setSummary("3.4.26");
		}

		Preference faq = findPreference("faq");
		if (faq != null) {
			faq.setOnPreferenceClickListener(this::onFaqClicked);
		}

		// The "exit" key backs the account entry, which shows either sign-in or sign-out through
		// refreshAccountPreference.
		accountPreference = findPreference("exit");
		if (accountPreference != null) {
			refreshAccountPreference();
			accountPreference.setOnPreferenceClickListener(this::onExitClicked);
		}

		kindleEmailPreference = findPreference("kindle_email");
		if (kindleEmailPreference != null) {

			updateKindleEmailSummary();

			if (!AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
				kindleEmailPreference.setTitle(kindleEmailPreference.getTitle() + " \ud83d\udd10");
			}

			kindleEmailPreference.setOnPreferenceClickListener(this::onKindleEmailClicked);
		}

		Preference appRating = findPreference("app_rating");
		if (appRating != null) {
			// Visibility is decided once, when the screen is built, from the latest purchase date.
			appRating.setVisible(shouldShowAppRating());
			appRating.setOnPreferenceClickListener(this::onAppRatingClicked);
		}

		Preference share = findPreference("share");
		if (share != null) {
			share.setOnPreferenceClickListener(this::onShareAppClicked);
		}

		// GalleLio.get() runs before the highlight handler and formatter are built.
		GalleLio.get();

		// The formatter and handler are built here, after GalleLio.get(). The handler receives the
		// same JSONHighlightFormatter that the pickers ask for a MIME type.
		highlightFormatter = new JSONHighlightFormatter();
		highlightHandler = new HighlightHandler((JSONHighlightFormatter) highlightFormatter);

		Preference importHighlights = findPreference("import_highlights");
		if (importHighlights != null) {

			if (!AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
				importHighlights.setTitle(importHighlights.getTitle() + " \ud83d\udd10");
			}

			importHighlights.setOnPreferenceClickListener(this::onImportHighlightsClicked);
		}

		Preference exportHighlights = findPreference("export_highlights");
		if (exportHighlights != null) {

			if (!AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
				exportHighlights.setTitle(exportHighlights.getTitle() + " \ud83d\udd10");
			}

			exportHighlights.setOnPreferenceClickListener(this::onExportHighlightsClicked);
		}
	}

	/////////// CALLBACKS //////////////////

	private boolean onSurveyClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/survey/");
		return true;
	}

	private boolean onFeatureVoteClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_TO_VOTE_FEATURE);

		LinkOpener.open(getActivity(), "https://www.bookapp.example/feature-voting");
		return true;
	}

	private boolean onAudiobookOptionChanged(Preference preference, Object o) {

		AccountManager.getInstance(getContext())
				.checkPremiumAccess(new AudiobookCallback(this), false);

		// Returning false tells the preference framework not to store the new switch value. The
		// access callback decides the final state.
		return false;
	}

	private boolean onContactUsClicked(Preference preference) {

		// resolveActivity returns null when no app can take the report intent. In that case the
		// error is shown instead of calling startActivity, which would throw.
		Intent emailIntent = SupportUtils.createReportIntent(getContext());

		// Verify that the intent will resolve to an activity
		if (emailIntent.resolveActivity(getContext().getPackageManager()) != null) {
			startActivity(emailIntent);
		} else {
			((MainActivity) getActivity()).showErrorMessage(R.string.settings_contact_support_error_no_clients);
		}

		return true;
	}

	/**
	 * The social entries all open a fixed page through LinkOpener and report the click as handled.
	 */
	private boolean onFacebookClicked(Preference preference) {

		LinkOpener.open(getContext(), "https://www.facebook.com/bookapp");
		return true;
	}

	private boolean onInstagramClicked(Preference preference) {

		LinkOpener.open(getContext(), "https://instagram.com/bookapp");
		return true;
	}

	private boolean onLinkedInClicked(Preference preference) {

		LinkOpener.open(getContext(), "https://www.linkedin.com/company/bookapp");
		return true;
	}

	private boolean onTwitterClicked(Preference preference) {

		LinkOpener.open(getContext(), "https://twitter.com/bookapp");
		return true;
	}

	/**
	 * Registers this fragment as the dialog's listener, so saving a reminder comes back through
	 * onReminderChanged.
	 */
	private boolean onSetReminderClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_SET_REMINDER);

		// show dialog
		ReminderDialog reminderDialog = new ReminderDialog();
		reminderDialog.setListener(this);
		reminderDialog.show(getActivity().getSupportFragmentManager(), "SetReminderDialogFragment");

		return true;
	}

	private boolean onDarkModeClicked(Preference preference) {

		if (themeListener != null) {

			Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_ON_DARK_MODE);

			ThemePickerDialogFragment dialog = new ThemePickerDialogFragment();
			dialog.setListener(themeListener);

			// The dialog is added only while the activity exists and is not finishing.
			// commitAllowingStateLoss lets the transaction go through even after the activity
			// state was saved.
			if ((getActivity() != null) && (!getActivity().isFinishing())) {

				getActivity().getSupportFragmentManager().beginTransaction()
						.add(dialog, "AppRaterPreScreenDialogFragment")
						.commitAllowingStateLoss();
			}
		}
		else {
			// With no theme listener, no analytics event is logged and no picker opens. The click
			// is reported as unhandled.
			return false;
		}

		return true;
	}

	private boolean onDeleteAccountClicked(Preference preference) {

		confirmDeleteAccount();
		return true;
	}

	private boolean onFaqClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/faq/");
		return true;
	}

	/**
	 * Returns true only when a host listener exists to act on the click.
	 */
	private boolean onExitClicked(Preference preference) {

		if (exitListener != null) {
			exitListener.onExit();
			return true;
		}

		return false;
	}

	private boolean onThirdPartyLicensesClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/third-party-licenses/");
		return true;
	}

	private boolean onUpdatesClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/whats-new/");
		return true;
	}

	/**
	 * The dialog itself is opened in KindleEmailCallback.onSubscribed, and only after the premium
	 * check succeeds.
	 */
	private boolean onKindleEmailClicked(Preference preference) {

		AccountManager accountManager = AccountManager.getInstance(getContext());
		accountManager.checkPremiumAccess(new KindleEmailCallback(this), false);

		return true;
	}

	private boolean onAppRatingClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_ON_WRITE_REVIEW);

		RateAppDialogFragment dialog = new RateAppDialogFragment();

		if ((getActivity() != null) && (!getActivity().isFinishing())) {

			getActivity().getSupportFragmentManager().beginTransaction()
					.add(dialog, "AppRaterPreScreenDialogFragment")
					.commitAllowingStateLoss();
		}

		return true;
	}

	private boolean onShareAppClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_SHARE_APP);

		ShareDialogFragment dialog = ShareDialogFragment.newAppInstance();

		if ((getActivity() != null) && (!getActivity().isFinishing())) {

			getActivity().getSupportFragmentManager().beginTransaction()
					.add(dialog, "ShareDialog")
					.commitAllowingStateLoss();
		}

		return true;
	}

	private boolean onImportHighlightsClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.IMPORT_HIGHLIGHTS);

		AccountManager accountManager = AccountManager.getInstance(getContext());
		accountManager.checkPremiumAccess(new ImportHighlightsCallback(this), false);

		return true;
	}

	private boolean onExportHighlightsClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.EXPORT_HIGHLIGHTS);

		AccountManager accountManager = AccountManager.getInstance(getContext());
		accountManager.checkPremiumAccess(new ExportHighlightsCallback(this), false);

		return true;
	}

	private boolean onTeamClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/business-and-group-accounts/");
		return true;
	}

	private boolean onGiftPremiumClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_GIFT_PREMIUM);

		// No PaywallHost is passed here, unlike the access callbacks, which pass the activity when
		// it implements PaywallHost.
		PurchaseActivity.showPaywall(null, ShotType.GIFT_LIFETIME_1);
		return true;
	}

	private boolean onPublicRoadmapClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/public-roadmap/");
		return true;
	}

	private boolean onSponsorsClicked(Preference preference) {

		LinkOpener.open(getActivity(), "https://www.bookapp.example/sponsors/");
		return true;
	}

	private boolean onArticleClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_ON_EVLEVO_ARTICLE);

		LinkOpener.open(getActivity(), "https://www.bookapp.example/evlevo-articles/");
		return true;
	}

	private boolean onAffiliateClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_TO_JOIN_AFFILIATE_PROGRAM);

		LinkOpener.open(getContext(), "https://www.bookapp.example/affiliate-program/");
		return true;
	}

	private boolean onVoteBookClicked(Preference preference) {

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_TO_VOTE_BOOK);

		AccountManager accountManager = AccountManager.getInstance(getContext());
		accountManager.checkPremiumAccess(new VoteBookCallback(this), false);

		return true;
	}

	/**
	 * Matches the DialogInterface click signature so it can be used from the permission dialog's
	 * positive button. The dialog and button arguments are not used.
	 */
	private void requestNotificationPermission(DialogInterface dialog, int i) {
		permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
	}

	/**
	 * Unlike the other refresh methods, this one does not null-check kindleEmailPreference, so it
	 * must only run after that preference was found. A blank or missing address shows "Not set".
	 */
	private void updateKindleEmailSummary() {

		String kindleEmail = PrefsStore.getInstance(getContext()).getKindleEmail();
		if (StringUtils.isBlank(kindleEmail)) {
			kindleEmailPreference.setSummary("Not set");
		} else {
			kindleEmailPreference.setSummary(kindleEmail);
		}
	}

	private void updateReminderSummary() {

		if (reminderPreference != null) {

			Context context = getContext();
			ReminderSettings prefs = ReminderSettings.load(context);

			// Builds the text from the day and time. For example, isEveryday false with day 2
			// gives "Every Monday at ", followed by the hour and minute formatted through the
			// remind_meas_summary string resource.
			String summary = prefs.isEveryday() ? "Every day" : "Every " + dayName(prefs.getDay());
			summary += " at " + getString(R.string.remind_meas_summary, prefs.getHour(), prefs.getMinute());
			reminderPreference.setSummary(summary);
		}
	}

	private static void onPermissionResult(Boolean isGranted) {
	}

	/**
	 * Registered as a field initializer, during construction, because AndroidX requires result
	 * launchers to be registered before the fragment is created.
	 */
	final ActivityResultLauncher<String> permissionLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(),
					isGranted -> onPermissionResult(isGranted)
			);

	/**
	 * Compares the latest purchase with a fixed cutoff parsed in day/month/year order.
	 */
	private boolean shouldShowAppRating() {

		// shown when there is no purchase or the latest one is from 1 April 2021 on
		try {

			Date dateIssued = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
					.parse("1/4/2021");

			Date latestPurchaseDate = AccountManager.getInstance(getContext()).getLatestPurchaseDate();

			// A purchase dated exactly at the cutoff counts as recent, because compareTo returns 0
			// and the test is >= 0.
			return (latestPurchaseDate == null || latestPurchaseDate.compareTo(dateIssued) >= 0);

		} catch (Throwable e) {
		}

		// Reached only when parsing or the purchase lookup throws. In that case the rating entry
		// stays hidden.
		return false;
	}

	/**
	 * Static accessors so the nested static callbacks can reach private fields through the
	 * fragment reference they hold.
	 */
	static SwitchPreference getAudiobookPreference(SettingsFragment fragment) {
		return fragment.audiobookPreference;
	}

	static ExitListener getExitListener(SettingsFragment fragment) {
		return fragment.exitListener;
	}

	/**
	 * Asks for the first of two confirmations before deletion. Nothing is shown if the context is
	 * gone, no user exists, or user.isAnonymous() is true.
	 */
	private void confirmDeleteAccount() {

		// Deletion flow: this dialog, then showSignOutReminder, then deleteAccount, then
		// AccountDeletionCallback. Cancelling either of the two dialogs stops the flow before
		// anything is sent.
		final Context context = getContext();
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

		if (context != null && user != null && !user.isAnonymous()) {

			new MaterialAlertDialogBuilder(context)
					.setTitle("Are you sure you want to delete your account?")
					.setMessage("This action is permanent and cannot be undone. All your data will be permanently deleted, and you will be automatically signed out from this device.")
					.setPositiveButton("Delete Account",
							(dialog, which) -> showSignOutReminder(context, user, dialog, which))
					.setNegativeButton("No", null)
					.create()
					.show();
		}
	}

	/**
	 * Maps 0 to Saturday and 1 to 6 to Sunday through Friday. Any other value returns an empty
	 * string, which would leave "Every " with no day name in the summary.
	 */
	private String dayName(int dayOfWeek) {

		String dayName = "";

		// 0 is Saturday, then Sunday through Friday
		switch (dayOfWeek) {
			case 0 :
				dayName = "Saturday";
				break;
			case 1 :
				dayName = "Sunday";
				break;
			case 2 :
				dayName = "Monday";
				break;
			case 3 :
				dayName = "Tuesday";
				break;
			case 4 :
				dayName = "Wednesday";
				break;
			case 5 :
				dayName = "Thursday";
				break;
			case 6 :
				dayName = "Friday";
				break;
		}

		return dayName;
	}

	private void deleteAccount(Context context, FirebaseUser user, DialogInterface dialog, int which) {

		// The progress dialog cannot be cancelled, so it stays up until AccountDeletionCallback
		// dismisses it on success or failure.
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("Account deletion is in progress...");
		progress.setCancelable(false);

		progress.show();

		Analytics.getInstance().logEvent(getContext(), AnalyticsEvent.TAPPED_DELETE_ACCOUNT);

		// user.getEmail() and user.getUid() are passed as they stand to UserDeleter.
		UserDeleter.deleteUser(user.getEmail(),
				user.getUid(),
				new AccountDeletionCallback(this, progress, context));
	}

	/**
	 * The second confirmation step. Only Done continues to deleteAccount, carrying the same
	 * context and user that were captured in confirmDeleteAccount.
	 */
	private void showSignOutReminder(Context context, FirebaseUser user, DialogInterface dialog, int which) {
		new MaterialAlertDialogBuilder(context)
				.setTitle("Sign Out Reminder")
				.setMessage("Before proceeding, make sure you have signed out from all other devices.")
				.setPositiveButton("Done", (d, w) -> deleteAccount(context, user, d, w))
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}

	/**
	 * Callback for unlocking audiobook option.
	 */
	static class AudiobookCallback implements AccountManager.AccessCallback {

		/**
		 * Holds the fragment so the callback can reach its activity, context and audiobook switch
		 * after the access check answers.
		 */
		final SettingsFragment settings;

		AudiobookCallback(SettingsFragment settings) {
			this.settings = settings;
		}

		@Override
		public void onUnsubscribed() {

			// go to the paywall

			PaywallHost paywallHost = null;

			FragmentActivity activity = settings.getActivity();
			// The activity is passed to the paywall only when it implements PaywallHost. Otherwise
			// null is passed.
			if (activity instanceof PaywallHost) {
				paywallHost = (PaywallHost) activity;
			}

			PurchaseActivity.showPaywall(paywallHost, ShotType.REMOVE_AUDIOBOOK_OPTION);
		}

		@Override
		public void onError() {
		}

		@Override
		public void onSubscribed(String source) {
			// toggle audiobook option
			boolean enabled = PrefsStore.getInstance(settings.getContext()).toggleAudiobookOption();
			// The switch is set from the value returned by the toggle, so the screen always shows
			// the state that was actually stored.
			settings.getAudiobookPreference(settings).setChecked(enabled);

			// Only enabling the option is logged. Turning it off records no event.
			if (enabled) {
				Analytics
						.getInstance()
						.logEvent(settings.getContext(), AnalyticsEvent.ENABLED_AUDIOBOOK_OFFER);
			}
		}
	}

	/**
	 * Callback that allows allows import of highlights.
	 */
	static class ImportHighlightsCallback implements AccountManager.AccessCallback {

		final SettingsFragment settings;

		ImportHighlightsCallback(SettingsFragment settings) {
			this.settings = settings;
		}

		@Override
		public void onUnsubscribed() {

			// go to the paywall

			PaywallHost paywallHost = null;

			FragmentActivity activity = settings.getActivity();
			if (activity instanceof PaywallHost) {
				paywallHost = (PaywallHost) activity;
			}

			PurchaseActivity.showPaywall(paywallHost, ShotType.IMPORT_HIGHLIGHT);
		}

		@Override
		public void onError() {
		}

		/**
		 * After access is confirmed, opens the document picker. The chosen file is handled later
		 * in onActivityResult under code 123.
		 */
		@Override
		public void onSubscribed(String source) {
			// handle import flow
			settings.startImportHighlights();
		}
	}

	/**
	 * Callback that allows allows export of highlights.
	 */
	static class ExportHighlightsCallback implements AccountManager.AccessCallback {

		final SettingsFragment settings;

		ExportHighlightsCallback(SettingsFragment settings) {
			this.settings = settings;
		}

		@Override
		public void onUnsubscribed() {

			// go to the paywall

			PaywallHost paywallHost = null;

			FragmentActivity activity = settings.getActivity();
			if (activity instanceof PaywallHost) {
				paywallHost = (PaywallHost) activity;
			}

			PurchaseActivity.showPaywall(paywallHost, ShotType.EXPORT_HIGHLIGHT);
		}

		@Override
		public void onError() {
		}

		/**
		 * Opens the create-document picker. The written count is toasted later in onActivityResult
		 * under code 456.
		 */
		@Override
		public void onSubscribed(String source) {
			// handle export flow
			settings.startExportHighlights();
		}
	}

	/**
	 * Callback that allows user to send books to Kindle.
	 */
	static class KindleEmailCallback implements AccountManager.AccessCallback {

		final SettingsFragment settings;

		KindleEmailCallback(SettingsFragment settings) {
			this.settings = settings;
		}

		@Override
		public void onUnsubscribed() {

			// go to the paywall

			PaywallHost paywallHost = null;

			FragmentActivity activity = settings.getActivity();
			if (activity instanceof PaywallHost) {
				paywallHost = (PaywallHost) activity;
			}

			PurchaseActivity.showPaywall(paywallHost, ShotType.TEXT_SEND_TO_KINDLE);
		}

		@Override
		public void onError() {
		}

		@Override
		public void onSubscribed(String source) {

			// The event is logged only for users who pass the access check, not on every tap of
			// the entry.
			Analytics.getInstance().logEvent(settings.getContext(), AnalyticsEvent.TAPPED_ON_KINDLE_EMAIL);

			// handle Kindle email flow
			KindleEmailDialogFragment dialog = new KindleEmailDialogFragment();
			// The fragment is the dialog's listener, so a submitted address returns through
			// onEmailSubmitted and refreshes the summary.
			dialog.setListener(settings);

			// Same guard as the other dialogs: the dialog is added only while the fragment's
			// activity exists and is not finishing.
			if ((settings.getActivity() != null) && (!settings.getActivity().isFinishing())) {

				settings.getActivity().getSupportFragmentManager().beginTransaction()
						.add(dialog, "KindleEmailSelectionFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Callback that opens the book voting page for subscribers.
	 */
	static class VoteBookCallback implements AccountManager.AccessCallback {

		final SettingsFragment settings;

		VoteBookCallback(SettingsFragment settings) {
			this.settings = settings;
		}

		@Override
		public void onUnsubscribed() {

			// go to the paywall

			PaywallHost paywallHost = null;

			FragmentActivity activity = settings.getActivity();
			if (activity instanceof PaywallHost) {
				paywallHost = (PaywallHost) activity;
			}

			PurchaseActivity.showPaywall(paywallHost, ShotType.VOTE_BOOK);
		}

		@Override
		public void onError() {
		}

		@Override
		public void onSubscribed(String source) {
			// Subscribers go straight to the voting page. Non-subscribers get the VOTE_BOOK
			// paywall instead.
			LinkOpener.open(settings.getActivity(), "https://www.bookapp.example/vote");
		}
	}

	/**
	 * Callback that reports the outcome of the account deletion request.
	 */
	static class AccountDeletionCallback implements DeleteUserListener {

		/**
		 * The context is the one captured when deletion began, and it is used for analytics and
		 * the result dialogs.
		 */
		final SettingsFragment settings;
		final ProgressDialog progress;
		final Context context;

		AccountDeletionCallback(SettingsFragment settings, ProgressDialog progress, Context context) {
			this.settings = settings;
			this.progress = progress;
			this.context = context;
		}

		/**
		 * Both the success and the error confirmations end the same way: they call the host's exit
		 * listener when one is set.
		 */
		private void onDeletionQueueConfirmed(DialogInterface dialog, int which) {
			if (getExitListener(settings) != null) {
				getExitListener(settings).onExit();
			}
		}

		private void onDeletionErrorConfirmed(DialogInterface dialog, int which) {
			if (getExitListener(settings) != null) {
				getExitListener(settings).onExit();
			}
		}

		@Override
		public void onSuccess() {

			// Dismissed first so the blocking progress dialog does not stay under the result
			// dialog.
			progress.dismiss();

			Analytics.getInstance().trackNamedEvent(context, "account_deletion_succeed");

			// Clears the name and email stored in PaywallHelper now that the account has been
			// queued for deletion.
			PaywallHelper.setNameAndEmail(null, null);

			new MaterialAlertDialogBuilder(context)
					.setTitle("Account Deletion Scheduled")
					.setMessage("Your account has been successfully added to a deletion queue. Some data may take some time to be deleted.\n\n" +
							"Please note, this does not prevent future user tracking if you keep the account logged in on other devices or log in again.\n\n" +
							"Thank you for using our service.")
					.setPositiveButton("OK", (d, w) -> onDeletionQueueConfirmed(d, w))
					.setCancelable(false)
					.show();
		}

		@Override
		public void onFailure(String errorMessage) {

			// The error message is sent to analytics only. The user sees a generic dialog, and OK
			// still exits through the listener.
			progress.dismiss();

			Analytics.getInstance().trackEventWithParam(context, AnalyticsEvent.ACCOUNT_DELETION_FAILED,
					AnalyticsParam.EXCEPTION, errorMessage);

			new MaterialAlertDialogBuilder(context)
					.setTitle("Account Deletion Error")
					.setMessage("The operation could not be completed. Please try again later. " +
							"Contact support at support@bookapp.example if the problem persists.")
					.setPositiveButton("OK", (d, w) -> onDeletionErrorConfirmed(d, w))
					.setCancelable(false)
					.show();
		}
	}

	/**
	 * Defines action that will take place when the user exits the settings dialog.
	 */
	public interface ExitListener {
		void onExit();
	}

	/**
	 * Notified when the user picks a theme.
	 */
	public interface ThemeChangeListener {
		void onThemeChanged(int themeId, String hexColor);
	}
}
