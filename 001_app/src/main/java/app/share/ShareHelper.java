/*
 * Sends app content to external apps and the clipboard. Most methods build an Android send or view
 * intent, attach text and the same stored image exposed through a FileProvider content URI, and
 * launch it only when an activity resolves. Every method with a checkOnly flag runs the same
 * lookup and returns whether a target exists, launching nothing when the flag is set, so one call
 * serves as both an availability check and the share action. The link and story methods go through
 * the Facebook SDK ShareDialog instead of intents, and shareToTwitter has no check mode and always
 * starts an activity.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareStoryContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;

import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class ShareHelper {
    public static void copyToClipboard(Activity activity, String text) {
        // getSystemService may return null, in which case the text is not copied and nothing
        // reports it; the clip carries a fixed label, not the text.
        ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("PageDigest", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Names the same file in the app-private files directory that getShareImageUri wraps, so the
     * image shares attach whatever this file holds when they run.
     */
    public static File getShareImageFile(Activity activity) {
        return new File(activity.getApplicationContext().getFilesDir(), "PageDigestApp.jpg");
    }

    private static Uri getShareImageUri(Activity activity) {
        // getUriForFile throws IllegalArgumentException when the authority or the file path is not
        // configured for the provider, and every image method builds this URI before checking
        // availability, so such an error surfaces even in check mode.
        return FileProvider.getUriForFile(activity, "com.evlevo.android", new File(activity.getApplicationContext().getFilesDir(), "PageDigestApp.jpg"));
    }

    // With checkOnly set, only reports whether the share target is available
    public static boolean shareImageWithText(Activity activity, String text, boolean checkOnly) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", getShareImageUri(activity));
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", "Check out this awesome app!");
        intent.addFlags(1);
        // resolveActivity returns null when no installed app accepts the intent, giving false in
        // both modes; otherwise true is returned whether or not the activity was started.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if (!checkOnly) {
                activity.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean shareLinkWithHashtags(Activity activity, String text, boolean checkOnly) {
        ShareHashtag hashtag = (new ShareHashtag.Builder()).setHashtag("#pagedigest #books").build();
        ShareLinkContent content = (new ShareLinkContent.Builder()).setShareHashtag(hashtag).setQuote(text).setContentUrl(Uri.parse("https://go.pagedigest.example/free")).build();
        if (checkOnly) {
            // canShow asks the SDK whether this content can be presented on the current device.
            return (new ShareDialog(activity)).canShow(content);
        } else {
            // Without check mode the dialog is shown and true is returned with no canShow test
            // beforehand.
            ShareDialog.show(activity, content);
            return true;
        }
    }

    public static boolean shareStoryToFacebook(Activity activity, boolean checkOnly) {
        // The story background is the same stored image URI the intent shares use, paired with a
        // fixed attribution link.
        SharePhoto photo = (new SharePhoto.Builder()).setImageUrl(getShareImageUri(activity)).build();
        ShareStoryContent content = (new ShareStoryContent.Builder()).setBackgroundAsset(photo).setAttributionLink("https://go.pagedigest.example/free").build();
        if (checkOnly) {
            return (new ShareDialog(activity)).canShow(content);
        } else {
            ShareDialog.show(activity, content);
            return true;
        }
    }

    public static boolean shareViaGmail(Activity activity, String text, boolean checkOnly) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", getShareImageUri(activity));
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", "Check out this awesome app!");
        intent.addFlags(1);
        // setPackage limits resolution to one app, so false here means that app is missing or
        // cannot take an image send.
        intent.setPackage("com.google.android.gm");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if (!checkOnly) {
                activity.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean shareToInstagramStory(Activity activity, boolean checkOnly) {
        // Uses the target app's own story action with the image URI as the intent data rather than
        // as a stream extra.
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        intent.setDataAndType(getShareImageUri(activity), "image/*");
        intent.setFlags(1);
        intent.putExtra("content_url", "https://go.pagedigest.example/free");
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            if (!checkOnly) {
                // Started for a result with request code 0, so any result comes back through the
                // activity's onActivityResult.
                activity.startActivityForResult(intent, 0);
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean shareToPinterest(Activity activity, String text, boolean checkOnly) {
        String description = "Learn or review the key takeaways of bestselling nonfiction books in minutes. Download PageDigest now to try books before buying them.";
        String url = "https://go.pagedigest.example/free";
        String media = "https://www.pagedigest.example/wp-content/uploads/pagedigest-screenshot-for-sharing-square-android.jpg?random";

        try {
            // Each piece is URL-encoded on its own to sit in one query parameter; Java always
            // supports UTF-8, so the catch blocks, which keep the raw strings, do not run in
            // practice.
            description = URLEncoder.encode("Learn or review the key takeaways of bestselling nonfiction books in minutes. Download PageDigest now to try books before buying them.", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            url = URLEncoder.encode("https://go.pagedigest.example/free", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            media = URLEncoder.encode("https://www.pagedigest.example/wp-content/uploads/pagedigest-screenshot-for-sharing-square-android.jpg?random", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The three encoded values fill the query string of a pin-creation web address, which
        // becomes the data of a VIEW intent.
        String pinUrl = String.format("https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s", url, media, description);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pinUrl));
        PackageManager packageManager = activity.getPackageManager();
        boolean found = false;
        // The first resolved activity whose package name starts with the target prefix wins, and
        // the intent is pinned to that class so no other handler opens it; with no match, found
        // stays false and nothing starts.
        Iterator iterator = packageManager.queryIntentActivities(intent, 0).iterator();

        while(iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo)iterator.next();
            if (info.activityInfo.packageName.startsWith("com.pinterest")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                found = true;
                break;
            }
        }

        if (!checkOnly && found) {
            activity.startActivity(intent);
        }

        return found;
    }

    public static boolean shareToReddit(Activity activity, String text, boolean checkOnly) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/*");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setPackage("com.reddit.frontpage");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if (!checkOnly) {
                activity.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    // Uses the Twitter app's "Tweet" activity if present, otherwise the web intent
    public static void shareToTwitter(Activity activity, String text) {
        // Hashtags are appended before both branches, so the app path and the web path carry the
        // same text.
        text = text + " #pagedigest #lifelonglearning #books";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", getShareImageUri(activity));
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", "Check out this awesome app!");
        intent.addFlags(1);
        PackageManager packageManager = activity.getPackageManager();
        Iterator iterator = packageManager.queryIntentActivities(intent, 0).iterator();

        // Only an activity from the target package whose label equals Tweet, ignoring case, is
        // used; the first such match is launched and the method returns at once.
        while(iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo)iterator.next();
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                CharSequence label = info.loadLabel(packageManager);
                if ("Tweet".equalsIgnoreCase(label.toString())) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    activity.startActivity(intent);
                    return;
                }
            }
        }

        Intent viewIntent = new Intent("android.intent.action.VIEW");
        // The extra receives the raw text because it is set before encoding, while the URL gets
        // the encoded copy, for example "Hi" becomes
        // "Hi+%23pagedigest+%23lifelonglearning+%23books".
        viewIntent.putExtra("android.intent.extra.TEXT", text);

        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        viewIntent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + text));
        // This VIEW intent names no target, so startActivity throws ActivityNotFoundException when
        // no installed app can open the address.
        activity.startActivity(viewIntent);
    }

    public static boolean shareToWhatsApp(Activity activity, String text, boolean checkOnly) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", getShareImageUri(activity));
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.putExtra("android.intent.extra.SUBJECT", "Check out this awesome app!");
        intent.addFlags(1);
        // Identical to the generic image send except for the package pin, so false means that app
        // is absent.
        intent.setPackage("com.whatsapp");
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if (!checkOnly) {
                activity.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }
}
