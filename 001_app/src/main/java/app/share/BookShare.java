/*
 * Builds share messages for a book and hands them to the clipboard, to any app that takes plain
 * text, to the Facebook share dialog, or to intents pinned to one app's package. Most share
 * methods take a dontSend flag. When it is true they only check whether the target can accept the
 * content and return that answer, so callers can test which options to offer before launching
 * anything. Message text always comes from buildShareText, whose share flag picks one of two
 * string resources. Image shares expect a file the caller already saved in the app's files
 * directory; getFileUri turns it into a content URI.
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
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.ShareStoryContent;

import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;

import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class BookShare {

	/**
	 * Copies the same text buildShareText produces; if the clipboard service is unavailable the
	 * call does nothing.
	 */
	public static void copyShareText(Activity context, Book book, String urlToShare, boolean share) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("EvleVo", buildShareText(context, book, urlToShare, share));
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
		}
	}

	/**
	 * Removes spaces and apostrophes from the title, and spaces and dots from the first author, so
	 * each becomes one hashtag word. For example, title "The Lean Mind's Way" and author "A. B.
	 * Smith" give " #TheLeanMindsWay #ABSmith" followed by the fixed tags. The leading space lets
	 * the result be appended straight onto message text.
	 */
	private static String buildHashtags(Book book) {
		String hashTags = String.format(" #%s #%s #evlevo #lifelonglearning #books",
				book.getTitle().replace(" ", "").replace("'", ""),
				book.getFirstAuthor().replace(" ", "").replace(".", ""));
		return hashTags;
	}

	/**
	 * Builds the same path that getFileUri wraps, so a file written here is the one the image
	 * shares send.
	 */
	public static File getFilesDirFile(Activity context, String filename) {
		Context applicationContext = context.getApplicationContext();
		File filesDir = applicationContext.getFilesDir();
		return new File(filesDir, filename);
	}

	/**
	 * Exposes the file through the FileProvider registered under the app's authority string, so
	 * another app can read it once granted read permission. getUriForFile throws
	 * IllegalArgumentException if the file lies outside the paths that provider is configured to
	 * share.
	 */
	private static Uri getFileUri(Activity context, String filename) {
		Context applicationContext = context.getApplicationContext();
		File filesDir = applicationContext.getFilesDir();
		File file = new File(filesDir, filename);
		return FileProvider.getUriForFile(context, "com.evlevo.android", file);
	}

	private static String getTextMimeType() {
		return "text/plain";
	}

	/**
	 * The share flag only chooses between two format resources; both receive title, authors and
	 * URL in that order.
	 */
	private static String buildShareText(Activity context, Book book, String urlToShare, boolean share) {
		if (!share) {
			return context.getString(R.string.book_share_text_part1, book.getTitle(), book.getAuthors(),
					urlToShare);
		} else {
			return context.getString(R.string.book_share_text_part1_share, book.getTitle(), book.getAuthors(),
					urlToShare);
		}
	}

	private static String getShareSubject(Activity context, Book book) {
		return context.getString(R.string.book_share_text_subject, book.getTitle());
	}

	/**
	 * Targets any activity handling ACTION_SEND for plain text. A null from resolveActivity means
	 * no app can receive it, so the method returns false and starts nothing.
	 */
	public static boolean shareTextIntent(Activity context, Book book, String urlToShare, boolean share,
										  boolean dontSend) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getTextMimeType());
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, book, urlToShare, share));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getShareSubject(context, book));

		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend) {
				context.startActivity(shareIntent);
			}
			return true;
		}
		return false;
	}

	/**
	 * Shares the URL as link content, with the book text as its quote. When actually sending it
	 * returns true without checking; only the dontSend path asks the dialog's canShow whether this
	 * content can be shown.
	 */
	public static boolean shareFacebookLink(Activity context, Book book, String urlToShare, boolean share,
											boolean dontSend) {
		ShareHashtag hashtag = new ShareHashtag.Builder()
				.setHashtag("#evlevo #books")
				.build();
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setShareHashtag(hashtag)
				.setQuote(buildShareText(context, book, urlToShare, share))
				.setContentUrl(Uri.parse(urlToShare))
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
	 * Uses the saved image as the story background and the URL as the attribution link; the return
	 * logic matches shareFacebookLink.
	 */
	public static boolean shareFacebookStory(Activity context, String urlToShare, String filename, boolean dontSend) {
		SharePhoto photo = new SharePhoto.Builder()
				.setImageUrl(getFileUri(context, filename))
				.build();
		ShareStoryContent content = new ShareStoryContent.Builder()
				.setBackgroundAsset(photo)
				.setAttributionLink(urlToShare)
				.build();

		if (!dontSend) {
			ShareDialog.show(context, content);
		} else {
			ShareDialog dialog = new ShareDialog(context);
			return dialog.canShow(content);
		}

		return true;
	}

	public static boolean shareGmailImage(Activity context, Book book, String urlToShare, String filename, boolean share,
										  boolean dontSend) {
		// Share an image using the appropriate intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, book, urlToShare, share));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getShareSubject(context, book));
		// The read grant lets the mail app open the content URI served by this app's FileProvider.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Pinning the package makes resolveActivity return null when the mail app is absent, which
		// gives false.
		shareIntent.setPackage("com.google.android.gm");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

	public static boolean shareInstagramStory(Activity context, String urlToShare, String filename, boolean dontSend) {
		String STORIES_INTENT_ACTION = "com.instagram.share.ADD_TO_STORY";

		Intent intent = new Intent(STORIES_INTENT_ACTION);
		intent.setDataAndType(getFileUri(context, filename), "image/*");
		// setFlags replaces every flag on the intent, leaving only the read grant.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		intent.putExtra("content_url", urlToShare);

		// A null result means no installed activity handles the story action.
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			// Started for a result with request code 0, so any reply arrives in the calling
			// activity's onActivityResult.
			if (!dontSend)
				context.startActivityForResult(intent, 0);
			return true;
		}
		return false;
	}

	public static boolean shareToPinterest(Activity context, Book book, String urlToShare, String filename, boolean dontSend) {
		String description = String.format("Learn or review the key takeaways of %s by %s on EvleVo.",
				book.getTitle(), book.getAuthors());
		String sharedImageUrl = book.getCoverImageUrl();

		try {
			description = URLEncoder.encode(description, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			urlToShare = URLEncoder.encode(urlToShare, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			sharedImageUrl = URLEncoder.encode(sharedImageUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		final String prefillText = description;
		final String prefillImage = sharedImageUrl;
		final String prefillUrl = urlToShare;

		// The three encoded values fill url, media and description in that order.
		final String pinterestUrl = String
				.format("https://www.pinterest.com/pin/create/button/" +
								"?url=%s" +
								"&media=%s" +
								"&description=%s",
						prefillUrl,
						prefillImage,
						prefillText);

		Intent pinterestAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinterestUrl));

		PackageManager packageManager = context.getPackageManager();
		// Lists every activity that could view the web URL and pins the intent to the first whose
		// package starts with the Pinterest prefix. Because of that, a browser is never launched
		// here. If no package matches, pinterest stays false and nothing starts, even with
		// dontSend false.
		List<ResolveInfo> activitiesList = packageManager.queryIntentActivities(pinterestAppIntent, 0);
		boolean pinterest = false;
		for (final ResolveInfo app : activitiesList) {
			if ((app.activityInfo.packageName).startsWith("com.pinterest")) {
				final ActivityInfo activity = app.activityInfo;
				pinterestAppIntent.setClassName(activity.packageName, activity.name);
				pinterest = true;
				break;
			}
		}

		if (!dontSend && pinterest) {
			context.startActivity(pinterestAppIntent);
		}

		return pinterest;
	}

	public static boolean shareToReddit(Activity context, Book book, String urlToShare, boolean share, boolean dontSend) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, book, urlToShare, share));
		// Uses the wildcard text type pinned to the Reddit package; the method returns false when
		// no activity there accepts it.
		shareIntent.setPackage("com.reddit.frontpage");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

	/**
	 * Has no dontSend flag and returns nothing. It always starts an activity: either the installed
	 * app's compose screen or the web compose link.
	 */
	public static void shareToTwitter(Activity context, Book book, String urlToShare, boolean share) {
		boolean twitterInstalled = false;
		String tweetText = buildShareText(context, book, urlToShare, share) + buildHashtags(book);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getTextMimeType());
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, tweetText);
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getShareSubject(context, book));

		PackageManager packManager = context.getPackageManager();
		// Among matching activities, only one from the Twitter package whose label reads Tweet,
		// ignoring case, is chosen. Other activities from that package are skipped, and a missing
		// match falls through to the web link.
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
			// The web fallback puts the text URL-encoded into the text query parameter, so a
			// browser or any app claiming that link can open it.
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
	 * Attaches the text, subject and saved image URI, pinned to the WhatsApp package. It returns
	 * false when that app cannot resolve the intent.
	 */
	public static boolean shareToWhatsApp(Activity context, Book book, String urlToShare, String filename, boolean share,
										  boolean dontSend) {
		// Share using the WhatsApp sharing intent
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType(getTextMimeType());
		shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, book, urlToShare, share));
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getShareSubject(context, book));
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, getFileUri(context, filename));
		shareIntent.setPackage("com.whatsapp");
		if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
			if (!dontSend)
				context.startActivity(shareIntent);
			return true;
		}
		return false;
	}

}
