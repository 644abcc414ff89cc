/*
 * Shows each auxiliary dialog fragment on a bare activity, as the app shows it, and checks its
 * effects: the intents it starts, the values stored in PrefsStore, the clipboard, the files it
 * writes and the alarm it sets. Other apps are faked by adding activities with intent filters to
 * Robolectric's package manager, so a dialog sees only the targets a test installs. The setup
 * resets the singletons and FileProvider's cached roots, then binds PrefsStore to the new
 * activity; a helper shows a fragment and idles the main looper so its views exist before a test
 * reads them. Tests cover book sharing, sending a PDF to a checked address, both branches and the
 * time window of the rating flow, the referral link and a weekly reminder.
 */
package com.evlevo.android;

import static com.evlevo.android.AccountTesting.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.evlevo.android.objectmodel.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import app.account.AppRater;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.ui.FeedbackDialogFragment;
import app.ui.KindleEmailDialogFragment;
import app.ui.KindleSenderDialog;
import app.ui.RateAppDialog;
import app.ui.RateAppDialogFragment;
import app.ui.ReferralDialogFragment;
import app.ui.ReminderDialog;
import app.ui.ShareDialogFragment;

/** The dialogs outside the core, each shown on a screen as the app shows it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Created fresh for each test; every dialog is shown in its support fragment manager and every
     * started intent is read from it.
     */
    private AppCompatActivity host;
    /**
     * Obtained after freshProcess so the store is built on this test's activity and not on one
     * from an earlier test.
     */
    private PrefsStore prefs;

    @Before
    public void openAScreen() throws Exception {
        AccountTesting.freshProcess();
        // FileProvider keeps each authority's roots, which name the files dir of an earlier test's app
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so reflection is the only way to empty it between
        // tests.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup runs create, start and resume, so fragment transactions can be committed on this
        // activity.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = PrefsStore.getInstance(host);
    }

    /** An app on the device that takes this action (and type) in the given package. */
    private void install(String packageName, String action, String type) throws Exception {
        // The class name only has to be distinct per package; a suffix on the package name
        // suffices.
        ComponentName component = new ComponentName(packageName, packageName + ".Receive");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // With a type the filter matches sends of that MIME type; without one it takes the mailto
        // and market schemes, so the same helper covers the mail app for SENDTO and the store for
        // VIEW in the rating test.
        if (type != null) {
            filter.addDataType(type);
        } else {
            filter.addDataScheme("mailto");
            filter.addDataScheme("market");
        }
        // The filter is attached to the component registered on the line before.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private <T extends DialogFragment> T show(T dialog, String tag) {
        // show only schedules the transaction; idling commits it, so getDialog and getView are set
        // when this returns.
        dialog.show(host.getSupportFragmentManager(), tag);
        idle();
        return dialog;
    }

    /**
     * The cast is unchecked: a wrong type fails at the caller's assignment, and an unknown tag
     * gives null, which the rating tests use to assert that nothing was shown.
     */
    private <T extends DialogFragment> T shown(String tag) {
        @SuppressWarnings("unchecked")
        T dialog = (T) host.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    /**
     * Idling after the click runs what the click posted, such as fragment transactions and
     * activity starts.
     */
    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Throws when nothing has been copied, so a missing copy fails the test.
     */
    private String clipboard() {
        return host.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void bookShareBuildsEachInstalledTargetsIntentAndHidesTheRest() throws Exception {
        // Two targets take any type and one takes only plain text; the platforms installed
        // nowhere, such as the reddit and story buttons below, must be hidden.
        install("com.whatsapp", Intent.ACTION_SEND, "*/*");
        install("com.google.android.gm", Intent.ACTION_SEND, "*/*");
        install("com.example.notes", Intent.ACTION_SEND, "text/plain");
        Book book = new Book();
        book.setIsbn("9780000000001");
        book.setTitle("Deep Work");
        book.setAuthors("Cal Newport");
        book.setShareURL("https://go.evlevo.example/deep");
        book.setCoverImageUrl("https://covers.evlevo.example/deep.jpg");
        // The book and a 43 by 63 bitmap sit on ShotStack before the dialog is created; the pop at
        // the end removes the book again.
        ShotStack.getInstance().push(book);
        ShotStack.getInstance().setTopBitmap(Bitmap.createBitmap(43, 63, Bitmap.Config.ARGB_8888));
        // Any AsyncTask started from here runs inline on the calling thread, so the image file
        // exists by the time its length is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ShareDialogFragment share = show(ShareDialogFragment.newBookInstance(false), "share");
        // The root view of a known button gives access to every button of the sheet.
        View sheet = share.getDialog().findViewById(R.id.share_other_button).getRootView();
        assertEquals(View.GONE, sheet.findViewById(R.id.reddit_button).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.facebook_story_button).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.locked_overlay).getVisibility());
        // The image is written to the files dir as the title plus ".jpeg".
        assertTrue(new File(host.getFilesDir(), "Deep Work.jpeg").length() > 0);

        click(share, R.id.whatsapp_button);
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(host.getString(R.string.book_share_text_part1, "Deep Work", "Cal Newport",
                "https://go.evlevo.example/deep"), sent.getStringExtra(Intent.EXTRA_TEXT));
        // The expected URI comes from that file: authority com.evlevo.android, the "files" root,
        // and the name "Deep Work.jpeg" with its space encoded as %20.
        assertEquals(Uri.parse("content://com.evlevo.android/files/Deep%20Work.jpeg"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // A second instance under a new tag, so the first fragment and its tag do not interfere.
        click(show(ShareDialogFragment.newBookInstance(false), "share2"), R.id.copy_button);
        assertTrue(clipboard().endsWith("https://go.evlevo.example/deep"));
        ShotStack.getInstance().pop();
    }

    @Test
    public void kindleAddressIsCheckedStoredAndUsedToSendThePdf() throws Exception {
        // Only a target for PDF sends is installed, so the mail intent below can go to just this
        // package.
        install("com.google.android.gm", Intent.ACTION_SEND, "application/pdf");
        KindleSenderDialog sender = show(KindleSenderDialog.newInstance("Deep Work", pdf().getPath(), "Reader"), "kindle");
        click(sender, R.id.emailMyKindle);
        // no address yet: it is asked for first
        KindleEmailDialogFragment ask = shown("KindleEmailSelectionFragment");
        TextView field = ask.getView().findViewById(R.id.field_kindle_email);
        field.setText("me@gmail.com");
        ask.getView().findViewById(R.id.button_kindle_email_ok).performClick();
        // The first address fails the check: the field shows an error and nothing is stored.
        assertNotNull(field.getError());
        assertNull(prefs.getKindleEmail());

        field.setText("me@kindle.com");
        ask.getView().findViewById(R.id.button_kindle_email_ok).performClick();
        // Idling lets the accepted address go on to the send, so the mail intent is recorded.
        idle();
        assertEquals("me@kindle.com", prefs.getKindleEmail());
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"me@kindle.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("convert", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream URI is built from summary.pdf in the files dir the same way as the share
        // image.
        assertEquals(Uri.parse("content://com.evlevo.android/files/summary.pdf"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private File pdf() throws Exception {
        File file = new File(host.getFilesDir(), "summary.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few header bytes suffice; only the file's existence and its URI are checked, never
            // its content.
            out.write("%PDF-1.4".getBytes());
        }
        return file;
    }

    @Test
    public void raterAsksOnItsRulesAndStarsLeadToFeedbackOrTheStore() throws Exception {
        install("com.example.mail", Intent.ACTION_SENDTO, null);
        install("com.android.vending", Intent.ACTION_VIEW, null);
        // With a launch count of 5 no prompt appears; with 6 and a fresh last launch date it does,
        // so the rule's threshold lies between these two counts.
        prefs.setLaunchCount(5);
        AppRater.showIfEligible(host);
        idle();
        assertNull(shown("AppRaterPreScreenDialogFragment"));
        prefs.setLaunchCount(6);
        prefs.updateLastLaunchDate();
        AppRater.showIfEligible(host);
        idle();
        RateAppDialogFragment rater = shown("AppRaterPreScreenDialogFragment");

        ((RatingBar) rater.getView().findViewById(R.id.rating_bar)).setRating(3);
        idle();
        assertEquals(0, prefs.getLaunchCount());
        FeedbackDialogFragment feedback = shown("SendFeedbackDialogFragment");
        ((TextView) feedback.getView().findViewById(R.id.input_feedback_message)).setText("More audio please");
        feedback.getView().findViewById(R.id.button_feedback_send).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        // The subject is read from the started intent; the message must begin with the typed text.
        assertEquals("Feedback for ExampleApp", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("More audio please"));

        ((RatingBar) show(new RateAppDialogFragment(), "again").getView().findViewById(R.id.rating_bar)).setRating(5);
        idle();
        assertTrue(prefs.isDontShowAgain());
        RateAppDialog store = shown("ShareRateDialogFragment");
        store.getView().findViewById(R.id.saveButton).performClick();
        // The store link carries the application's package as its id.
        assertEquals(Uri.parse("market://details?id=com.evlevo.android"), shadowOf(host).getNextStartedActivity().getData());

    }

    @Test
    public void raterAsksNotAfterItsSixDayWindowAndStartsANewOne() {
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms; the long literal makes the product a long.
        long weekAgo = System.currentTimeMillis() - 7 * 24 * 3600 * 1000L;
        // The old date is written straight into the preferences file, bypassing PrefsStore's
        // setter.
        host.getSharedPreferences("App_Preferences", 0).edit().putLong("LastLaunchDate3", weekAgo).commit();
        prefs.setLaunchCount(9);
        AppRater.showIfEligible(host);
        idle();
        // Even with a launch count of 9, a last launch seven days back shows no prompt.
        assertNull(shown("AppRaterPreScreenDialogFragment"));
        // The stored date moved forward past the old one, which marks the start of the new window.
        assertTrue(prefs.getLastLaunchDate() > weekAgo);
    }

    @Test
    public void referralDialogCopiesAndSharesTheInviteLink() throws Exception {
        install("com.example.notes", Intent.ACTION_SEND, "text/*");
        AccountTesting.signIn("ann@example.com");
        app.premium.PaywallHelper.initializeSuperwall(host); // what sign-in does
        app.account.AccountManager.getInstance(host).listenToUserProfile();
        // Idling lets the profile listener deliver the signed-in user's data before the dialog
        // reads it.
        idle();
        ReferralDialogFragment referral = show(new ReferralDialogFragment(), "referral");
        String link = ((TextView) referral.getView().findViewById(R.id.text_referral_link)).getText().toString();
        // The link is the assertion message, so a failure shows what was displayed.
        assertTrue(link, link.startsWith("https://"));

        referral.getView().findViewById(R.id.button_copy_referral).performClick();
        assertEquals(link, clipboard());
        referral.getView().findViewById(R.id.button_share_referral).performClick();
        Intent shared = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the app's share string formatted with the displayed link.
        assertEquals(host.getString(R.string.action_share_text, link), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reminderSavesTheChosenDayAndTimeAndSetsTheNextAlarm() {
        ReminderDialog reminder = show(new ReminderDialog(), "reminder");
        View view = reminder.getDialog().findViewById(R.id.dayPicker).getRootView();
        view.findViewById(R.id.weeklyButton).performClick();
        // The listener is called directly at position 0, bypassing the dropdown.
        AdapterView.OnItemClickListener days = ((android.widget.AutoCompleteTextView) view.findViewById(R.id.dayPicker)).getOnItemClickListener();
        days.onItemClick(null, null, 0, 0); // Saturday, the first day of the list
        view.findViewById(R.id.timePicker).performClick();
        idle();
        ((ReminderDialog.TimePickerFragment) shown("timePicker")).onTimeSet(null, 7, 30);
        view.findViewById(R.id.saveButton).performClick();

        // The stored day is the list position 0, while the alarm below falls on Calendar.SATURDAY
        // (7), so the store keeps the list index and not the Calendar constant.
        assertEquals(0, prefs.getAlarmDay());
        assertEquals(7, prefs.getAlarmHour());
        assertEquals(30, prefs.getAlarmMinute());
        assertFalse(prefs.isAlarmIsDaily());
        assertFalse(prefs.isAlarmIsDefault());
        // getNextAlarmClock is null when no alarm clock was set, so a missing alarm fails here.
        AlarmManager.AlarmClockInfo alarm = host.getSystemService(AlarmManager.class).getNextAlarmClock();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(alarm.getTriggerTime());
        assertEquals(Calendar.SATURDAY, next.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
        // The next alarm must lie in the future, so a Saturday 7:30 already past moves it to a
        // later week.
        assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
    }
}
