/*
 * Builds a bottom-sheet dialog for sharing the app, a book or a selected quote, copying share
 * text, or saving the share image to the gallery. onCreate reads the mode from the arguments and
 * the book and cover bytes from the top of ShotStack, then starts the slow work: writing the cover
 * or quote card as a JPEG in the app's files directory, and creating a short share link. That work
 * sets shareReady and imageReady as it finishes, and updateButtonStates enables the buttons and
 * hides the locked overlay only when both are true. Each share method has a check mode that hides
 * unavailable targets and an action mode that logs and shares.
 */
package app.ui;

import app.account.DismissListener;
import app.account.ShotStack;
import app.account.StringUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsParam;
import app.share.BookShare;
import app.share.QuoteShare;
import app.share.ShareHelper;

import logging.Logger;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set by the factory methods and stored in the arguments as a Serializable under "share_mode".
     * It decides whether each action goes to ShareHelper, QuoteShare or BookShare.
     */
    public enum ShareMode {
        APP,    /* share the App */
        QUOTE,  /* share a quote */
        BOOK    /* share the book */
    }

    /**
     * True once shareUrl can be used. That is at once in APP mode or when the book already holds a
     * stored link, and otherwise only after the short-link task succeeds.
     */
    private boolean shareReady;
    /**
     * True once the share image is in place. That is at once in APP mode or when BOOK mode has no
     * cover, and otherwise after the cover render or the quote capture has run.
     */
    private boolean imageReady;

    /**
     * File name, inside the app's files directory, of the image the share helpers read. BOOK mode
     * uses the title plus ".jpeg" and QUOTE mode uses "quote-" plus the creation time in
     * milliseconds. It stays null in BOOK mode without a cover, which makes the image-based
     * targets report themselves unavailable.
     */
    private String imageFileName;
    /**
     * Holds a fallback URL while a short link is pending, then the generated or stored link.
     */
    private String shareUrl;

    private String shareMessage;
    private ShareMode shareMode;

    private String selectedText;
    private Book book;
    private boolean isSelfHostedTextShot;
    private boolean isFromEpub;

    /**
     * Quote text size in sp. It changes in steps of 2 and is held between 12 and 32.
     */
    private int textSize = 16;

    // Share buttons
    private View lockedOverlay;
    private View shareOtherButton;
    private View facebookFeedButton;
    private View facebookStoryButton;
    private View twitterButton;
    private View redditButton;
    private View instagramStoryButton;
    private View disabledShareButton;

    private View copyButton;
    private View pinterestButton;

    private View gmailButton;
    private View whatsappButton;

    private View saveButton;

    // Preview card
    private View previewView;

    /**
     * May be null. It is told about every dismissal through onDismiss.
     */
    private DismissListener dismissListener;

    /**
     * Used only below Android Q, where saveImageToGallery needs the write storage permission.
     */
    private final androidx.activity.result.ActivityResultLauncher<String> storagePermissionLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * registered in the constructor rather than when Save is tapped. The result arrives in
     * onStoragePermissionResult.
     */
    public ShareDialogFragment() {
        storagePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onStoragePermissionResult
        );
    }

    /**
     * Picks the text for the current mode through the matching helper, and logs an event name that
     * also tells whether the share started from an EPUB. It returns without feedback when the
     * fragment is not attached to an activity.
     */
    private void copyShareText() {
        if(getActivity() == null) {
            return;
        }
        // Copy to clipboard. Provide feedback that it has been copied
        if(shareMode == ShareMode.APP) {
            ShareHelper.copyToClipboard(getActivity(), shareMessage);
            logEvent("copy_app_share_message");
        }  else if(shareMode == ShareMode.QUOTE) {
            QuoteShare.copyQuote(getActivity(), book, selectedText);
            if(isFromEpub) {
                logEvent("copy_quote_from_epub");
            } else {
                logEvent("copy_quote");
            }
        } else {
            BookShare.copyShareText(getActivity(), book, shareUrl, isFromEpub);
            if(isFromEpub) {
                logEvent("copy_book_share_message_from_epub");
            } else {
                logEvent("copy_book_share_message");
            }
        }
        // The toast is shown for all three modes after the helper call returns.
        Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the cover bytes into the share_cover_template layout on a background thread and writes
     * the result as a JPEG named imageFileName. If that file already exists, for example from an
     * earlier share of a book with the same title, it is reused. In that case imageReady is set
     * without a button refresh, which is fine because this runs from onCreate, before
     * onViewCreated applies the state.
     */
    private void renderCoverToFile(byte[] coverBytes) {
        if(getActivity() == null) {
            return;
        }

        // Check if the file already exists.
        // if it does then we don't need to recreate it again.
        Context applicationContext = getActivity().getApplicationContext();
        File filesDir = applicationContext.getFilesDir();
        // The name comes from the book title, so this cache check works per title, not per book.
        final File file = new File(filesDir, imageFileName);
        if (file.exists()) {
            imageReady = true;
            return;
        }

        // Use an Async task do to the drawing. Could take some time ..
        // Once complete Update the display.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // decode the bitmap image from the byte array
                final Bitmap shareImage = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);

                // The template is inflated without a parent because it is only drawn into a bitmap
                // and never shown.
                View templateView = View.inflate(getContext(), R.layout.share_cover_template, null);
                ImageView mSharedCoverImage = templateView.findViewById(R.id.shared_cover_iv);
                mSharedCoverImage.setImageBitmap(shareImage);

                // Target box for the cover inside the template. The branches below set the image
                // view so that one side matches this box and the other keeps the cover's aspect
                // ratio.
                final int kMaxWidth = 860;
                final int kMaxHeight = 1260;

                if (shareImage.getWidth() <= kMaxWidth && shareImage.getHeight() <= kMaxHeight) {
                    // resize image to fill the 'Template' space
                    // remember MaxWidth, MaxHeight so the aspect ratio of the cover is in tact
                    if (shareImage.getWidth() >= shareImage.getHeight()) {
                        // Wide or square cover within the box: the height is fixed. For example,
                        // 800x600 gives width 1260*800/600 = 1680 and height 1260.
                        mSharedCoverImage.getLayoutParams().width = (int) (kMaxHeight * shareImage.getWidth() * 1.0f / shareImage.getHeight());
                        mSharedCoverImage.getLayoutParams().height = kMaxHeight;
                    } else {
                        // Tall cover within the box: the width is fixed. For example, 600x900
                        // gives width 860 and height 860*900/600 = 1290.
                        mSharedCoverImage.getLayoutParams().height = (int) (kMaxWidth * shareImage.getHeight() * 1.0f / shareImage.getWidth());
                        mSharedCoverImage.getLayoutParams().width = kMaxWidth;
                    }
                } else if (shareImage.getWidth() > kMaxWidth && shareImage.getHeight() > kMaxHeight) {
                    // resize image to fill the 'Template' space
                    // remember MaxWidth, MaxHeight so the aspect ratio of the cover is in tact
                    if (shareImage.getWidth() >= shareImage.getHeight()) {
                        mSharedCoverImage.getLayoutParams().width = (int) (kMaxHeight * shareImage.getWidth() * 1.0f / shareImage.getHeight());
                        mSharedCoverImage.getLayoutParams().height = kMaxHeight;
                    } else {
                        // Both sides exceed the box and the cover is taller. For example,
                        // 1200x1600 gives width 860 and height 860*1600/1200 = 1146.
                        mSharedCoverImage.getLayoutParams().height = (int) (kMaxWidth * shareImage.getHeight() * 1.0f / shareImage.getWidth());
                        mSharedCoverImage.getLayoutParams().width = kMaxWidth;
                    }
                } else if (shareImage.getWidth() > kMaxWidth) {
                    // Only the width exceeds the box. For example, 1000x800 gives width 860 and
                    // height 860*800/1000 = 688.
                    mSharedCoverImage.getLayoutParams().height = (int) (kMaxWidth * shareImage.getHeight() * 1.0f / shareImage.getWidth());
                    mSharedCoverImage.getLayoutParams().width = kMaxWidth;
                } else {
                    // Only the height exceeds the box. For example, 500x1500 gives height 1260 and
                    // width 1260*500/1500 = 420.
                    mSharedCoverImage.getLayoutParams().width = (int) (kMaxHeight * shareImage.getWidth() * 1.0f / shareImage.getHeight());
                    mSharedCoverImage.getLayoutParams().height = kMaxHeight;
                }

                // measure and layout the view
                templateView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The view is never attached to a window, so it must be measured and laid out by
                // hand before draw. UNSPECIFIED specs let it take whatever size its children ask
                // for, including the sizes set above.
                templateView.layout(0, 0, templateView.getMeasuredWidth(), templateView.getMeasuredHeight());

                // populate the bitmap with our view
                Bitmap templateBitmap = Bitmap.createBitmap(templateView.getMeasuredWidth(),
                        templateView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                // The bitmap takes the measured template size, and the Canvas makes draw() render
                // into it.
                Canvas canvas = new Canvas(templateBitmap);
                templateView.draw(canvas);

                // write the file
                try {
                    OutputStream fOut = new FileOutputStream(file);
                    // A write failure is only logged. onPostExecute still marks the image as
                    // ready.
                    templateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    Logger.error(e,"Error writing bitmap");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Mark the image as ready and refresh the buttons.
                ShareDialogFragment.this.imageReady = true;
                // onPostExecute runs on the main thread, so touching the buttons here is allowed.
                // The outer instance is named because this is an anonymous inner class.
                updateButtonStates();
            }
        };
        // The thread pool executor lets this render run alongside other AsyncTasks instead of
        // queuing behind them.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    

    /**
     * Captures the quote preview card as it is currently drawn and writes it as a JPEG under
     * imageFileName. Each call overwrites the earlier capture, so text size changes reach the
     * shared image. It runs on the main thread. imageReady is set even when the write fails,
     * because that exception is only logged.
     */
    private void saveQuoteImage() {
        if(getActivity() == null) {
            return;
        }
        // Cache the preview card view
        previewView.setDrawingCacheEnabled(true);
        // getDrawingCache returns a bitmap of the view as last drawn, so the preview must already
        // be laid out. The delayed first call in onViewCreated allows for that.
        previewView.buildDrawingCache();
        Bitmap bitmap = previewView.getDrawingCache();

        final Context applicationContext = getActivity().getApplicationContext();
        File filesDir = applicationContext.getFilesDir();
        final File file = new File(filesDir, imageFileName);

        // Create the JPEG file.
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Logger.error(e,"Error writing bitmap");
        }

        imageReady = true;
        updateButtonStates();
     }


    /**
     * Ensures a share URL for the book. A link already on the book is reused at once. Otherwise
     * shareReady is cleared and a short Firebase Dynamic Link is requested, and its completion
     * goes to onBookShareLinkReady. The book is read here without a null check, so BOOK and QUOTE
     * modes need one on ShotStack.
     */
    private void createBookShareLink() {
        if(getActivity() == null) {
            return;
        }
        if (!StringUtils.isEmpty(book.getShareURL())) {
            shareReady = true;
            shareUrl = book.getShareURL();
            return;
        }
        // Create a dynamic share link.
        shareReady = false;
        // The buttons stay disabled while this fallback is held, because shareReady is false until
        // the callback succeeds.
        shareUrl = "https://go.readerapp.example/free";

        // create a deep link to the app.
        // when the app is not installed the iOS or Android app store is where to find the product.
        final Uri deepLink = new Uri.Builder()
                .scheme(getString(R.string.deep_link_scheme))
                .authority(getString(R.string.deep_link_authority))
                .appendQueryParameter("isbn", book.getIsbn())
                .build();

        // These per-platform parameters tell the link which app and minimum version to open. The
        // link target itself is the deep link above, which carries the book's ISBN.
        final DynamicLink.IosParameters iosLinkParams = new DynamicLink.IosParameters.Builder(
                "YOUR_IOS_BUNDLE_ID")
                .setAppStoreId("YOUR_APP_STORE_ID")
                .setMinimumVersion("0.99986")
                .build();
        final DynamicLink.AndroidParameters androidLinkParams = new DynamicLink.AndroidParameters.Builder(
                "YOUR_ANDROID_PACKAGE_NAME")
                .setMinimumVersion(985)
                .build();

        // Link previews show a title and description filled from string resources with the book's
        // fields. The preview image is the cover URL.
        final String shareDescription = getString(R.string.custom_book_description, book.getTitle(), book.getSubtitle(), book.getAuthors());
        final String shareTitle = getString(R.string.custom_book_title, book.getTitle());

        final DynamicLink.SocialMetaTagParameters mSocialMetaTags = new DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(shareTitle)
                .setDescription(shareDescription)
                .setImageUrl(Uri.parse(book.getCoverImageUrl()))
                .build();

        // The listener is bound to the activity, so the Tasks API removes it when that activity
        // stops and the callback is not delivered after that.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(deepLink)
                .setDomainUriPrefix("https://go.readerapp.example")
                .setAndroidParameters(androidLinkParams)
                .setIosParameters(iosLinkParams)
                .setSocialMetaTagParameters(mSocialMetaTags)
                .buildShortDynamicLink(2)
                .addOnCompleteListener(getActivity(), this::onBookShareLinkReady);
    }

    /**
     * Works like createBookShareLink, but the link points at the book's hosted HTML summary
     * instead of an app deep link. The result is cached through the separate text shot fields by
     * onTextShotShareLinkReady.
     */
    private void createTextShotShareLink() {
        if(getActivity() == null) {
            return;
        }
        // Create a dynamic share link.
        if (!StringUtils.isEmpty(book.getTextShotShareURL())) {
            shareReady = true;
            shareUrl = book.getTextShotShareURL();
            return;
        }

        shareReady = false;
        shareUrl = "https://go.readerapp.example/free";
        // link to the hosted text shot.
        final Uri mainTextShotUrl = Uri.parse(book.getHtmlSummaryURL());

        // These platform parameters match the book link, except that the iOS minimum version
        // string differs.
        final DynamicLink.AndroidParameters androidLinkParams = new DynamicLink.AndroidParameters.Builder(
                "YOUR_ANDROID_PACKAGE_NAME")
                .setMinimumVersion(985)
                .build();

        final DynamicLink.IosParameters iosLinkParams = new DynamicLink.IosParameters.Builder(
                "YOUR_IOS_BUNDLE_ID")
                .setAppStoreId("YOUR_APP_STORE_ID")
                .setMinimumVersion("1.0.71")
                .build();

        final String shareDescription = getString(R.string.custom_book_description, book.getTitle(), book.getSubtitle(), book.getAuthors());
        final String shareTitle = getString(R.string.custom_book_title, book.getTitle());

        final DynamicLink.SocialMetaTagParameters mSocialMetaTags = new DynamicLink.SocialMetaTagParameters.Builder()
                .setTitle(shareTitle)
                .setDescription(shareDescription)
                .setImageUrl(Uri.parse(book.getCoverImageUrl()))
                .build();

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(mainTextShotUrl)
                .setDomainUriPrefix("https://go.readerapp.example")
                .setAndroidParameters(androidLinkParams)
                .setIosParameters(iosLinkParams)
                .setSocialMetaTagParameters(mSocialMetaTags)
                .buildShortDynamicLink(2)
                .addOnCompleteListener(getActivity(), this::onTextShotShareLinkReady);
    }   

    /**
     * On success, the short link goes into shareUrl, into BookRepository keyed by ISBN, and onto
     * the book, so the next dialog for this book takes the early return in createBookShareLink. On
     * failure or a null link nothing changes, so shareReady stays false and the buttons stay
     * disabled.
     */
    private void onBookShareLinkReady(Task<ShortDynamicLink> task) {
        if(task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {

            this.shareUrl = task.getResult().getShortLink().toString();

            /* Save the generated link by ISBN */
            BookRepository.getInstance(getContext())
                .saveShareUrl(book.getIsbn(), shareUrl);

            /* Keep the link on the book as well,
            * so that it is reused instead of generating a new one. */
            book.setShareURL(this.shareUrl);
            shareReady = true;
            updateButtonStates();
        }
    }

    /**
     * Text shot counterpart of onBookShareLinkReady. It writes only the text shot fields, so a
     * book can hold both kinds of link at once.
     */
    private void onTextShotShareLinkReady(Task<ShortDynamicLink> task) {
        if(task.isSuccessful() && task.getResult() != null && task.getResult().getShortLink() != null) {

            this.shareUrl = task.getResult().getShortLink().toString();

            /* Save the generated link by ISBN */
            BookRepository.getInstance(getContext())
                .saveTextShotShareUrl(book.getIsbn(), shareUrl);

            /* Keep the link on the book as well,
            * so that it is reused instead of generating a new one. */
            book.setTextShotShareURL(this.shareUrl);
            shareReady = true;
            updateButtonStates();
        }
    }

    /**
     * Copies the current mode's share image into the device's pictures so it shows in the gallery,
     * then dismisses. Below Android Q, a missing permission starts the request and returns;
     * onStoragePermissionResult calls this method again if the permission is granted. IOExceptions
     * are printed and the dialog still dismisses.
     */
    private void saveImageToGallery() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // From Q onward the MediaStore insert below needs no storage permission, so the check
        // applies only to older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }


        File src;
        String dest_file_name;
        // APP mode saves the image that ShareHelper provides under a fixed gallery name. QUOTE and
        // BOOK modes look up imageFileName in the files directory through their helpers and keep
        // that name.
        if (shareMode == ShareMode.APP) {
            src = ShareHelper.getShareImageFile(activity);
            logEvent("save_app_screenshot");
            dest_file_name = "ReaderAppApp.jpg";
        } else if(shareMode == ShareMode.QUOTE) {
            src = QuoteShare.getFilesDirFile(activity, imageFileName);
            dest_file_name = imageFileName;
            if(isFromEpub) {
                logEvent("save_quote_image_from_epub");
            } else {
                logEvent("save_quote_image");
            }
        } else {
            src = BookShare.getFilesDirFile(activity, imageFileName);
            dest_file_name = imageFileName;
            if(isFromEpub) {
                logEvent("save_book_cover_from_epub");
            } else {
                logEvent("save_book_cover");
            }
        }

        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(src);

            // The two version blocks exclude each other, so only one of them writes fos. This one
            // inserts a MediaStore row under a subfolder of Pictures and writes through the
            // returned URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and above, use MediaStore
                ContentResolver resolver = activity.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, dest_file_name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ReaderApp");

                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                fos = resolver.openOutputStream(imageUri);
                int read;
                // Copies in 1024-byte chunks until read returns -1 at the end of the file.
                byte[] buffer = new byte[1024];
                while ((read = fis.read(buffer))>0) {
                    fos.write(buffer,0,read);
                }
            }

            // Before Q, the file goes straight into a folder at the external storage root. mkdir
            // creates only that one level when it is missing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                final String  SNAPSHOTS_DIR = Environment.getExternalStorageDirectory()+ File.separator + "ReaderApp" + File.separator;
                File pictureDir = new File(SNAPSHOTS_DIR);
                if (! pictureDir.exists()) {
                    pictureDir.mkdir();
                }

                File dest = new File(pictureDir.getPath()
                        + File.separator
                        + dest_file_name);

                fos = new FileOutputStream(dest);
                int read;
                byte[] buffer = new byte[1024];
                while ((read = fis.read(buffer))>0) {
                    fos.write(buffer,0,read);
                }
                // Register the new file with the MediaStore so it shows in the gallery.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, dest.getPath());
                // Before Q, the row names the written file by its absolute path in DATA, so the
                // media database points at the file just copied.
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            }
            Toast.makeText(getContext(), R.string.book_saved_to_gallery, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Reached both after a successful copy and after a caught IOException.
        dismiss();
    }


    /**
     * With isCheck true it only asks the helper whether the target can be used and logs nothing.
     * With false it logs an event and shares. Every share method below follows this pattern and
     * dispatches on shareMode, with BOOK as the fall-through case.
     */
    private boolean shareToOtherApps(boolean isCheck) {
        if(shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_other_apps");
            }
            return ShareHelper.shareImageWithText(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_other_apps_from_epub");
                } else {
                    logEvent("share_quote_on_other_apps");
                }
            }
            return QuoteShare.shareImageIntent(getActivity(), book, selectedText, imageFileName, isCheck);
        }

        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_other_apps");
            } else {
                logEvent("share_book_on_other_apps");
            }
        }
        return BookShare.shareTextIntent(getActivity(), book, shareUrl, isFromEpub, isCheck);
    }

    /**
     * QUOTE mode posts the quote image as a photo, while BOOK mode posts the share link with the
     * book.
     */
    private boolean shareToFacebookFeed(boolean isCheck) {
        if(shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_facebook_feed");
            }
            return ShareHelper.shareLinkWithHashtags(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if(isFromEpub) {
                    logEvent("share_quote_on_facebook_feed_from_epub");
                } else {
                    logEvent("share_quote_on_facebook_feed");
                }
            }
            return QuoteShare.shareFacebookPhotos(getActivity(), imageFileName, isCheck);
        }

        if(!isCheck) {
            if(isFromEpub) {
                logEvent("share_epub_on_facebook_feed");
            } else {
                logEvent("share_book_on_facebook_feed");
            }
        }
        return BookShare.shareFacebookLink(getActivity(), book, shareUrl, isFromEpub, isCheck);
    }

    private boolean shareToFacebookStory(boolean isCheck) {
        if (shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_facebook_story");
            }
            return ShareHelper.shareStoryToFacebook(getActivity(), isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_facebook_story_from_epub");
                } else {
                    logEvent("share_quote_on_facebook_story");
                }
            }
            return QuoteShare.shareFacebookStory(getActivity(), book, imageFileName, isCheck);
        }

        // In BOOK mode, a null imageFileName (no cover) makes this target unavailable, so
        // onViewCreated hides its button.
        if (imageFileName == null) {
            return false;
        }

        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_facebook_story");
            } else {
                logEvent("share_book_on_facebook_story");
            }
        }
        return BookShare.shareFacebookStory(getActivity(), shareUrl, imageFileName, isCheck);
    }

    /**
     * QUOTE and BOOK modes both attach the image file and return false without one. APP mode sends
     * only the message.
     */
    private boolean shareToGmail(boolean isCheck) {
        if (shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_gmail");
            }
            return ShareHelper.shareViaGmail(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (imageFileName == null) {
                return false;
            }
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_gmail_from_epub");
                } else {
                    logEvent("share_quote_on_gmail");
                }
            }
            return QuoteShare.shareGmailImage(getActivity(), book, selectedText, imageFileName, isCheck);
        }

        if (imageFileName == null) {
            return false;
        }
        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_gmail");
            } else {
                logEvent("share_book_on_gmail");
            }
        }
        return BookShare.shareGmailImage(getActivity(), book, shareUrl, imageFileName, isFromEpub, isCheck);
    }

    /**
     * isCheck is ignored. The click handler calls this with false and then dismisses.
     */
    private boolean shareToUnsupported(boolean isCheck) {
        // Not supported, so its button is always hidden.
        return false;
    }

    /**
     * As in shareToFacebookStory, BOOK mode needs the rendered cover file, while QUOTE mode passes
     * imageFileName to the helper as it is.
     */
    private boolean shareToInstagramStory(boolean isCheck) {
        if(shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_instagram_story");
            }

            return ShareHelper.shareToInstagramStory(getActivity(),isCheck);
        }

        if(shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if(isFromEpub) {
                    logEvent("share_quote_on_instagram_story_from_epub");
                } else {
                    logEvent("share_quote_on_instagram_story");
                }
            }
            return QuoteShare.shareInstagramStory(getActivity(), book, imageFileName, isCheck);
        }

        if (imageFileName == null) {
            return false;
        }

        if(!isCheck) {
            if(isFromEpub) {
                logEvent("share_epub_on_instagram_story");
            } else {
                logEvent("share_book_on_instagram_story");
            }
        }
        return BookShare.shareInstagramStory(getActivity(), shareUrl, imageFileName, isCheck);
    }

    /**
     * Returns false when detached, because every helper call here is given the activity. In BOOK
     * mode this target also needs the cover image.
     */
    private boolean shareToPinterest(boolean isCheck) {
        if(getActivity() == null) {
            return false;
        }

        if (shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_pinterest");
            }
            return ShareHelper.shareToPinterest(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_pinterest_from_epub");
                } else {
                    logEvent("share_quote_on_pinterest");
                }
            }
            return QuoteShare.shareToPinterest(getActivity(), book, selectedText, imageFileName, isCheck);
        }


        if (imageFileName == null) {
            return false;
        }

        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_pinterest");
            } else {
                logEvent("share_book_on_pinterest");
            }
        }
        return BookShare.shareToPinterest(getActivity(), book, shareUrl, imageFileName, isCheck);
    }

    /**
     * No image file is passed here. QUOTE mode sends the selected text and BOOK mode sends the
     * share URL.
     */
    private boolean shareToReddit(boolean isCheck) {
        if (shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_reddit");
            }
            return ShareHelper.shareToReddit(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_reddit_from_epub");
                } else {
                    logEvent("share_quote_on_reddit");
                }
            }
            return QuoteShare.shareToReddit(getActivity(), book, selectedText, isCheck);
        }

        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_reddit");
            } else {
                logEvent("share_book_on_reddit");
            }
        }
        return BookShare.shareToReddit(getActivity(), book, shareUrl, isFromEpub, isCheck);
    }

    /**
     * Has no check mode, so its button is never hidden. It still follows readiness through
     * updateButtonStates.
     */
    private void shareToTwitter() {
        if(shareMode == ShareMode.APP) {
            logEvent("share_app_on_twitter");
            ShareHelper.shareToTwitter(getActivity(), shareMessage);
        } else if(shareMode == ShareMode.QUOTE) {
            if (isFromEpub) {
                logEvent("share_quote_on_twitter_from_epub");
            } else {
                logEvent("share_quote_on_twitter");
            }
            QuoteShare.shareToTwitter(getActivity(), book, selectedText, imageFileName);
        } else {
            if (isFromEpub) {
                logEvent("share_epub_on_twitter");
            } else {
                logEvent("share_book_on_twitter");
            }
            BookShare.shareToTwitter(getActivity(), book, shareUrl, isFromEpub);
        }
    }

    /**
     * Returns false when detached. BOOK mode needs the cover file, and QUOTE mode sends the
     * selected text with imageFileName.
     */
    private boolean shareToWhatsapp(boolean isCheck) {
        if(getActivity() == null) {
            return false;
        }

        if (shareMode == ShareMode.APP) {
            if (!isCheck) {
                logEvent("share_app_on_whatsapp");
            }
            return ShareHelper.shareToWhatsApp(getActivity(), shareMessage, isCheck);
        }

        if (shareMode == ShareMode.QUOTE) {
            if (!isCheck) {
                if (isFromEpub) {
                    logEvent("share_quote_on_whatsapp_from_epub");
                } else {
                    logEvent("share_quote_on_whatsapp");
                }
            }
            return QuoteShare.shareToWhatsApp(getActivity(), book, selectedText, imageFileName, isCheck);
        }

        if (imageFileName == null) {
            return false;
        }

        if (!isCheck) {
            if (isFromEpub) {
                logEvent("share_epub_on_whatsapp");
            } else {
                logEvent("share_book_on_whatsapp");
            }
        }
        return BookShare.shareToWhatsApp(getActivity(), book, shareUrl, imageFileName, isFromEpub, isCheck);
    }


    /*
        Public methods
     */
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Runs before the view exists, so it only starts work and sets flags. updateButtonStates skips
     * missing buttons, and onViewCreated applies the state later. The book and cover bytes come
     * from the top of ShotStack, so the caller must place them there before showing the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are read from the stack top without removing them.
        final byte[] coverBytes = ShotStack.getInstance().getTopBytes();
        this.book = ShotStack.getInstance().getTopBook();

        if(getArguments() != null) {
            shareMessage = getArguments().getString("share_message");
            selectedText = getArguments().getString("selected_text");
            isSelfHostedTextShot = getArguments().getBoolean("is_self_hosted_main_text_shot");
            isFromEpub = getArguments().getBoolean("is_from_epub");
            // The factories store share_mode with putSerializable. Without arguments, shareMode
            // stays null and none of the branches below run.
            shareMode = (ShareMode) getArguments().get("share_mode");
        }

        // APP mode needs no image file or link, so both flags are set and the buttons start
        // enabled.
        if (shareMode == ShareMode.APP) {
            if(StringUtils.isEmpty(shareMessage)) {
                shareMessage = getString(R.string.share_app_message);
            }
            shareReady = true;
            imageReady = true;
        } else if(shareMode == ShareMode.BOOK) {
            // create image file name if coverbytes null means no image available.
            // No need to create the file.
            if(this.book != null && coverBytes != null) {
                // Books with the same title share one cached cover file.
                this.imageFileName = book.getTitle() + ".jpeg";
                renderCoverToFile(coverBytes);
            } else {
                imageReady = true;
            }

            // newTextShotInstance can set this flag. newBookInstance leaves it at the Bundle
            // default of false.
            if (isSelfHostedTextShot) {
                createTextShotShareLink();
            } else {
                createBookShareLink();
            }
        } else if(shareMode == ShareMode.QUOTE) {
            // The millisecond timestamp gives each quote its own file. The image is made later by
            // saveQuoteImage once the preview exists, and imageReady stays false until then.
            this.imageFileName = "quote-" + System.currentTimeMillis() + ".jpeg";
            // QUOTE mode also requests the book link, and its buttons wait for shareReady like
            // BOOK mode.
            createBookShareLink();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The listener is attached here because the sheet's container view can only be found once
        // the dialog is shown.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this::expandBottomSheet);
        return dialog;
    }

    private void expandBottomSheet(DialogInterface dialogInterface) {
        FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface)
            .findViewById(R.id.design_bottom_sheet);
        // Only QUOTE mode, which shows the preview card, is set to the expanded state. Other modes
        // keep the default sheet state.
        if(bottomSheet != null && shareMode == ShareMode.QUOTE) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_share, container, false);
    }
    
    /**
     * Calls super first, then tells the listener. This runs for every dismissal, including those
     * made by the share buttons.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    /**
     * Looks up each button, hides those whose check-mode call returns false, and wires its click.
     * Most click paths share and then dismiss. Checks depend on state set in onCreate, such as
     * imageFileName and shareMode, not on the readiness flags, so visibility is decided once here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Find the share containers
        this.lockedOverlay = view.findViewById(R.id.locked_overlay);
        this.shareOtherButton = view.findViewById(R.id.share_other_button);
        if(!shareToOtherApps(true)) {
            shareOtherButton.setVisibility(View.GONE);
        }
        shareOtherButton.setOnClickListener(v -> {
            shareToOtherApps(false);
            dismiss();
        });

        this.facebookFeedButton = view.findViewById(R.id.facebook_feed_button);
        if(!shareToFacebookFeed(true)) {
            facebookFeedButton.setVisibility(View.GONE);
        }
        this.facebookFeedButton.setOnClickListener(v -> {
            shareToFacebookFeed(false);
            dismiss();
        });

        this.facebookStoryButton = view.findViewById(R.id.facebook_story_button);
        if(!shareToFacebookStory(true)) {
            facebookStoryButton.setVisibility(View.GONE);
        }
        this.facebookStoryButton.setOnClickListener( v -> {
            shareToFacebookStory(false);
            dismiss();
        });

        this.twitterButton = view.findViewById(R.id.twitter_button);
        this.twitterButton.setOnClickListener(this::onTwitterClick);

        this.redditButton = view.findViewById(R.id.reddit_button);
        if(!shareToReddit(true)) {
            redditButton.setVisibility(View.GONE);
        }
        this.redditButton.setOnClickListener(this::onRedditClick);

        this.disabledShareButton = view.findViewById(R.id.disabled_share_button);
        if(!shareToUnsupported(true)) {
            disabledShareButton.setVisibility(View.GONE);
        }
        this.disabledShareButton.setOnClickListener(this::onDisabledClick);

        this.instagramStoryButton = view.findViewById(R.id.instagram_story_button);
        if(!shareToInstagramStory(true)) {
            instagramStoryButton.setVisibility(View.GONE);
        }
        this.instagramStoryButton.setOnClickListener(this::onInstagramStoryClick);

        this.gmailButton = view.findViewById(R.id.gmail_button);
        if(!shareToGmail(true)) {
            gmailButton.setVisibility(View.GONE);
        }
        gmailButton.setOnClickListener(this::onGmailClick);

        this.whatsappButton = view.findViewById(R.id.whatsapp_button);
        if(!shareToWhatsapp(true)) {
            whatsappButton.setVisibility(View.GONE);
        }
        whatsappButton.setOnClickListener(this::onWhatsappClick);

        this.copyButton = view.findViewById(R.id.copy_button);
        this.copyButton.setOnClickListener(this::onCopyClick);

        this.pinterestButton = view.findViewById(R.id.pinterest_button);
        if(!shareToPinterest(true)) {
            pinterestButton.setVisibility(View.GONE);
        }
        pinterestButton.setOnClickListener(this::onPinterestClick);

        // Save, copy and the tweet button have no check and stay visible. The updateButtonStates
        // call after this applies any flags that async callbacks set before these fields existed.
        this.saveButton = view.findViewById(R.id.save_button);
        this.saveButton.setOnClickListener(this::onSaveClick);

        // All share buttons are created, update enabled states now.
        updateButtonStates();

        this.previewView = view.findViewById(R.id.preview_view);
        // The code below reads the book's title and authors without a null check, so QUOTE mode
        // requires a book. The selected text is wrapped in curly double quotes.
        if(shareMode == ShareMode.QUOTE) {
            // Populate the Preview View.
            ((TextView)previewView.findViewById(R.id.text_primary)).setText(book.getTitle());
            ((TextView)previewView.findViewById(R.id.text_secondary)).setText(getString(R.string.universal_by, book.getAuthors()));
            ((TextView)previewView.findViewById(R.id.text_quote)).setText(String.format("\u201c%s\u201d",selectedText));

            // populate the misc labels
            // Set the 'share from' label
            ((TextView)view.findViewById(R.id.share_from_label)).setText(R.string.share_from_prompt);
            // The size buttons appear only in QUOTE mode, because only the quote card has
            // resizable text.
            View decreaseText = view.findViewById(R.id.decrease_text_size);
            decreaseText.setVisibility(View.VISIBLE);
            decreaseText.setOnClickListener(this::onDecreaseTextSize);
            View increaseText = view.findViewById(R.id.increase_text_size);
            increaseText.setVisibility(View.VISIBLE);
            increaseText.setOnClickListener(this::onIncreaseTextSize);

            // Create the image.
            Handler handler = new Handler();
            // The Handler uses the main looper of the thread creating it. The one-second delay
            // lets the preview lay out before it is captured. Until then imageReady is false and
            // the overlay stays visible.
            handler.postDelayed(this::saveQuoteImage, 1000);
        } else {
            // BOOK and APP modes show no preview card.
            previewView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.close_button).setOnClickListener(this::onCloseClick);
    }

    /**
     * Lowers the quote text by 2 sp, but not below 12: 16 becomes 14, then 12, then stays 12. The
     * capture is redone at once, so a share tapped afterwards uses the new size.
     */
    private void onDecreaseTextSize(View v) {
        textSize = Math.max(textSize - 2, 12);
        TextView quote_text = previewView.findViewById(R.id.text_quote);
        quote_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // re-save the quote
        saveQuoteImage();
    }

    /**
     * Raises the quote text by 2 sp up to 32: 30 becomes 32, and 32 stays 32.
     */
    private void onIncreaseTextSize(View v) {
        textSize = Math.min(textSize + 2, 32);
        TextView quote_text = previewView.findViewById(R.id.text_quote);
        quote_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // re-save the quote
        saveQuoteImage();
    }

    /**
     * Does not dismiss here. saveImageToGallery dismisses itself once done or once the permission
     * is denied.
     */
    private void onSaveClick(View view) {
        saveImageToGallery();
    }

    private void onPinterestClick(View view) {
        shareToPinterest(false);
        dismiss();
    }

    private void onCopyClick(View view) {
        copyShareText();
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onTwitterClick(View view) {
        shareToTwitter();
        dismiss();
    }

    private void onRedditClick(View view) {
        shareToReddit(false);
        dismiss();
    }

    private void onDisabledClick(View view) {
        shareToUnsupported(false);
        dismiss();
    }

    private void onInstagramStoryClick(View view) {
        shareToInstagramStory(false);
        dismiss();
    }

    private void onGmailClick(View view) {
        shareToGmail(false);
        dismiss();
    }

    private void onWhatsappClick(View view) {
        shareToWhatsapp(false);
        dismiss();
    }

    /**
     * Skipped when the fragment has no context. The book title is attached as ITEM_NAME only when
     * a book is set, so events with a null book carry an empty parameter map.
     */
    private void logEvent(String event) {
        if(getContext() == null) {
            return;
        }
        final Map<AnalyticsParam, Object> params = new HashMap<>();
        if(book != null) {
            params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        }

        Analytics.getInstance().recordEvent(getContext(), event, params);
    }

    /**
     * Every button and the overlay follow one condition, shareReady && imageReady. Each is
     * null-checked because async callbacks from onCreate can call this before onViewCreated has
     * assigned the fields.
     */
    private void updateButtonStates() {
        if (shareOtherButton != null) {
            shareOtherButton.setEnabled(shareReady && imageReady);
        }
        if (facebookFeedButton != null) {
            facebookFeedButton.setEnabled(shareReady && imageReady);
        }
        if (facebookStoryButton != null) {
            facebookStoryButton.setEnabled(shareReady && imageReady);
        }
        if (twitterButton != null) {
            twitterButton.setEnabled(shareReady && imageReady);
        }
        if (redditButton != null) {
            redditButton.setEnabled(shareReady && imageReady);
        }
        if (instagramStoryButton != null) {
            instagramStoryButton.setEnabled(shareReady && imageReady);
        }
        if (disabledShareButton != null) {
            disabledShareButton.setEnabled(shareReady && imageReady);
        }
        if (pinterestButton != null) {
            pinterestButton.setEnabled(shareReady && imageReady);
        }
        if (copyButton != null) {
            copyButton.setEnabled(shareReady && imageReady);
        }
        if (saveButton != null) {
            saveButton.setEnabled(shareReady && imageReady);
        }
        if (gmailButton != null) {
            gmailButton.setEnabled(shareReady && imageReady);
        }
        if (whatsappButton != null) {
            whatsappButton.setEnabled(shareReady && imageReady);
        }
        if (lockedOverlay != null) {
            // The overlay is shown while either flag is false and removed once both are true.
            lockedOverlay.setVisibility((shareReady && imageReady) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A grant calls saveImageToGallery again, and this time it passes the permission check. A
     * denial closes the dialog.
     */
    private void onStoragePermissionResult(Boolean isGranted) {
        if (isGranted) {
            saveImageToGallery();
        } else {
            dismiss();
        }
    }

    /**
     * Each factory keeps only the mode and its flags in the arguments. The book itself is not
     * stored there; onCreate reads it from ShotStack.
     */
    public static ShareDialogFragment newAppInstance() {
        final ShareDialogFragment dialog = new ShareDialogFragment();
        final Bundle args = new Bundle();
        args.putSerializable("share_mode", ShareMode.APP);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * A null or empty message is replaced in onCreate with the share_app_message string.
     */
    public static ShareDialogFragment newAppInstanceWithMessage(String shareMessage) {
        final ShareDialogFragment dialog = new ShareDialogFragment();
        final Bundle args = new Bundle();
        args.putString("share_message", shareMessage);
        args.putSerializable("share_mode", ShareMode.APP);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * isSelfHostedTextShot is not set and reads as false, so onCreate requests the regular book
     * link.
     */
    public static ShareDialogFragment newBookInstance(final boolean isEpub) {
        final ShareDialogFragment dialog = new ShareDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_from_epub", isEpub);
        args.putSerializable("share_mode", ShareMode.BOOK);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The selected text becomes both the previewed quote and the text the quote helpers share.
     */
    public static ShareDialogFragment newQuoteInstance(final String selectedText, final boolean isFromEpub) {
        final ShareDialogFragment dialog = new ShareDialogFragment();
        final Bundle args = new Bundle();
        args.putString("selected_text", selectedText);
        args.putBoolean("is_from_epub", isFromEpub);
        args.putSerializable("share_mode", ShareMode.QUOTE);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Uses BOOK mode and picks the hosted text shot link when the flag is true. is_from_epub is
     * not set, so it reads as false.
     */
    public static ShareDialogFragment newTextShotInstance(boolean isSelfHostedTextShot) {
        final ShareDialogFragment dialog = new ShareDialogFragment();
        final Bundle args = new Bundle();
        args.putBoolean("is_self_hosted_main_text_shot", isSelfHostedTextShot);
        args.putSerializable("share_mode", ShareMode.BOOK);
        dialog.setArguments(args);
        return dialog;
    }
}
