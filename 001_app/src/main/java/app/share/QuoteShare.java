/*
 * Shares a highlighted passage from a book, mostly together with an image file the caller has
 * already saved in the app's files directory. buildQuoteText wraps the passage in curly quotes and
 * adds the authors, title and the book's share URL; that text feeds the clipboard and most
 * intents. Each method that takes dontSend only reports whether the target can accept the content
 * when the flag is true; otherwise it launches and reports success. Image URIs come from the app's
 * FileProvider, and most intents carry a read grant so the receiving app can open them.
 */
package app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareStoryContent;

import com.evlevo.android.objectmodel.Book;

import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class QuoteShare {

	/**
	 * Copies the formatted quote, not the bare passage. A missing clipboard service makes this do
	 * nothing.
	 */
	public static void copyQuote(Activity context, Book book, String shareText) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("EvleVo", buildQuoteText(book, shareText));
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Strips spaces and apostrophes from the title, and spaces and dots from the first author. For
	 * example, "Deep Roots" by "C. Lee" gives " #DeepRoots #CLee" before the fixed tags.
	 */
	private static String buildHashtags(Book book) {
		String hashTags = String.format(" #%s #%s #evlevo #lifelonglearning #books",
				book.getTitle().replace(" ", "").replace("'", ""),
				book.getFirstAuthor().replace(" ", "").replace(".", ""));
		return hashTags;
	}

	/**
	 * Resolves the same path getFileUri shares, so callers can write the image here before
	 * sharing.
	 */
	public static File getFilesDirFile(Activity context, String filename) {
		Context applicationContext = context.getApplicationContext();
		File filesDir = applicationContext.getFilesDir();
		return new File(filesDir, filename);
	}

	/**
	 * getUriForFile throws IllegalArgumentException if the file lies outside the provider's
	 * configured paths.
	 */
	private static Uri getFileUri(Activity context, String filename) {
		Context applicationContext = context.getApplicationContext();
		File filesDir = applicationContext.getFilesDir();
		File file = new File(filesDir, filename);
		return FileProvider.getUriForFile(context, "com.evlevo.android", file);
	}

	private static String getImageMimeType() {
		return "image/*";
	}

	/**
	 * For example, passage "Start small", authors "A. Smith" and title "Habits" yield the passage
	 * in curly quotes, a blank line, "By A. Smith in Habits", another blank line, then the fixed
	 * source label and the book's share URL.
	 */
	private static String buildQuoteText(Book book, String shareText) {
		String out = String.format("“%s”\n\nBy %s in %s\n\nSource: EvleVo %s",
				shareText, book.getAuthors(), book.getTitle(), book.getShareURL());
		return out;
	}

	/**
	 * This fixed English subject is used by every intent in this class that sets a subject; it is
	 * not read from string resources.
	 */
	private static String getQuoteSubject() {
		return "What I just discovered";
	}

	/**
	 * Offers the image plus quote text to any ACTION_SEND handler for images. A null from
	 * resolveActivity gives false and starts nothing.
	 */
	public static boolean shareImageIntent(Activity context, Book book, String shareText, String filename, boolean dontSend) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getImageMimeType());
		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildQuoteText(book, shareText));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getQuoteSubject());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend) {
				context.startActivity(shareIntent);
			}
			return true;
		}
		return false;
	}

	/**
	 * Posts only the image with the hashtag; no quote text is attached. When sending it returns
	 * true without consulting canShow.
	 */
	public static boolean shareFacebookPhotos(Activity context, String filename, boolean dontSend) {
		ShareHashtag hashtag = new ShareHashtag.Builder()
				.setHashtag("#evlevo #books")
				.build();

		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(getFileUri(context, filename))
				.build();
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.setShareHashtag(hashtag)
				.build();

		if (!dontSend) {
			ShareDialog.show(context, content);
		} else {
			ShareDialog dialog = new ShareDialog(context);
			return dialog.canShow(content);
		}

		return true;
	}

	/**
	 * Uses the image as story background and the book's share URL as attribution link.
	 */
	public static boolean shareFacebookStory(Activity context, Book book, String filename, boolean dontSend) {
		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(getFileUri(context, filename))
				.build();
		ShareStoryContent content = new ShareStoryContent.Builder()
				.setBackgroundAsset(photo)
				.setAttributionLink(book.getShareURL())
				.build();

		if (!dontSend) {
			ShareDialog.show(context, content);
		} else {
			ShareDialog dialog = new ShareDialog(context);
			return dialog.canShow(content);
		}

		return true;
	}

	public static boolean shareGmailImage(Activity context, Book book, String shareText, String filename,
										  boolean dontSend) {
		// Share an image using the appropriate intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildQuoteText(book, shareText));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getQuoteSubject());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Pinning the mail app's package makes a missing app yield false rather than a chooser.
		shareIntent.setPackage("com.google.android.gm");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

	public static boolean shareInstagramStory(Activity context, Book book, String filename, boolean dontSend) {
		String STORIES_INTENT_ACTION = "com.instagram.share.ADD_TO_STORY";

		Intent intent = new Intent(STORIES_INTENT_ACTION);
		intent.setDataAndType(getFileUri(context, filename), getImageMimeType());
		// setFlags replaces every flag, leaving only the read grant.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("content_url", book.getShareURL());

		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			// The request code is 0, so any reply lands in the caller's onActivityResult.
			if (!dontSend)
				context.startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}

	/**
	 * Sends the image itself via ACTION_SEND rather than a web URL. The quoted passage and the
	 * book link travel in extras named with the Pinterest package prefix.
	 */
	public static boolean shareToPinterest(Activity context, Book book, String shareText, String filename, boolean dontSend) {
		String description = "“" + shareText + "”";

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra("com.pinterest.EXTRA_DESCRIPTION", description);
		shareIntent.putExtra("com.pinterest.EXTRA_DESTINATION", book.getShareURL());

		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.setType(getImageMimeType());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		PackageManager packageManager = context.getPackageManager();
		// The intent is pinned to the first handler whose package starts with the Pinterest
		// prefix. With no match, the method returns false and launches nothing.
		List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(shareIntent, 0);
		boolean pinterest = false;
		for (final ResolveInfo app : activitiesList) {
			if ((app.activityInfo.packageName).startsWith("com.pinterest")) {
				final ActivityInfo activity = app.activityInfo;
				shareIntent.setClassName(activity.packageName, activity.name);
				pinterest = true;
				break;
			}
		}

		if (!dontSend && pinterest) {
			context.startActivity(shareIntent);
		}

		return pinterest;
	}

	/**
	 * Sends only the formatted quote text, with no image, to the Reddit package.
	 */
	public static boolean shareToReddit(Activity context, Book book, String shareText, boolean dontSend) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildQuoteText(book, shareText));
		shareIntent.setPackage("com.reddit.frontpage");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

	/**
	 * Has no dontSend flag and always starts an activity. The installed app receives the image and
	 * text, while the web fallback carries only the encoded text.
	 */
	public static void shareToTwitter(Activity context, Book book, String shareText, String filename) {
		boolean twitterInstalled = false;
		String tweetText = buildQuoteText(book, shareText) + buildHashtags(book);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getImageMimeType());
		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tweetText);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getQuoteSubject());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		PackageManager packManager = context.getPackageManager();
		// Only an activity from the Twitter package whose label reads Tweet, ignoring case, is
		// used; otherwise the code falls through to the web link.
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent, 0);
		//check if twitter app is installed
		for (ResolveInfo resolveInfo : resolvedInfoList) {
			if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
				if("Tweet".equalsIgnoreCase(resolveInfo.loadLabel(packManager).toString())) {
					shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					twitterInstalled = true;
					break;
				}
			}
		}
		if (twitterInstalled) {
			context.startActivity(shareIntent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra(Intent.EXTRA_TEXT, tweetText);
			try {
				tweetText = URLEncoder.encode(tweetText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			intent.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + tweetText));
			context.startActivity(intent);
		}
	}

	/**
	 * Attaches the image, quote text and subject, pinned to the WhatsApp package. The method
	 * returns false when that app cannot resolve the intent.
	 */
	public static boolean shareToWhatsApp(Activity context, Book book, String shareText, String filename,
										  boolean dontSend) {
		// Share an image using the WhatsApp sharing intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getImageMimeType());
		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildQuoteText(book, shareText));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getQuoteSubject());
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setPackage("com.whatsapp");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

}
