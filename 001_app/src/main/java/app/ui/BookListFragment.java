/*
 * Shows one list of books from the shared BookRepository, chosen by a ListMode, and runs the
 * per-item actions for that list. The mode arrives through newInstance arguments and is read in
 * onCreate. onCreateView then builds the views, registers the fragment as a repository observer
 * and defers the first loadBooks. loadBooks fetches the list for the mode and hands it to
 * populateList, which builds an adapter whose listeners lead into the action methods. Each action
 * changes the local repository first and then, inside checkPremiumAccess, mirrors the change to
 * the account only in onSubscribed. Repository notifications reach update, which reloads the list
 * when the change kind matches the mode.
 */
package app.ui;

import app.player.DownloadTracker;

import app.audiolist.FormatPosterAdapter;
import app.audiolist.PosterAdapter;

import app.account.AccountManager;
import app.account.PermissionChecker;
import app.account.PlayerDataSources;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import com.google.android.exoplayer2.RenderersFactory;

import app.shot.ShotDownloader;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.AudioSummaryActivity;
import com.evlevo.android.ui.TextSummaryActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as a java.util.Observer of BookRepository between onCreateView and onDestroyView, so update
 * is driven by repository notifications, not by this class. Create it through newInstance so that
 * mode is set before onCreateView calls mode.name().
 */
public class BookListFragment extends Fragment implements Observer {
    /**
     * Doubles as the "view exists" flag: populateList returns early while it is still null, which
     * is the case before onCreateView runs.
     */
    private View progressView;
    private RecyclerView list;
    /**
     * Created once per view and re-attached on every populateList, so the same instance must be
     * kept to be removable.
     */
    private DividerItemDecoration itemDecoration;
    /**
     * Set once in onCreate from the fragment arguments and read by loadBooks, populateList,
     * onCreateView and update.
     */
    private ListMode mode;
    private View emptyStateView;
    /**
     * Column count handed to the adapters: 3 in landscape and 2 otherwise, recomputed in
     * onCreateView and onConfigurationChanged.
     */
    private int columnCount = 2;
    /**
     * Latest list fetched by loadBooks for the current mode, and the data source for populateList.
     */
    private List<Book> books;

    /**
     * Constant names are stored as strings in the fragment arguments and read back with valueOf,
     * so renaming a constant changes what is stored. They also become the list's content
     * description.
     */
    public enum ListMode {
        AudioPlaylist,
        Favorited,
        DOWNLOADED,
        COMPLETED,
        RESUME
    }

    /**
     * Registers a listener on the shared tracker and then starts the download once notification
     * permission is granted. The listener runs on tracker changes until this url has no download
     * entry, then removes itself. It then clears this format's flag and, once the book has no
     * downloaded formats left, drops the remote-download record.
     */
    private void startAudioDownload(Book book,  String url, String type) {

        // Listener and download both use this one tracker instance, so the listener sees changes
        // caused by the startDownload call below.
        DownloadTracker downloadTracker = PlayerDataSources.getDownloadTracker(getContext());
        downloadTracker.addListener(new DownloadTracker.Listener() {
            @Override
            public void onDownloadsChanged() {

                // once the download is gone, this format is no longer downloaded
                if ( downloadTracker.getDownload(Uri.parse(url)) == null ) {
                    // Removing the listener first means later tracker changes can no longer repeat
                    // the bookkeeping for this url.
                    downloadTracker.removeListener(this);
                    // The tracker can call back after the fragment has left its activity, when
                    // getContext would return null, so the repository work runs only while
                    // attached.
                    if ( getActivity() != null  ) {

                        BookRepository.getInstance(getContext()).setShotDownloaded( book, false, type);
                        // Read after the flag above is cleared, so the count covers only the
                        // formats still marked downloaded. For example, a book with audio and
                        // hindi formats drops to 1 here after the first callback and to 0 after
                        // the second.
                        if ( book.getDownloadedShotCount() == 0) {
                            BookRepository.getInstance(getContext()).clearRemoteDownload(book.getIsbn());
                            // The account-side record is written only for subscribed users. The
                            // unsubscribed and error branches deliberately do nothing, so those
                            // users keep only the local change.
                            AccountManager.getInstance(getContext()).checkPremiumAccess(  new AccountManager.AccessCallback(){
                                @Override
                                public void onUnsubscribed() {

                                }

                                @Override
                                public void onSubscribed(String userId) {
                                    AccountManager.getInstance(getContext()).writeDownloadedBook(book.getIsbn(), book.getTitle(), false);
                                }


                                @Override
                                public void onError() {

                                }
                            }, true);
                        }

                    }
                }

            }
        });
        // The string "Downloads" names the notification channel that the channel-blocked message
        // below refers to. The listener above is already registered whichever branch the checker
        // takes.
        PermissionChecker.checkPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS, "Downloads", new PermissionChecker.PermissionCallback() {

            @Override
            public void onGranted() {

                // A fresh renderers factory is built for each call and passed with the title and
                // parsed url to the tracker.
                RenderersFactory downloadDestination = PlayerDataSources.createRenderersFactory(getContext());
                downloadTracker.startDownload(book.getTitle(), Uri.parse(url), downloadDestination);
            }

            @Override
            public void onRationaleNeeded() {

                // Rationale, permanent denial and blocked channel each get their own dialog. In
                // every one, the positive button opens the app's settings screen and the negative
                // button only closes the dialog.
                new MaterialAlertDialogBuilder(getContext() )
                        .setTitle(R.string.app_name)
                        .setMessage("Notification permission has been denied. Please go to the app settings to enable it manually and try again.")
                        .setPositiveButton("Open Settings", (dialog, which) -> openRationaleSettings(dialog, which) )
                        .setNegativeButton(R.string.button_dismiss, (dialog, which) -> ignoreRationale(dialog, which) )
                        .show();
            }

            @Override
            public void onPermanentlyDenied() {

                new MaterialAlertDialogBuilder(getContext() )
                        .setTitle(R.string.app_name)
                        .setMessage("Notification permission has been denied. Please go to the app settings to enable it manually and try again.")
                        .setPositiveButton("Open Settings", (dialog, which) -> openDeniedSettings(dialog, which) )
                        .setNegativeButton(R.string.button_dismiss, (dialog, which) -> ignoreDenied(dialog, which) )
                        .show();
            }

            @Override
            public void onChannelBlocked() {

                new MaterialAlertDialogBuilder(getContext() )
                        .setTitle(R.string.app_name)
                        .setMessage("Notification permission is granted, but the notifications for \"Downloads\" are turned off. Please enable this notification channel in app settings manually and try again.")
                        .setPositiveButton("Open Settings", (dialog, which) -> openChannelSettings(dialog, which) )
                        .setNegativeButton(R.string.button_dismiss, (dialog, which) -> ignoreChannel(dialog, which) )
                        .show();
            }
        });

    }

    /**
     * Opens the system app-details screen for this package, where the user can change the
     * Downloads notification channel. NEW_TASK is added to the intent before starting it.
     */
    private void openChannelSettings(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * No-op negative-button handler: the dialog closes on its own when the button is pressed.
     */
    private static void ignoreChannel(DialogInterface dialog, int which) {

    }

    /**
     * Same app-details settings intent as openChannelSettings, used after notification permission
     * was permanently denied.
     */
    private void openDeniedSettings(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static void ignoreDenied(DialogInterface dialog, int which) {

    }

    /**
     * Same app-details settings intent, used from the rationale dialog.
     */
    private void openRationaleSettings(DialogInterface dialog, int which) {

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static void ignoreRationale(DialogInterface dialog, int which) {

    }

    /**
     * Options dialog for a book in the DOWNLOADED list. It shows the audio and text options only
     * when the book has a matching downloaded format.
     */
    private void showBookOptions(  Book selectedBook ) {

        // Inflated without a parent because the dialog supplies the window; the views are looked
        // up on this container after the dialog is shown.
        View byeContainer = LayoutInflater.from(getContext()).inflate( R.layout.book_options, null);
        AlertDialog bookOptionsAlert = new MaterialAlertDialogBuilder(getContext() )
                .setView( byeContainer )
                .setTitle( "What would you like to do?" )
                .create();
        bookOptionsAlert.show();

        // True when any audio format flag is set. The checks must list the same formats that
        // downloadAllAudio handles, or the option could appear with nothing to act on, or be
        // hidden while a format remains.
        if ( selectedBook.isAudioShotDownloaded()
                || selectedBook.isPremiumAudioSummaryDownloaded()
                || selectedBook.isAudioBookDownloaded() || selectedBook.isHindiLongerAudioDownloaded()
                || selectedBook.isSpanishLongerAudioDownloaded() || selectedBook.isArabicLongerAudioDownloaded()
                || selectedBook.isFrenchLongerAudioDownloaded() || selectedBook.isPortugueseLongerAudioDownloaded()
                || selectedBook.isChineseLongerAudioDownloaded() || selectedBook.isRussianLongerAudioDownloaded()
                || selectedBook.isBengaliLongerAudioDownloaded() || selectedBook.isUrduLongerAudioDownloaded()
                || selectedBook.isPersianLongerAudioDownloaded() || selectedBook.isTurkishLongerAudioDownloaded()
                || selectedBook.isGermanLongerAudioDownloaded() || selectedBook.isTamilLongerAudioDownloaded()
                || selectedBook.isJapaneseLongerAudioDownloaded() || selectedBook.isKoreanLongerAudioDownloaded()
                || selectedBook.isItalianLongAudioDownloaded()
                || selectedBook.isThaiLongAudioDownloaded()

                || selectedBook.isTeluguAudioDownloaded()
                || selectedBook.isIndonesianAudioDownloaded()
                || selectedBook.isMachineAudiobookDownloaded()
                || selectedBook.isFullAudiobookDownloaded()
        ) {

            byeContainer.findViewById( R.id.option_remove_audio ).setVisibility(View.VISIBLE );
        } else {

            byeContainer.findViewById( R.id.option_remove_audio ).setVisibility(View.GONE );
        }
        // The listener is attached even when the option is hidden; a gone view cannot be clicked,
        // so this has no effect in that case.
        byeContainer.findViewById( R.id.option_remove_audio ).setOnClickListener( v -> downloadAllAudio( selectedBook, bookOptionsAlert, v ) );

        // hasTextDownload and downloadAllText must cover the same text formats for the option to
        // match what the click does.
        if ( hasTextDownload( selectedBook ) ) {

            byeContainer.findViewById( R.id.option_remove_text ).setVisibility(View.VISIBLE );
        } else {

            byeContainer.findViewById( R.id.option_remove_text ).setVisibility(View.GONE );
        }
        // One click handles only the first matching text format, because downloadAllText is an
        // else-if chain. The option reappears on the next open while other text formats remain.
        byeContainer.findViewById( R.id.option_remove_text ).setOnClickListener( v -> downloadAllText( selectedBook, bookOptionsAlert, v ) );

        byeContainer.findViewById( R.id.button_dismiss ).setOnClickListener( v -> closeDialog( bookOptionsAlert, v ) );
    }

    /**
     * Clears a text format's downloaded flag only after its cache file really is deleted. When the
     * file is already gone, File.delete returns false and the flag stays set.
     */
    private void deleteTextDownload(Book selectedBook, String textUrl, String shotFormat ) {

        // The file name comes from TextSummaryActivity.buildCacheFileName with the url and format,
        // so it must match how that activity named the file when saving it.
        File textFile = new File(PlayerDataSources.getDownloadDirectory(getContext()), TextSummaryActivity.buildCacheFileName( textUrl, shotFormat));
        if ( textFile.delete() ) {

            BookRepository.getInstance(getContext()).setShotDownloaded( selectedBook, false, shotFormat );
            // When this was the last downloaded format, the book's remote-download record is
            // cleared as well, and subscribers also get the account-side record updated.
            if ( selectedBook.getDownloadedShotCount() == 0 ) {

                BookRepository.getInstance(getContext()).clearRemoteDownload(selectedBook.getIsbn());
                AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

                    @Override
                    public void onUnsubscribed() {

                    }

                    @Override
                    public void onSubscribed(String userId) {
                        AccountManager.getInstance(getContext()).writeDownloadedBook(selectedBook.getIsbn(), selectedBook.getTitle(), false);
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            }
        }
    }

    /**
     * Removes a format that may exist in two places: a cache path and a files path, both given by
     * ShotDownloader.
     */
    private void deleteEpubDownload( Book selectedBook, String shotFormat ) {

        String cacheEPubPath = ShotDownloader.getCacheShotPath( getActivity(), selectedBook, shotFormat );
        boolean deletedEpub = false;
        File epubFile = new File( cacheEPubPath );
        // The cache copy is deleted only if it exists. Any Throwable from delete is swallowed so
        // that the files-directory copy is still tried.
        if ( epubFile.exists() ) {

            try {

                deletedEpub = epubFile.delete();
            } catch ( Throwable ex ) {

                // counts as not deleted
            }
        }

        String filesEpubPath = ShotDownloader.getFilesShotPath( getContext(), selectedBook, shotFormat );
        // The non-short-circuit | makes the second delete run even when the first succeeded. For
        // example, when the cache delete returns true and the files copy exists, both files are
        // removed and the flag is cleared once.
        if ( deletedEpub | new File( filesEpubPath ).delete() ) {

            BookRepository.getInstance(getContext()).setShotDownloaded( selectedBook, false, shotFormat );
            final Book finalSelectedBook = selectedBook;
            // Same last-format rule as deleteTextDownload: at 0 remaining formats the remote
            // record is cleared and, for subscribers, the account record is updated.
            if ( finalSelectedBook.getDownloadedShotCount() == 0 ) {

                BookRepository.getInstance(getContext()).clearRemoteDownload(finalSelectedBook.getIsbn());
                AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

                    @Override
                    public void onUnsubscribed() {

                    }

                    @Override
                    public void onSubscribed(String userId) {

                        AccountManager.getInstance(getContext()).writeDownloadedBook(finalSelectedBook.getIsbn(), finalSelectedBook.getTitle(), false);
                    }

                    @Override
                    public void onError() {

                    }
                }, true);
            }
        }
    }

    /**
     * Any one set flag is enough. The last two flags, epub and ebook/long text, are the formats
     * that downloadAllText routes to deleteEpubDownload.
     */
    private boolean hasTextDownload( Book selectedBook ) {

        return selectedBook.isTextShotDownloaded()
                || selectedBook.isHindiTextShotDownloaded() || selectedBook.isSpanishTextShotDownloaded()
                || selectedBook.isArabicTextShotDownloaded()
                || selectedBook.isPortugueseTextShotDownloaded() || selectedBook.isFrenchTextShotDownloaded()
                || selectedBook.isGermanTextShotDownloaded()
                || selectedBook.isItalianTextShotDownloaded()
                || selectedBook.isSwedishTextShotDownloaded() || selectedBook.isJapaneseTextShotDownloaded()
                || selectedBook.isUkrainianTextShotDownloaded()
                || selectedBook.isFinnishTextShotDownloaded()
                || selectedBook.isDutchTextShotDownloaded() || selectedBook.isKoreanTextShotDownloaded()
                || selectedBook.isPolishTextShotDownloaded()
                || selectedBook.isTurkishTextShotDownloaded()

                || selectedBook.isEpubDownloaded()
                || selectedBook.isEbookOrLongTextShotDownloaded();
    }

    /**
     * Uses independent ifs, so every flagged audio format is passed to startAudioDownload in a
     * single click. Each type string is later passed to setShotDownloaded for that format, so it
     * must stay the same as the key used elsewhere.
     */
    private void downloadAllAudio(Book selectedBook, AlertDialog bookOptionsAlert, View clickedView) {
        if ( selectedBook.isAudioShotDownloaded() ) {

            startAudioDownload( selectedBook,  selectedBook.getAudioSummaryUrl(), "audio" );
        }
        if ( selectedBook.isPremiumAudioSummaryDownloaded() ) {

            startAudioDownload( selectedBook,  selectedBook.getPremiumAudioSummaryUrl(), "premium_audio" );
        }
        if ( selectedBook.isAudioBookDownloaded() ) {

            startAudioDownload( selectedBook,  selectedBook.getAudiobookOrLongVersionUrl(), "audio-book");
        }
        if (selectedBook.isHindiLongerAudioDownloaded()) {

            startAudioDownload(selectedBook, selectedBook.getHindiLongAudio(), "hindi" );
        }
        if (selectedBook.isSpanishLongerAudioDownloaded()) {

            startAudioDownload(selectedBook, selectedBook.getSpanishLongAudio(), "spanish");
        }
        if (selectedBook.isArabicLongerAudioDownloaded()) {

            startAudioDownload(selectedBook, selectedBook.getArabicLongAudio(), "arabic" );
        }
        if (selectedBook.isFrenchLongerAudioDownloaded()) {

            startAudioDownload(selectedBook, selectedBook.getFrenchLongAudio(), "french" );
        }
        if (selectedBook.isPortugueseLongerAudioDownloaded()) {

            startAudioDownload( selectedBook, selectedBook.getPortugueseLongAudio(), "portuguese" );
        }
        if (selectedBook.isChineseLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getChineseLongAudio(), "chinese" );
        }
        if (selectedBook.isRussianLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getRussianLongAudio(), "russian" );
        }
        if (selectedBook.isBengaliLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getBengaliLongAudio(), "bengali" );
        }
        if (selectedBook.isUrduLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getUrduLongAudio(), "urdu" );
        }
        if (selectedBook.isPersianLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getPersianLongAudio(), "persian" );
        }
        if (selectedBook.isTurkishLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getTurkishLongAudio(), "turkish" );
        }
        if (selectedBook.isGermanLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getGermanLongAudio(), "german" );
        }
        if (selectedBook.isTamilLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getTamilLongAudio(), "tamil" );
        }
        if (selectedBook.isJapaneseLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getJapaneseLongAudio(), "japanese" );
        }
        if (selectedBook.isKoreanLongerAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getKoreanLongAudio(), "korean" );
        }
        if (selectedBook.isItalianLongAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getItalianLongAudio(), "italian-audio" );
        }
        if (selectedBook.isThaiLongAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getThaiLongAudio(), "thai-audio" );
        }

        if (selectedBook.isTeluguAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getTeluguAudio(), "telugu-audio" );
        }

        if (selectedBook.isIndonesianAudioDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getIndonesianAudio(), "indonesian-audio" );
        }

        if (selectedBook.isMachineAudiobookDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getMachineAudiobook(), "machine_generated_audiobook" );
        }

        if (selectedBook.isFullAudiobookDownloaded()) {
            startAudioDownload( selectedBook, selectedBook.getFullAudiobook(), "full_audiobook" );
        }

        // Dismissed after all calls are made. The tracker listeners registered above keep running
        // after the dialog is gone.
        bookOptionsAlert.dismiss();
    }

    /**
     * Unlike downloadAllAudio, this else-if chain acts on at most one format per call: the first
     * set flag in this order. For a book with plain text and epub, one click handles "text" only,
     * and the epub is left for a later click.
     */
    private void downloadAllText(Book selectedBook, AlertDialog bookOptionsAlert, View clickedView) {
        if ( selectedBook.isTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getHtmlSummaryURL(), "text");
        } else if ( selectedBook.isHindiTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getHindiTextShotUrl(), "text-hindi");
        } else if ( selectedBook.isSpanishTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getSpanishTextShotUrl(), "text-spanish");
        } else if ( selectedBook.isArabicTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getArabicTextShotUrl(), "text-arabic");
        } else if ( selectedBook.isPortugueseTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getPortugueseTextShotUrl(), "text-portuguese");
        } else if ( selectedBook.isFrenchTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getFrenchTextShotUrl(), "text-french");
        } else if ( selectedBook.isGermanTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getGermanTextShotUrl(), "text-german");
        } else if ( selectedBook.isItalianTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getItalianTextShotUrl(), "text-italian" );
        } else if ( selectedBook.isSwedishTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getSwedishTextShotUrl(), "text-swedish" );
        } else if ( selectedBook.isJapaneseTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getJapaneseTextShotUrl(), "text-japanese" );
        } else if ( selectedBook.isUkrainianTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getUkrainianTextShotUrl(), "text-ukrainian" );
        } else if ( selectedBook.isPolishTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getPolishTextShotUrl(), "text-polish" );
        } else if ( selectedBook.isFinnishTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getFinnishTextShotUrl(), "text-finnish" );
        } else if ( selectedBook.isDutchTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getDutchTextShotUrl(), "text-dutch" );
        } else if ( selectedBook.isKoreanTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getKoreanTextShotUrl(), "text-korean" );
        } else if ( selectedBook.isTurkishTextShotDownloaded()) {

            deleteTextDownload( selectedBook, selectedBook.getTurkishTextShotUrl(), "text-turkish" );
        } else if ( selectedBook.isEpubDownloaded() ) {

            deleteEpubDownload(  selectedBook, "epub_text" );

        } else if ( selectedBook.isEbookOrLongTextShotDownloaded()) {

            deleteEpubDownload( selectedBook, "ebook_long_text" );
        }

        bookOptionsAlert.dismiss();
    }

    private static void closeDialog(AlertDialog bookOptionsAlert, View clickedView) {
        bookOptionsAlert.dismiss();
    }

    /**
     * Primary action in the RESUME list. It marks the book finished locally, confirms with a
     * snackbar on the list, and then records the finish on the account for subscribers.
     */
    private void markFinished( Book selectedBook ) {

        BookRepository.getInstance(getContext()).markFinished( selectedBook );
        Snackbar.make( list, "This book was marked as Finished.", Snackbar.LENGTH_LONG).show();
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).finishBook(selectedBook);
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * Removes the local resume entry. Subscribers then get addResumeItem called with an empty
     * third argument and false, which is the account-side counterpart of this removal.
     */
    private void removeResumeEntry( Book selectedBook, DialogInterface dialog , int clickedButton ) {

        BookRepository.getInstance(getContext()).removeResume( selectedBook.getIsbn() );
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).addResumeItem(selectedBook.getIsbn(), selectedBook.getTitle(), "", false);
            }


            @Override
            public void onError() {

            }
        }, true);

    }

    /**
     * Asks for confirmation before removing from the audio queue; "No" has a null listener, so it
     * only closes the dialog.
     */
    private void confirmRemoveFromAudioQueue( Book selectedBook) {

        new MaterialAlertDialogBuilder(getContext() )
                .setMessage( "Are you sure you want to delete this book from the audio queue?" )
                .setPositiveButton( "Yes", (dialog, which) -> removeFromAudioQueue( selectedBook, dialog, which ) )
                .setNegativeButton( R.string.button_no, null )
                .show();
    }

    /**
     * Click handler for audio-queue items. The adapter must set each item view's tag to its Book,
     * or the cast below throws.
     */
    private void openAudioQueueItem( View clickedItem ) {

        Book selectedBook = (Book) clickedItem.getTag();

        // EXTEND_SESSION is sent as 1 along with the title for the PLAYED_FROM_AUDIO_QUEUE event,
        // before the player opens.
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, selectedBook.getTitle());
        params.put(AnalyticsParam.EXTEND_SESSION, 1);
        Analytics.getInstance().trackEventWithParams(getContext(), AnalyticsEvent.PLAYED_FROM_AUDIO_QUEUE, params);


        // AudioSummaryActivity receives the format key "user-playlist-audio" and the book's ISBN,
        // and finds the book from those extras.
        Intent intent = new Intent( clickedItem.getContext(), AudioSummaryActivity.class );
        intent.putExtra( "shot_format", "user-playlist-audio");
        intent.putExtra( "item_ISBN", selectedBook.getIsbn());

        startActivity( intent );
    }

    /**
     * Deletion from the COMPLETED list marks the book unfinished locally. Subscribers also get the
     * finished record cleared on the account.
     */
    private void deleteBook( Book selectedBook, DialogInterface dialog, int clickedButton ) {

        BookRepository.getInstance(getContext()).markUnfinished( selectedBook );
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).clearFinishedBook(selectedBook);
            }


            @Override
            public void onError() {

            }
        }, true);
    }

    private void confirmDeleteBook( Book selectedBook) {

        new MaterialAlertDialogBuilder(getContext() )
                .setMessage( "Are you sure you want to delete this book?" )
                .setPositiveButton( "Yes", (dialog, which) -> deleteBook( selectedBook, dialog, which ) )
                .setNegativeButton( R.string.button_no, null )
                .show();
    }

    private void confirmRemoveFromResume( Book selectedBook) {

        new MaterialAlertDialogBuilder(getContext() )
                .setMessage( "Are you sure you want to delete this book from the resume list?" )
                .setPositiveButton( "Yes", (dialog, which) -> removeResumeEntry( selectedBook, dialog, which ) )
                .setNegativeButton( R.string.button_no, null )
                .show();
    }

    /**
     * Used when no local formats remain and only the remote-download record does. It clears that
     * record, and subscribers also get it written as not downloaded on the account.
     */
    private void removeBookEntry( Book selectedBook, DialogInterface dialog, int clickedButton ) {

        BookRepository.getInstance(getContext()).clearRemoteDownload( selectedBook.getIsbn() );
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).writeDownloadedBook(selectedBook.getIsbn(), selectedBook.getTitle(), false);
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * Chooses between two flows. With 0 downloaded formats and the remote flag set, a plain delete
     * confirmation is shown. Otherwise the options dialog opens; for example, with 2 formats still
     * downloaded the user picks audio or text to act on.
     */
    private void confirmRemoveDownloaded( Book selectedBook) {

        if (selectedBook.getDownloadedShotCount() == 0 && selectedBook.isRemoteDownloaded()) {
            new MaterialAlertDialogBuilder(getContext() )
                    .setMessage( "Are you sure you want to delete this book?" )
                    .setPositiveButton( "Yes", (dialog, which) -> removeBookEntry(selectedBook, dialog, which) )
                    .setNegativeButton( R.string.button_no, null )
                    .show();
        }
        else {

            showBookOptions( selectedBook );
        }
    }

    /**
     * Primary action in the Favorited list: the book is unfavorited and marked finished locally.
     * Subscribers use finishBookmarkedBook rather than finishBook on the account.
     */
    private void markFinishedFromFavorites( Book selectedBook ) {

        BookRepository.getInstance(getContext()).setFavorite( selectedBook.getIsbn(), false );
        BookRepository.getInstance(getContext()).markFinished( selectedBook );
        Snackbar.make( list, "This book was marked as Finished.", Snackbar.LENGTH_LONG).show();
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).finishBookmarkedBook(selectedBook);
            }


            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * Clears the local favorite flag. For subscribers, addBookmark is called with false, mirroring
     * the removal on the account.
     */
    private void unfavoriteBook( Book selectedBook, DialogInterface dialog, int clickedButton ) {

        BookRepository.getInstance(getContext()).setFavorite( selectedBook.getIsbn(), false );
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).addBookmark(selectedBook.getIsbn(), selectedBook.getTitle(), false);
            }


            @Override
            public void onError() {

            }
        }, true);
    }

    private void confirmUnfavorite( Book selectedBook) {

        new MaterialAlertDialogBuilder(getContext() )
                .setMessage( "Are you sure you want to delete this book from the favorites list?" )
                .setPositiveButton( "Yes", (dialog, which) -> unfavoriteBook( selectedBook, dialog, which ) )
                .setNegativeButton( R.string.button_no, null )
                .show();
    }

    /**
     * Primary action in the audio queue: the book leaves the queue locally before it is marked
     * finished. Subscribers then get finishBook called on the account.
     */
    private void finishFromAudioQueue( Book selectedBook ) {

        BookRepository.getInstance(getContext()).removeFromAudioQueue( selectedBook );
        BookRepository.getInstance(getContext()).markFinished( selectedBook );
        Snackbar.make( list, "This book was marked as Finished.", Snackbar.LENGTH_LONG).show();
        AccountManager.getInstance(getContext()).checkPremiumAccess( new AccountManager.AccessCallback(){

            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String userId) {

                AccountManager.getInstance(getContext()).finishBook(selectedBook);
            }


            @Override
            public void onError() {

            }
        }, true);
    }

    /**
     * The REMOVED_FROM_AUDIO_QUEUE event is tracked before the repository removal, so it fires
     * even if the removal changes nothing.
     */
    private void removeFromAudioQueue( Book selectedBook, DialogInterface dialog, int clickedButton ) {

        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(AnalyticsParam.ITEM_NAME, selectedBook.getTitle());
        params.put(AnalyticsParam.EXTEND_SESSION, 1);
        Analytics.getInstance().trackEventWithParams(getContext(), AnalyticsEvent.REMOVED_FROM_AUDIO_QUEUE, params);

        BookRepository.getInstance(getContext()).removeFromAudioQueue( selectedBook );
    }

    /**
     * The only place the mode is attached. onCreate reads it back by this "arg_mode" key with
     * ListMode.valueOf, so both sides must use the same key.
     */
    static BookListFragment newInstance(ListMode mode ) {

        BookListFragment fragment = new BookListFragment();
        Bundle args = new Bundle();

        args.putString("arg_mode", mode.name());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Rebuilds the layout manager and adapter from books on every call. It returns early while the
     * view does not exist or the fragment has no context, and shows the empty state for a null or
     * empty list.
     */
    private void populateList() {

        if ( progressView == null ) {

            return;
        }
        if ( getContext() == null ) {

            return;
        }

        // The progress view is hidden on every path past the guards, so even an empty result
        // replaces the loading indicator.
        progressView.setVisibility(View.GONE );
        if (books == null || books.size() == 0) {

            list.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
            return;
        }

        list.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);

        // Scroll state is taken from the old layout manager before a new one replaces it, so a
        // reload keeps the scroll position. On the first call there is no manager and listState
        // stays null.
        Parcelable listState = null;
        if ( (LinearLayoutManager) list.getLayoutManager() != null ) {

            listState = list.getLayoutManager().onSaveInstanceState();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        list.setLayoutManager(layoutManager);

        RecyclerView.Adapter<?> adapter = null;
        // Only RESUME uses FormatPosterAdapter. The PosterAdapter cases differ in their boolean
        // argument (true only for DOWNLOADED) and in which listeners they attach; AudioPlaylist
        // alone adds an item click handler.
        if ( mode == ListMode.RESUME ) {

            adapter = new FormatPosterAdapter(getContext(), books, columnCount )
                    .setPrimaryListener(book -> {

                        markFinished(book);
                    })
                    .setSecondaryListener(book -> {

                        confirmRemoveFromResume( book );
                    })

            ;

        } else if ( mode == ListMode.DOWNLOADED ) {

            adapter = new PosterAdapter(getContext(), books, columnCount, true )
                    .setSecondaryListener(book -> {

                        confirmRemoveDownloaded( book );
                    })

            ;

        } else if ( mode == ListMode.Favorited ) {

            adapter = new PosterAdapter(getContext(), books, columnCount, false )
                    .setPrimaryListener(book -> {

                        markFinishedFromFavorites(book);
                    })
                    .setSecondaryListener(book -> {

                        confirmUnfavorite( book );
                    })

            ;

        } else if ( mode == ListMode.AudioPlaylist ) {

            adapter = new PosterAdapter(getContext(), books, columnCount, false )
                    .setPrimaryListener(book -> {

                        finishFromAudioQueue(book);
                    })
                    .setSecondaryListener(book -> {

                        confirmRemoveFromAudioQueue( book );
                    })
                    .setClickListener( v -> {

                        openAudioQueueItem( v );
                    } )

            ;

        } else if ( mode == ListMode.COMPLETED ) {

            adapter = new PosterAdapter(getContext(), books, columnCount, false )
                    .setSecondaryListener(book -> {

                        confirmDeleteBook( book );
                    })

            ;
        }

        // Adapter is null only when mode matches none of the branches; the previous adapter then
        // stays in place.
        if ( adapter != null ) {

            list.setAdapter( adapter );
        }

        // Restores the saved scroll state into the new manager built above.
        list.getLayoutManager().onRestoreInstanceState(listState);
        // Removing before adding keeps exactly one divider decoration across repeated calls;
        // removing a decoration that was never added has no effect.
        list.removeItemDecoration(itemDecoration);
        list.addItemDecoration(itemDecoration);
    }

    /**
     * Fetches the list that matches the mode and redraws it. With no recognized mode it returns
     * without touching the views, so the loading indicator stays.
     */
    void loadBooks() {

        if ( mode == ListMode.Favorited ) {

            books = BookRepository.getInstance(getContext()).getFavorites();
        } else if ( mode == ListMode.AudioPlaylist ) {

            books = BookRepository.getInstance(getContext()).getAudioQueue();
        } else if ( mode == ListMode.DOWNLOADED ) {

            books = BookRepository.getInstance(getContext()).getDownloadedBooks();
        } else if ( mode == ListMode.COMPLETED ) {

            books = BookRepository.getInstance(getContext()).getCompletedBooks();
        } else if ( mode == ListMode.RESUME ) {

            books = BookRepository.getInstance(getContext()).getResumeBooks();
        } else {

            return;
        }

        populateList();
    }

    /**
     * Recomputes the column count from the current resources and reloads, so new adapters are
     * built with 3 columns in landscape or 2 in portrait.
     */
    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {

        columnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
        loadBooks();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the mode stays null; fragments created through newInstance always have
        // them.
        if (getArguments() != null) {

            mode = ListMode.valueOf(getArguments().getString("arg_mode"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view starts hidden except the progress indicator, until populateList decides
        // between the list and the empty state.
        View root = inflater.inflate(R.layout.book_list, container, false);

        progressView = root.findViewById(R.id.loading_progress);
        progressView.setVisibility(View.VISIBLE);

        list = root.findViewById(R.id.list);
        list.setVisibility( View.GONE );
        // mode.name() requires onCreate to have set the mode first.
        list.setContentDescription(mode.name());
        itemDecoration = new DividerItemDecoration( getContext(), DividerItemDecoration.VERTICAL);

        emptyStateView = root.findViewById(R.id.container_empty_state);
        emptyStateView.setVisibility( View.GONE );

        // The audio queue gets its own empty-state text; all other modes share the empty_list
        // string resource.
        if (mode == ListMode.AudioPlaylist) {

            ((TextView) root.findViewById( R.id.text_empty_state )).setText( "Queue some audio shots to listen to non-stop");
        } else {

            ((TextView) root.findViewById( R.id.text_empty_state )).setText( R.string.empty_list );
        }

        // Paired with deleteObserver in onDestroyView, so notifications reach update only while
        // this view exists.
        BookRepository.getInstance(getContext()).addObserver(this);

        columnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;

        // The first load runs only when the repository already holds books. If it holds none, the
        // progress view stays up until a matching change notification calls loadBooks.
        List<Book> books = BookRepository.getInstance(getContext()).getBooks();
        if ( books != null && !books.isEmpty()) {

            // Posting defers loadBooks until after onCreateView has returned and the view is in
            // place, rather than running it during inflation.
            Handler handler = new Handler();
            handler.post( this::loadBooks );
        }

        return root;
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {

        // nothing is saved
    }

    /**
     * Unregisters before the view is torn down, so later repository changes no longer call update.
     */
    @Override
    public void onDestroyView() {
        BookRepository.getInstance(getContext()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable o, Object arg) {

        if ( mode == ListMode.Favorited && arg == BookRepository.Change.FAVORITES) {

            loadBooks();
        }

        if ( mode == ListMode.DOWNLOADED && arg == BookRepository.Change.DOWNLOADED) {

            loadBooks();
        }

        if ( mode == ListMode.DOWNLOADED && arg == BookRepository.Change.DOWNLOAD_AUDIO ) {

            loadBooks();
        }

        if ( mode == ListMode.DOWNLOADED && arg == BookRepository.Change.DOWNLOAD_TEXT ) {

            loadBooks();
        }

        if ( mode == ListMode.COMPLETED && arg == BookRepository.Change.READING_PROGRESS ) {

            loadBooks();
        }

        if ( mode == ListMode.RESUME && arg == BookRepository.Change.READING_PROGRESS ) {

            loadBooks();
        }

        if ( mode == ListMode.AudioPlaylist && arg == BookRepository.Change.AUDIO_QUEUE ) {

            loadBooks();
        }
    }
}
