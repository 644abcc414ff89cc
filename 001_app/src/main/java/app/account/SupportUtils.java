/*
 * Static helpers used across the app, none of which keeps state of its own. They add a client
 * query parameter to the app's own site URLs, switch the shared ad visibility flags, and pull a
 * video id and start time out of a YouTube link. Others build a support email with device and
 * account details, word report titles and not-found messages by shot type, check whether
 * notifications can be shown, and format a millisecond duration as a clock string. Account and
 * preference data are read through their singletons on each call.
 */
package app.account;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.ads.AdVisibility;

import com.evlevo.android.objectmodel.StringCleaner;

import java.util.Formatter;
import java.util.Locale;

public class SupportUtils {

    public static String addClientParameter(Context context, String website) {
        // Only URLs that contain the site's host text, in any case, get the parameter, and only
        // while the preference is on; null and all other URLs come back unchanged.
        if (website != null
                && website.toLowerCase().contains("readerapp.example")
                && PrefsStore.getInstance(context).isUseQueryForWebsiteUrls())
            return Uri.parse(website).buildUpon().appendQueryParameter("client", "readerapp-mobile-app").build().toString();

        return website;
    }

    public static void resetAdsState() {
        // Sets the flags to hidden and not visible, the same pair of values updateAdVisibility
        // produces when hide is true.
        AdVisibility.getInstance().setAdsHidden(true);
        AdVisibility.getInstance().setAdsVisible(false);
    }

    public static void updateAdVisibility(Context context) {
        // Ads are hidden only for a lifetime user while the in-app messaging preference is off,
        // and the two flags are always set as opposites.
        boolean hide = AccountManager.getInstance(context).isLifetimeUser() &&
                !PrefsStore.getInstance(context).isInappMessagingEnabledOn();
        AdVisibility.getInstance().setAdsHidden(hide);
        AdVisibility.getInstance().setAdsVisible(!hide);
    }

    public static String parseStartTime(String videoUrl) {
        // Returns everything after the first t= with every s and S removed, so a link ending in
        // t=90s gives 90; videoUrl must not be null.
        if (!videoUrl.contains("t="))
            return "0";

        return videoUrl.substring(videoUrl.indexOf("t=") + 2).replace("s", "").replace("S", "");
    }

    public static String extractVideoId(String videoUrl) {
        if (StringUtils.isBlank(videoUrl))
            return null;

        int startIndex = 0;

        // For watch?v=abc123&t=42s the id starts after v= and ends one character before t=, which
        // drops the ampersand and gives abc123. For youtu.be/abc123?t=42 the id starts after the
        // last slash and ends before the question mark. Any other URL starts at index 0.
        if (videoUrl.contains("youtube.com"))
            startIndex = videoUrl.indexOf("v=") + 2;
        else if (videoUrl.contains("youtu.be"))
            startIndex = videoUrl.lastIndexOf("/") + 1;

        int endIndex = videoUrl.contains("t=") ?
                videoUrl.indexOf("t=") - 1 : // if the url has timeframe - skip it
                videoUrl.length(); // all

        return videoUrl.substring(startIndex, endIndex);
    }

    public static Intent createReportIntent(Context context) {
        return createReportIntent(context, null, null);
    }

    public static Intent createReportIntent(Context context, String recipient) {
        return createReportIntent(context, recipient, null);
    }

    /**
     * recipient ends up as the email subject, not as an address, and the message always goes to
     * the fixed support address. When bodyText is given, a newline follows it before the appended
     * account and device block.
     */
    public static Intent createReportIntent(Context context, String recipient, String bodyText) {
        if (bodyText == null) {
            bodyText = "";
        } else {
            bodyText += "\n";
        }
        String subscriptionLabel = AccountManager.getInstance(context).getSubscriptionLabel();
        String email = AccountManager.getInstance(context).getUserEmail();
        if (email != null) {
            email += "\n";
        } else {
            email = "";
        }
        // A missing user id or email leaves its line out of the block, and a subscription label,
        // when present, is placed in front of the version line.
        String userId = AccountManager.getInstance(context).getUserId() != null ? "User ID:\n" + AccountManager.getInstance(context).getUserId() : "";
        String additionalInfo = "\n" +
                "\n" +
                "\n" +
                "Please provide as many details, screenshots or screencasts as possible because it could help us resolve your issue more quickly. We are appending the following details automatically to get you started:" +
                "\n" +
                "\n" +
                "\n" +
                ((subscriptionLabel != null) ? subscriptionLabel + " Premium on " : "") +
                "ReaderApp v. " + "3.4.26" + " " + "GooglePlayStore" + '\n' +
                Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid OS " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + email
                + userId
                + "\n" +
                "\n";
        bodyText += additionalInfo;
        if (recipient == null) {
            recipient = "";
        }

        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps, and
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // Activity.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@readerapp.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, recipient);
        emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return emailIntent;
    }

    public static String getReportTitle(String shotType, String title) {
        // Exact names are matched first, ignoring case; shotType must not be null because it is
        // dereferenced here.
        if (shotType.equalsIgnoreCase("audio")){
            return "Report an issue about the main audio shot of " + title;
        } else if (shotType.equalsIgnoreCase("premium_audio")) {
            return "Report an issue about the premium audio shot of " + title;
        } else if (shotType.equalsIgnoreCase("audiobook")) {
            return "Report an issue about the long audio shot of " + title;
        } else if (shotType.equalsIgnoreCase("full_audiobook")) {
            return "Report an issue about the audiobook of " + title;
        } else if (shotType.equalsIgnoreCase("machine_generated_audiobook")) {
            return "Report an issue about the computer-generated audiobook of " + title;
        } else if (shotType.equalsIgnoreCase("video")) {
            return "Report an issue about the main video shot of " + title;
        } else if (shotType.equalsIgnoreCase("long-video")) {
            return "Report an issue about the long video shot of " + title;
        } else if (shotType.equalsIgnoreCase("text")) {
            return "Report an issue about the main text shot of " + title;
        } else if (shotType.equalsIgnoreCase("epub_text")) {
            return "Report an issue about the epub of " + title;
        } else if (shotType.equalsIgnoreCase("ebook_long_text")) {
            return "Report an issue about the ebook of " +title;
        } else if ("pdf".equalsIgnoreCase(shotType)) {
            return "Report an issue about sending " + title + " to Kindle";
        }
        // Any other type gets a generic title built from its cleaned, capitalized name, and the
        // wording is picked by substring, checking video first, then text, with audio as the
        // default. A type containing text but not video therefore gets the text wording.
        // StringCleaner.clean must return at least one character, or substring throws.
        String s = StringCleaner.clean(shotType);
        s = s.substring(0, 1).toUpperCase() + s.substring(1);
        if (shotType.toLowerCase().contains("video")) {
            return "Report an issue about the " + s + " video shot of " + title;
        } else if (shotType.toLowerCase().contains("text")) {
            return "Report an issue about the " + s + " text shot of " + title;
        } else {
            return "Report an issue about the " + s + " audio shot of " + title;
        }
    }

    public static String getNotFoundMessage(String shotType, String title) {
        String s = "No %s found error for ";
        // Only the two long-text types are supported: epub_text with the title Notes gives "No
        // epub found error for Notes", and any other type throws.
        if (shotType.equalsIgnoreCase("epub_text")){
            return String.format(s, "epub") + title;
        } else if (shotType.equalsIgnoreCase("ebook_long_text")) {
            return String.format(s, "ebook") + title;
        } else {
            throw new RuntimeException("unsupported shot type!");
        }
    }

    public static boolean isChannelEnabled(Context context, String channel) {
        // A named channel that exists is judged by its own importance. A blank name, or a channel
        // not created yet, takes the final branch instead.
        if (!StringUtils.isBlank(channel)) {
            NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // If the notification service is unavailable, the answer is false.
            if (service == null)
                return false;

            NotificationChannel notificationChannel = service.getNotificationChannel(channel);
            if (notificationChannel != null)
                return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }

        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String formatDuration(int duration) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Converts milliseconds to whole seconds. 3,725,000 becomes 3725 seconds and is formatted
        // 1:02:05, while 65,000 gives 1:05 with no hours field; minutes are zero-padded only when
        // hours are shown.
        duration /= 1000;

        int seconds = duration % 60;
        int minutes = (duration / 60) % 60;
        int hours = duration / 3600;

        formatBuilder.setLength(0);

        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%d:%02d", minutes, seconds).toString();
        }
    }

    /** MainActivity calls this on a configuration change; nothing here is kept per configuration. */
    public static void invalidate() {
    }
}
