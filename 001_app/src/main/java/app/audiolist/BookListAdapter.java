/*
 * Renders each book as a detailed card and connects its buttons to the watch, listen and read
 * dialogs, the audio queue, the finished toggle and a yearly reading challenge. getView inflates
 * the card only for a null convertView, fills the text fields and starts a background lookup of
 * related books. Watch, read and listen taps first run AccountManager.checkPremiumAccess. The
 * matching callback object then calls back into showWatchDialog, showListenDialog or
 * showReadDialog with a membership flag. In those dialogs, members open content through
 * BookDetailActivity and non-members get the paywall. The footer, queue, finished, goal and
 * related-section views live in fields, so later handlers and the getters see the most recently
 * inflated card. The adapter's context must be a BookDetailActivity, because many handlers cast
 * it.
 */
package app.audiolist;

import app.ui.ShareDialogFragment;

import app.account.AccountManager;
import app.account.LinkOpener;
import app.account.PrefsStore;
import app.account.ShotType;
import app.account.StringUtils;

import app.analytics.Analytics;
import app.analytics.AnalyticsParam;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.shot.ShotDownloader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.ui.BookDetailActivity;
import com.evlevo.android.ui.PurchaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static app.analytics.AnalyticsEvent.ADDED_TO_AUDIO_QUEUE;
import static app.analytics.AnalyticsEvent.CHALLENGE_COMPLETED;
import static app.analytics.AnalyticsEvent.COMPLETED_BOOK;
import static app.analytics.AnalyticsEvent.REMOVED_FROM_AUDIO_QUEUE;
import static app.analytics.AnalyticsEvent.SET_READING_CHALLENGE_GOAL;
import static app.analytics.AnalyticsEvent.TAPPED_ALT_AFFILIATE_LINK;
import static app.analytics.AnalyticsEvent.TAPPED_EBOOK_LONG_TEXT_SHOT;
import static app.analytics.AnalyticsEvent.TAPPED_ON_AUDIOBOOK_LONGER;
import static app.analytics.AnalyticsEvent.TAPPED_ON_AUDIOVISUAL_LONGER;
import static app.analytics.AnalyticsEvent.TAPPED_ON_AUDIO_PLAYLIST;
import static app.analytics.AnalyticsEvent.TAPPED_ON_PREMIUM_AUDIO;
import static app.analytics.AnalyticsEvent.TAPPED_ON_VIDEO_PLAYLIST;
import static app.analytics.AnalyticsEvent.TAPPED_TO_LISTEN_OTHER_LANGUAGES;
import static app.analytics.AnalyticsEvent.TAPPED_TO_READ_EPUB;
import static app.analytics.AnalyticsEvent.TAPPED_TO_READ_OTHER_LANGUAGES;
import static app.analytics.AnalyticsEvent.TAPPED_TO_WATCH_OTHER_LANGUAGES;
import static app.analytics.AnalyticsEvent.TAPPED_VISUAL_NOTES;
import static app.analytics.AnalyticsParam.EXTEND_SESSION;
import static app.analytics.AnalyticsParam.IS_PREMIUM;
import static app.analytics.AnalyticsParam.ITEM_NAME;

public class BookListAdapter extends ArrayAdapter<Book> {
    /**
     * Footer of the most recently inflated card. It is set in getView and returned by
     * getFooterView, so it stays null until the first card is built.
     */
    private View footerView;
    /**
     * Related-books list, header and divider of the latest card. getView sets them before starting
     * RelatedBooksLoader, whose onPostExecute shows or hides them.
     */
    private RecyclerView relatedBooksView;
    private View relatedHeader;
    private View relatedDivider;
    /**
     * Queue and finished buttons of the latest card. updateQueueButton and updateFinishedButton
     * write to these fields rather than to a passed-in view, so getView assigns them before the
     * first update call.
     */
    private MaterialButton queueButton;
    private MaterialButton finishedButton;
    /**
     * Notified once a freshly inflated card has been fully wired. When it is null, nothing is
     * notified.
     */
    private ReadyListener readyListener;
    /**
     * Holds the btnGoal view. It is hidden while a reading challenge count is above zero, and
     * again right after onGoalEntered accepts a goal.
     */
    private View expandButtonView;

    /**
     * Builds and wires the card only when convertView is null; a passed-in view is returned
     * unchanged. Every handler captures this position's book, and several fields are reassigned to
     * the new card's views, so they track the newest inflated card.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        final Book book = getItem(pos);
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.view_book_detail, parent, false);

            TextView titleTextView = convertView.findViewById(R.id.title);
            TextView subTitle = convertView.findViewById(R.id.sub_title);
            TextView authorTextView = convertView.findViewById(R.id.author);
            TextView descriptionTextView = convertView.findViewById(R.id.etDescription);
            titleTextView.setText(book.getTitle());
            // Subtitle and author are set to GONE when their text is null or empty, so the layout
            // removes them instead of leaving a blank line.
            if (book.getSubtitle() != null && !book.getSubtitle().isEmpty()) {
                subTitle.setText(book.getSubtitle());
            }
            else {
                subTitle.setVisibility(View.GONE);
            }
            if (book.getAuthors() != null && !book.getAuthors().isEmpty()) {
                // The authors string is inserted into the R.string.credit pattern through
                // String.format.
                authorTextView.setText(String.format(getContext().getString(R.string.credit), book.getAuthors()));
            }
            else {
                authorTextView.setVisibility(View.GONE);
            }
            descriptionTextView.setText(book.getDescription());
            final View expandButton = convertView.findViewById(R.id.btnExpand);
            final View collapseButton = convertView.findViewById(R.id.btnCollapse);
            // Expand and collapse swap visibility with each other, so one of the pair is shown
            // after either is tapped. Both lambdas share the same description view.
            expandButton.setOnClickListener(view -> expandDescription(descriptionTextView, expandButton, collapseButton, view));
            collapseButton.setOnClickListener(view -> collapseDescription(descriptionTextView, collapseButton, expandButton, view));
            footerView = convertView.findViewById(R.id.footer_view);
            convertView.findViewById(R.id.btnWatch).setOnClickListener(v -> onWatchClicked(book, v));
            convertView.findViewById(R.id.btnListen).setOnClickListener(v -> onListenClicked(book, v));
            convertView.findViewById(R.id.btnRead).setOnClickListener(v -> onReadClicked(book, v));
            // The goal button is hidden while the stored challenge count is above zero, meaning a
            // challenge is set, and shown otherwise.
            expandButtonView = convertView.findViewById(R.id.btnGoal);
            expandButtonView.setOnClickListener(v -> onSetGoalClicked(book, v));
            if (PrefsStore.getInstance(getContext()).getReadingChallengeCount() > 0) {
                expandButtonView.setVisibility(View.GONE);
            }
            else {
                expandButtonView.setVisibility(View.VISIBLE);
            }

            queueButton = convertView.findViewById(R.id.btnPlaylist);
            // The book's queue listener may fire off the UI thread, so postQueueUpdate posts the
            // refresh through runOnUiThread before touching the button.
            book.setQueueListener(() -> postQueueUpdate(book));
            // The label and icon are set from the current queue state before any tap can reach the
            // button.
            updateQueueButton(book);
            queueButton.setOnClickListener(v -> onQueueClicked(book, v));

            finishedButton = convertView.findViewById(R.id.btnComplete);
            updateFinishedButton(book);
            // Toggles completion. An unfinished book goes to showProgressShare, which marks it
            // finished and may show challenge progress. A finished book is marked unfinished in
            // the repository and cleared through AccountManager only when the access check reports
            // a subscription.
            finishedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!book.isCompleted()) {
                        showProgressShare(book);
                    }
                    else {
                        BookRepository.getInstance(getContext()).markUnfinished(book);
                        AccountManager.getInstance(getContext()).checkPremiumAccess(new AccountManager.AccessCallback() {
                            @Override
                            public void onUnsubscribed() {

                            }

                            @Override
                            public void onSubscribed(String content) {
                                AccountManager.getInstance(getContext()).clearFinishedBook(book);
                            }

                            @Override
                            public void onError() {
                            }
                        }, true);
                        // The finished count is lowered only while a challenge is set, mirroring
                        // the increment in showProgressShare.
                        if (PrefsStore.getInstance(getContext()).getReadingChallengeCount() > 0) {
                            PrefsStore.getInstance(getContext()).decrementFinishedCount();
                        }
                    }
                    // Runs after either branch and reads book.isCompleted(), so the label reflects
                    // whatever state the repository call left on the book.
                    updateFinishedButton(book);
                }
            });

            // Kept in fields because RelatedBooksLoader changes their visibility later, from
            // onPostExecute.
            relatedHeader = convertView.findViewById(R.id.related_books_header);
            relatedDivider = convertView.findViewById(R.id.related_books_divider);
            relatedBooksView = convertView.findViewById(R.id.related_books);
            if (book.getRelatedBooks() != null && !book.getRelatedBooks().isEmpty()) {
                // The line count is known only after layout, so a global-layout listener waits for
                // it and unregisters itself first to run once. With four lines or fewer the expand
                // button is hidden; with more, the text is clamped to the same 4 lines that
                // collapseDescription uses.
                ViewTreeObserver vto = descriptionTextView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        descriptionTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int lineCount = descriptionTextView.getLineCount();
                        if (lineCount <= 4) {
                            expandButton.setVisibility(View.GONE);
                        }
                        else {
                            descriptionTextView.setMaxLines(4);
                        }
                    }
                });

                // Minimum height of the related books row, derived from the screen width
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                // Worked example for a 1080 px wide screen: 1080 - 50 = 1030, and 1030 / 2.6
                // truncates to 396. Then 16 * 396 / 10 = 633 px minimum height, with the multiply
                // done before the integer divide.
                width -= 50;
                double coverRatio = 0.6;
                double dpLittles = 2 + coverRatio;
                int height = (int) (width / dpLittles);
                int minHeight = 16 * height / 10;
                relatedBooksView.setMinimumHeight(minHeight);
                // Tells RecyclerView that adapter content changes do not alter its own size, so it
                // can skip re-measuring for them.
                relatedBooksView.setHasFixedSize(true);

                // Set manager
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                // A horizontal, non-reversed row of related books.
                relatedBooksView.setLayoutManager(layoutManager);
                RelatedBooksLoader loader = new RelatedBooksLoader();

                // The related field is a semicolon-separated ISBN string. String.split drops
                // trailing empty pieces, so "a;b;" gives two ISBNs, while "a;;b" gives three, with
                // an empty middle piece passed to the lookup.
                String[] isbns = book.getRelatedBooks().split(";");
                // THREAD_POOL_EXECUTOR lets this lookup run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isbns);
            }
            else {
                // Without related books, the related section, the review view and the expand
                // button are hidden, and no line-count listener is registered.
                relatedBooksView.setVisibility(View.GONE);
                relatedHeader.setVisibility(View.GONE);
                relatedDivider.setVisibility(View.GONE);
                convertView.findViewById(R.id.review).setVisibility(View.GONE);
                expandButton.setVisibility(View.GONE);
            }

            // Fired after every field for this card has been set. A listener that calls
            // getFooterView or getFinishedButtonView therefore receives this card's views.
            if (readyListener != null) {
                readyListener.onReady();
            }
        }
        return convertView;
    }

    private static void expandDescription(TextView textView, View expandButton, View collapseButton, View view) {
        // Integer.MAX_VALUE lifts the line limit so the whole description is shown.
        textView.setMaxLines(Integer.MAX_VALUE);
        expandButton.setVisibility(View.GONE);
        collapseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the same 4-line limit that getView applies after layout; change both values
     * together.
     */
    private static void collapseDescription(TextView textView, View collapseButton, View expandButton, View view) {
        textView.setMaxLines(4);
        collapseButton.setVisibility(View.GONE);
        expandButton.setVisibility(View.VISIBLE);
    }

    /**
     * Watch, read and listen taps run a premium-access check first. The callback objects then open
     * the matching dialog, with isMember true only on onSubscribed.
     */
    private void onWatchClicked(Book book, View view) {
        AccountManager.getInstance(getContext()).checkPremiumAccess(new WatchDialogCallback(this, book), true);
    }

    private void onReadClicked(Book book, View view) {
        AccountManager.getInstance(getContext()).checkPremiumAccess(new ReadDialogCallback(this, book), true);
    }

    /**
     * Opens the goal dialog; the entered number is validated later in onGoalEntered.
     */
    private void onSetGoalClicked(Book book, View view) {
        showChallengeGoalDialog(book);
    }

    private void onQueueClicked(Book book, View v) {
        toggleQueue(book);
    }

    private void onQueueUpdated(Book book) {
        updateQueueButton(book);
    }

    /**
     * Requires the adapter's context to be a BookDetailActivity; otherwise the cast throws
     * ClassCastException.
     */
    private void postQueueUpdate(Book book) {
        BookDetailActivity activity = (BookDetailActivity) getContext();
        activity.runOnUiThread(() -> onQueueUpdated(book));
    }

    private void onListenClicked(Book book, View view) {
        AccountManager.getInstance(getContext()).checkPremiumAccess(new ListenDialogCallback(this, book), true);
    }

    /**
     * Shows the dialog right away, then configures its buttons. The main button opens the short
     * audio, and each optional button appears only when its book URL is non-blank. showLsAvailable
     * records whether any optional button or the replacement link is visible; if none is, the
     * content host is given zero height.
     */
    void showListenDialog(Book book, boolean isMember) {
        View dialog_listen = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listen, null, false);
        AlertDialog dlgListen = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Listen to")
                .setView(dialog_listen)
                .create();
        showIfAlive(dlgListen);
        final BookListAdapter that = this;
        TextView button = dialog_listen.findViewById(R.id.btnAudioBook);
        // Members see the R.string.shot label and non-members the R.string.free_shot label.
        // onAudioClicked receives the same flag to choose its key.
        if (isMember) {
            button.setText(R.string.shot);
        }
        else {
            button.setText(R.string.free_shot);
        }
        button.setOnClickListener(view -> that.onAudioClicked(isMember, book, dlgListen, view));

        Button premiumButton = dialog_listen.findViewById(R.id.btnPremiumAudio);
        boolean showLsAvailable = false;
        // The separate premium button is offered only to non-members who have a premium URL.
        // Members reach premium audio through the main button, because onAudioClicked picks
        // premium_audio for them.
        if (!isMember && !StringUtils.isBlank(book.getPremiumAudioSummaryUrl())) {
            premiumButton.setVisibility(View.VISIBLE);
            showLsAvailable = true;
        }
        else {
            premiumButton.setVisibility(View.GONE);
        }
        // Non-members get the escaped suffix appended even when the button is hidden. The layout
        // is freshly inflated for each dialog, so the suffix is added to the original label only
        // once.
        String buttonText = premiumButton.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            premiumButton.setText(buttonText);
        }
        premiumButton.setOnClickListener(view -> that.onPremiumAudioClicked(book, isMember, dlgListen, view));

        Button audioBookButton = dialog_listen.findViewById(R.id.btnAudiobook);
        if (!StringUtils.isBlank(book.getAudiobookOrLongVersionUrl())) {
            audioBookButton.setVisibility(View.VISIBLE);
            showLsAvailable = true;
            // The label depends on whether a premium summary URL exists. It is set before the
            // non-member suffix is appended below.
            if (StringUtils.isBlank(book.getPremiumAudioSummaryUrl())) {
                audioBookButton.setText("audiobook or long audio shot");
            }
            else {
                audioBookButton.setText("audiobook or podcast");
            }
        }
        else {
            audioBookButton.setVisibility(View.GONE);
        }
        buttonText = audioBookButton.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            audioBookButton.setText(buttonText);
        }
        audioBookButton.setOnClickListener(view -> that.onAudiobookClicked(book, isMember, dlgListen, view));

        Button audioPlaylistButton = dialog_listen.findViewById(R.id.btnPlaylist);
        // The playlist, machine-audiobook and other-languages buttons follow the same pattern:
        // visible when their source is non-blank, a suffix for non-members, and a listener
        // attached whether visible or not.
        if (!StringUtils.isBlank(book.getAudioPlaylistUrl())) {
            audioPlaylistButton.setVisibility(View.VISIBLE);
            showLsAvailable = true;
        }
        else {
            audioPlaylistButton.setVisibility(View.GONE);
        }
        buttonText = audioPlaylistButton.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            audioPlaylistButton.setText(buttonText);
        }
        audioPlaylistButton.setOnClickListener(view -> that.onPlaylistClicked(book, isMember, dlgListen, view));

        Button machineAudiobookButton = dialog_listen.findViewById(R.id.btnMachineAudiobook);
        if (!StringUtils.isBlank(book.getMachineAudiobook())) {
            machineAudiobookButton.setVisibility(View.VISIBLE);
            showLsAvailable = true;
        }
        else {
            machineAudiobookButton.setVisibility(View.GONE);
        }
        buttonText = machineAudiobookButton.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            machineAudiobookButton.setText(buttonText);
        }
        machineAudiobookButton.setOnClickListener(view -> that.onMachineAudiobookClicked(isMember, book, dlgListen, view));

        button = dialog_listen.findViewById(R.id.btnListenOtherLanguages);
        // Shown when hasAnyLongAudio finds any language URL. It leads to a second dialog listing
        // those languages.
        if (hasAnyLongAudio(book)) {
            button.setVisibility(View.VISIBLE);
            showLsAvailable = true;
        }
        else {
            button.setVisibility(View.GONE);
        }
        buttonText = button.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            button.setText(buttonText);
        }
        button.setOnClickListener(view -> that.onListenOtherLanguagesClicked(dlgListen, book, isMember, view));

        // A visible replacement link always keeps the content area
        View replaceButton = dialog_listen.findViewById(R.id.btnReplace);
        // When the preference hides alternative links, the "or" text and the link are hidden
        // together. Otherwise the visible link counts as available content.
        if (PrefsStore.getInstance(getContext()).shouldHideAltAffiliateLinks()) {
            dialog_listen.findViewById(R.id.txtOr).setVisibility(View.GONE);
            replaceButton.setVisibility(View.GONE);
        }
        else {
            replaceButton.setVisibility(View.VISIBLE);
            showLsAvailable = true;
        }
        replaceButton.setOnClickListener(view -> that.onAffiliateLinkTapped(book, dlgListen, view));

        // With nothing optional visible, the content host's layout height is set to 0.
        if (!showLsAvailable) {
            View heightView = dialog_listen.findViewById(R.id.dialog_content_host);
            ViewGroup.LayoutParams params = heightView.getLayoutParams();
            params.height = 0;
        }
    }

    /**
     * Skips showing when the activity is finishing or destroyed, because a dialog cannot be
     * attached to a window that is going away. The cast requires a BookDetailActivity context.
     */
    private void showIfAlive(AlertDialog dialog) {
        Activity activity = (BookDetailActivity)(getContext());
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Unlike the listen and watch dialogs, this one is configured before it is shown. Members with
     * no optional read option skip the dialog entirely and get the EPUB opened directly.
     */
    void showReadDialog(Book book, boolean isMember) {
        View dialog_read = LayoutInflater.from(getContext()).inflate(R.layout.dialog_read, null, false);
        AlertDialog dlgRead = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Read")
                .setView(dialog_read)
                .create();
        Button button = dialog_read.findViewById(R.id.btnTextShots);
        Button desktopButton = dialog_read.findViewById(R.id.btnDesktop);
        boolean showRsAvailable = false;
        // Other-language text shots and the desktop option are exclusive, and text shots win when
        // any exist. Otherwise the desktop button shows when the lowercased HTML summary URL
        // contains a fixed host fragment.
        if (hasAnyTextShot(book)) {
            button.setVisibility(View.VISIBLE);
            desktopButton.setVisibility(View.GONE);
            showRsAvailable = true;
        }
        else if (book.getHtmlSummaryURL().toLowerCase().contains("pagetales.example")) {
            desktopButton.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            showRsAvailable = true;
        }
        else {
            desktopButton.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }
        String buttonText = button.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            button.setText(buttonText);
        }
        final BookListAdapter that = this;
        // btnTextShots opens the read-other-languages dialog rather than a text shot directly.
        button.setOnClickListener(view -> that.onReadOtherLanguagesClicked(dlgRead, book, isMember, view));

        button = dialog_read.findViewById(R.id.btnEbookLongTextShot);
        if (!StringUtils.isBlank(book.getEbookOrLongTextShot())) {
            button.setVisibility(View.VISIBLE);
            showRsAvailable = true;
        }
        else {
            button.setVisibility(View.GONE);
        }
        buttonText = button.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            button.setText(buttonText);
        }
        button.setOnClickListener(view -> that.onEbookClicked(book, isMember, dlgRead, view));

        buttonText = desktopButton.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            desktopButton.setText(buttonText);
        }
        desktopButton.setOnClickListener(view -> that.onDesktopReadClicked(isMember, dlgRead, view));

        button = dialog_read.findViewById(R.id.btnSketchNotes);
        if (!StringUtils.isBlank(book.getVisualNotesUrl())) {
            button.setVisibility(View.VISIBLE);
            showRsAvailable = true;
        }
        else {
            button.setVisibility(View.GONE);
        }
        buttonText = button.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            button.setText(buttonText);
        }
        button.setOnClickListener(view -> that.onVisualNotesClicked(book, isMember, dlgRead, view));

        // For members, when nothing was found among text shots, desktop, ebook and sketch notes,
        // the EPUB opens right away. The method then returns before the EPUB-read and replacement
        // buttons are set up. Otherwise members get the EPUB button and non-members the free text
        // button, and then the dialog is shown.
        TextView buttonEpub = dialog_read.findViewById(R.id.btnEpub);
        if (isMember) {
            if (!showRsAvailable) {
                ShotDownloader.openEpubShot((BookDetailActivity) getContext(), book);
                return;
            }
            showIfAlive(dlgRead);
            buttonEpub.setText(R.string.shot);
            buttonEpub.setOnClickListener((v) -> this.onEpubClicked(book, dlgRead, v));
        }
        else {
            buttonEpub.setText(R.string.free_shot);
            buttonEpub.setOnClickListener((v) -> this.onTextClicked(book, dlgRead, v));
            showIfAlive(dlgRead);
        }

        TextView buttonEpubRead = dialog_read.findViewById(R.id.btnEpubRead);
        // With text-to-speech enabled, this button's label becomes listen_button before any
        // non-member suffix is added.
        if (PrefsStore.getInstance(getContext()).isTtsEnabled()) {
            buttonEpubRead.setText(R.string.listen_button);
        }
        // EPUB reading is listed only when the book has an EPUB URL and AccountManager reports no
        // subscription status.
        if (!StringUtils.isBlank(book.getEpubSummaryUrl()) && !AccountManager.getInstance(getContext()).hasSubscriptionStatus()) {
            buttonEpubRead.setVisibility(View.VISIBLE);
            showRsAvailable = true;
        }
        else {
            buttonEpubRead.setVisibility(View.GONE);
        }
        buttonText = buttonEpubRead.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            buttonEpubRead.setText(buttonText);
        }
        buttonEpubRead.setOnClickListener(view -> that.onEpubReadClicked(dlgRead, book, isMember, view));

        View replaceButton = dialog_read.findViewById(R.id.btnReplaceRead);
        if (PrefsStore.getInstance(getContext()).shouldHideAltAffiliateLinks()) {
            dialog_read.findViewById(R.id.txtOr).setVisibility(View.GONE);
            replaceButton.setVisibility(View.GONE);
        }
        else {
            replaceButton.setVisibility(View.VISIBLE);
            showRsAvailable = true;
        }
        replaceButton.setOnClickListener(view -> that.onAffiliateLinkOpened(book, dlgRead, view));

        // With nothing optional visible, the content host gets zero height, as in the listen
        // dialog.
        if (!showRsAvailable) {
            View heightView = dialog_read.findViewById(R.id.dialog_content_host);
            ViewGroup.LayoutParams params = heightView.getLayoutParams();
            params.height = 0;
        }
    }

    /**
     * The member path of the EPUB button: opens the EPUB through ShotDownloader, then closes the
     * read dialog.
     */
    private void onEpubClicked(Book book, AlertDialog dlgRead, View v) {
        ShotDownloader.openEpubShot((BookDetailActivity) getContext(), book);
        dlgRead.dismiss();
    }

    /**
     * A non-static inner AsyncTask, so it uses the adapter's context and related-section fields,
     * which by onPostExecute refer to the latest card. Lookups run on a worker thread, and ISBNs
     * that resolve to null are dropped.
     */
    class RelatedBooksLoader extends AsyncTask<String, Void, List<Book>> {
        @Override
        protected List<Book> doInBackground(String... isbns) {
            // Sized for the case where every ISBN resolves.
            List<Book> relatedBooks = new ArrayList<>(isbns.length);
            for (String isbn : isbns) {
                Book book = BookRepository.getInstance(getContext()).findByIsbn(isbn);
                if (book != null) {
                    relatedBooks.add(book);
                }
            }
            return relatedBooks;
        }

        @Override
        protected void onPostExecute(List<Book> result) {
            // An empty result hides the divider, header and list. Otherwise all three become
            // visible and the list gets a new LabeledBookAdapter over the books found.
            relatedDivider.setVisibility(result.size() == 0 ? View.GONE : View.VISIBLE);
            if (result.size() == 0) {
                relatedBooksView.setVisibility(View.GONE);
                relatedHeader.setVisibility(View.GONE);
                return;
            }
            relatedBooksView.setVisibility(View.VISIBLE);
            relatedHeader.setVisibility(View.VISIBLE);
            LabeledBookAdapter adapter = new LabeledBookAdapter(getContext(), "", result, 2);
            relatedBooksView.setAdapter(adapter);
        }
    }

    /**
     * Resource id 0 is passed because getView is overridden and inflates view_book_detail itself.
     */
    public BookListAdapter(Context context, List<Book> items) {
        super(context, 0, items);
    }

    /**
     * Register before the cards are built; a card built earlier does not trigger the listener
     * again.
     */
    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public interface ReadyListener {
        void onReady();
    }

    /**
     * Returns null until getView has built a card, and the latest card's footer after that.
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * Like getFooterView, this follows the latest card, since the field is reassigned on each
     * inflation.
     */
    public View getFinishedButtonView() {
        return finishedButton;
    }

    /**
     * Members with a premium summary URL get the premium_audio key. Everyone else, including every
     * non-member, gets the standard audio key, with no paywall.
     */
    private void onAudioClicked(boolean isMember, Book book, AlertDialog dlgListen, View v) {
        if (isMember && !StringUtils.isBlank(book.getPremiumAudioSummaryUrl())) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "premium_audio");
        }
        else {
            ((BookDetailActivity) getContext()).openAudioSummary(book.getIsbn(), "audio");
        }
        dlgListen.dismiss();
    }

    /**
     * Logs the tap with the book title first, then opens premium audio for members or shows the
     * LISTEN_PREMIUM_AUDIO paywall. The dialog is dismissed in both cases.
     */
    private void onPremiumAudioClicked(Book book, boolean isMember, AlertDialog dlgListen, View v) {
        Map<AnalyticsParam, Object> eventParams = new HashMap<>();
        eventParams.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_ON_PREMIUM_AUDIO, eventParams);
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "premium_audio");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity)getContext(), ShotType.LISTEN_PREMIUM_AUDIO);
        }
        dlgListen.dismiss();
    }

    /**
     * Same split for the long audiobook: it logs, then either opens the audiobook key or shows the
     * LISTEN_AUDIO_BOOK paywall.
     */
    private void onAudiobookClicked(Book book, boolean isMember, AlertDialog dialog, View view) {
        Map<AnalyticsParam, Object> eventParams = new HashMap<>();
        eventParams.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_ON_AUDIOBOOK_LONGER, eventParams);
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "audiobook");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_AUDIO_BOOK);
        }
        dialog.dismiss();
    }

    /**
     * openAudioPlaylist receives no book or ISBN here, unlike the video playlist handler, which
     * passes a URL.
     */
    private void onPlaylistClicked(Book book, boolean isMember, AlertDialog dialog, View view) {
        Map<AnalyticsParam, Object> eventParams = new HashMap<>();
        eventParams.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_ON_AUDIO_PLAYLIST, eventParams);
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioPlaylist();
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_AUDIO_PLAYLIST);
        }
        dialog.dismiss();
    }

    /**
     * No analytics event is logged here, unlike the premium, audiobook and playlist handlers.
     */
    private void onMachineAudiobookClicked(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "machine_generated_audiobook");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_MACHINE_GENERATED_AUDIOBOOK);
        }
        dialog.dismiss();
    }

    /**
     * The three other-languages handlers dismiss the first dialog before logging and opening the
     * language list, so the two dialogs are not stacked.
     */
    private void onListenOtherLanguagesClicked(AlertDialog dlgListen, Book book, boolean isMember, View view) {
        dlgListen.dismiss();
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_TO_LISTEN_OTHER_LANGUAGES, params);
        showListenOtherLanguagesDialog(book, isMember);
    }

    private void onWatchOtherLanguagesClicked(AlertDialog dlgWatch, Book book, boolean isMember, View view) {
        dlgWatch.dismiss();
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_TO_WATCH_OTHER_LANGUAGES, params);
        showWatchOtherLanguagesDialog(book, isMember);
    }

    private void onReadOtherLanguagesClicked(AlertDialog dlgRead, Book book, boolean isMember, View view) {
        dlgRead.dismiss();
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_TO_READ_OTHER_LANGUAGES, params);
        showReadOtherLanguagesDialog(book, isMember);
    }

    /**
     * Shows the dialog at once, then configures it. The main video button works for everyone. The
     * other-language and playlist buttons get their suffix and listener only when visible, while
     * the audiovisual button gets both either way.
     */
    void showWatchDialog(Book book, boolean isMember) {
        View dialog_watch = LayoutInflater.from(getContext()).inflate(R.layout.dialog_watch, null, false);
        AlertDialog dlgWatch = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Watch")
                .setView(dialog_watch)
                .create();
        showIfAlive(dlgWatch);
        TextView button = dialog_watch.findViewById(R.id.btnVideoBook);
        if (isMember) {
            button.setText(R.string.shot);
        }
        else {
            button.setText(R.string.free_shot);
        }
        // Only the label depends on membership; onWatchVideo opens the same video key for every
        // user.
        button.setOnClickListener(view -> onWatchVideo(book, dlgWatch, view));

        boolean showWsAvailable = false;
        button = dialog_watch.findViewById(R.id.btnAudioVisual);
        if (!StringUtils.isBlank(book.getAudioVisualBookOrLongVideoUrl())) {
            button.setVisibility(View.VISIBLE);
            showWsAvailable = true;
        }
        else {
            button.setVisibility(View.GONE);
        }
        String buttonText = button.getText().toString();
        if (!isMember) {
            buttonText = buttonText + " \uD83D\uDD10";
            button.setText(buttonText);
        }
        button.setOnClickListener(view -> onAudioVisualClicked(book, isMember, dlgWatch, view));

        View replaceButton = dialog_watch.findViewById(R.id.btnReplaceWatch);
        if (PrefsStore.getInstance(getContext()).shouldHideAltAffiliateLinks()) {
            dialog_watch.findViewById(R.id.txtOr).setVisibility(View.GONE);
            replaceButton.setVisibility(View.GONE);
        }
        else {
            // A visible replacement link counts as content, so the host area keeps its size.
            showWsAvailable = true;
            replaceButton.setVisibility(View.VISIBLE);
        }
        replaceButton.setOnClickListener(view -> onAffiliateLinkChosen(book, dlgWatch, view));

        button = dialog_watch.findViewById(R.id.btnWatchOtherLanguages);
        if (hasAnyVideo(book)) {
            button.setVisibility(View.VISIBLE);
            showWsAvailable = true;
            buttonText = button.getText().toString();
            if (!isMember) {
                buttonText = buttonText + " \uD83D\uDD10";
                button.setText(buttonText);
            }
            button.setOnClickListener(view -> onWatchOtherLanguagesClicked(dlgWatch, book, isMember, view));
        }
        else {
            button.setVisibility(View.GONE);
        }

        button = dialog_watch.findViewById(R.id.btnVideoPlaylist);
        if (!StringUtils.isBlank(book.getVideoPlaylistUrl())) {
            button.setVisibility(View.VISIBLE);
            showWsAvailable = true;
            buttonText = button.getText().toString();
            if (!isMember) {
                buttonText = buttonText + " \uD83D\uDD10";
                button.setText(buttonText);
            }
            button.setOnClickListener(view -> onVideoPlaylistClicked(dlgWatch, book, isMember, view));
        }
        else {
            button.setVisibility(View.GONE);
        }

        // With nothing optional visible, the content host gets zero height.
        if (!showWsAvailable) {
            View heightView = dialog_watch.findViewById(R.id.dialog_content_host);
            ViewGroup.LayoutParams params = heightView.getLayoutParams();
            params.height = 0;
        }
    }

    /**
     * Opens the short video with no membership check.
     */
    private void onWatchVideo(Book book, AlertDialog dlgWatch, View v) {
        ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "video");
        dlgWatch.dismiss();
    }

    /**
     * Long audiovisual book: logs the tap, then opens the long-video key for members or shows the
     * WATCH_AUDIOVISUAL_BOOK paywall.
     */
    private void onAudioVisualClicked(Book book, boolean isMember, AlertDialog dlgWatch, View v) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_ON_AUDIOVISUAL_LONGER, params);
        if (isMember) {
            ((BookDetailActivity)getContext()).openVideoSummary(book.getIsbn(), "long-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_AUDIOVISUAL_BOOK);
        }
        dlgWatch.dismiss();
    }

    /**
     * Marks the book finished, syncs it through AccountManager.finishBook only on a subscribed
     * result, and logs COMPLETED_BOOK. When a challenge is set, the finished count rises by one
     * and a dialog picks one of three messages: first book, goal reached, or progress so far.
     */
    private void showProgressShare(Book book) {
        BookRepository.getInstance(getContext()).markFinished(book);
        AccountManager.getInstance(getContext()).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {

            }

            @Override
            public void onSubscribed(String content) {
                AccountManager.getInstance(getContext()).finishBook(book);
            }

            @Override
            public void onError() {
            }
        }, true);
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), COMPLETED_BOOK, params);
        int challengeCount = PrefsStore.getInstance(getContext()).getReadingChallengeCount();
        if (challengeCount > 0) {
            int finishedCount = PrefsStore.getInstance(getContext()).incrementFinishedCount();
            // Multiplying by 100 before dividing keeps integer precision. For example, 5 finished
            // out of a 12-book goal gives 500 / 12 = 41%, truncated rather than rounded.
            int progressPercent = 100 * finishedCount;
            progressPercent /= challengeCount;
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String title;
            String body;
            final String shareMessage;
            // The first-book case is checked before the goal case. Goals accepted by onGoalEntered
            // are at least 3, so a count of 1 cannot also equal them.
            if (finishedCount == 1) {
                title = progressPercent + "% Completed";
                shareMessage = "I just finished my first book in my reading challenge in " + year + ". Join me by downloading PageTales: https://go.pagetales.example/free #readingchallenge";
                body = "Good job on taking up this new reading challenge and finishing your first shot!\uD83D\uDC4D";
            }
            else if (challengeCount == finishedCount) {
                body = "Congratulations! \uD83D\uDC4F You finished the shots of " + challengeCount + " books. \uD83C\uDF89 ";
                shareMessage = "I just completed my reading challenge of " + challengeCount + " books in " + year + ". Start your own by downloading PageTales: https://go.pagetales.example/free #readingchallenge";
                title = "Challenge Completed \uD83D\uDCAA";
                PrefsStore.getInstance(getContext()).resetReadingChallenge(0);
                Analytics.getInstance().logEvent(getContext(), CHALLENGE_COMPLETED);
            }
            else {
                // Between the first book and the goal, the title shows the raw count, such as "5
                // Books So Far", while the body and share text use the truncated percent.
                title = finishedCount + " Books So Far";
                body = "You've made " + progressPercent + "% progress towards your goal of " + challengeCount + " books in " + year + ". Keep up the good work!";
                shareMessage = "I just made " + progressPercent + "% progress towards my goal of " + challengeCount + " books in " + year + ". Join me by downloading PageTales: https://go.pagetales.example/free #readingchallenge";
            }
            final BookListAdapter adapter = this;
            // The share text is final so the Share lambda can pass it to showShareDialog; "Thanks"
            // has no handler and just closes the dialog.
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton("Share", (dialog, which) -> adapter.showShareDialog(shareMessage, dialog, which))
                    .setNegativeButton("Thanks", null)
                    .show();
        }
    }

    /**
     * commitAllowingStateLoss does not throw if the activity has already saved its state, but such
     * a transaction may be lost when state is restored.
     */
    private void showShareDialog(String shareMessage, DialogInterface dialog, int which) {
        final ShareDialogFragment sharePopUp = ShareDialogFragment.newAppInstanceWithMessage(shareMessage);
        ((BookDetailActivity) getContext()).getSupportFragmentManager().beginTransaction().add(sharePopUp, "ShareDialog").commitAllowingStateLoss();
    }

    /**
     * Also logs the membership flag as IS_PREMIUM, which the other read handlers do not.
     */
    private void onVisualNotesClicked(Book book, boolean isMember, AlertDialog dlgRead, View v) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        params.put(IS_PREMIUM, isMember);
        Analytics.getInstance().logEvent(getContext(), TAPPED_VISUAL_NOTES, params);
        if (isMember) {
            ((BookDetailActivity)getContext()).openVisualNotes();
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_SKETCHNOTE);
        }
        dlgRead.dismiss();
    }

    /**
     * Member desktop reading calls the activity's shareBook; non-members get the READ_DESKTOP
     * paywall.
     */
    private void onDesktopReadClicked(boolean isMember, AlertDialog dlgRead, View v) {
        if (isMember) {
            ((BookDetailActivity)getContext()).shareBook();
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_DESKTOP);
        }
        dlgRead.dismiss();
    }

    /**
     * Dismisses first, then logs TAPPED_TO_READ_EPUB, then opens the EPUB or shows the READ_EPUB
     * paywall.
     */
    private void onEpubReadClicked(AlertDialog dlgRead, Book book, boolean isMember, View v) {
        dlgRead.dismiss();
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_TO_READ_EPUB, params);
        if (isMember) {
            ShotDownloader.openEpubShot((BookDetailActivity) getContext(), book);
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_EPUB);
        }
    }

    /**
     * Members get the long text shot through ShotDownloader.openLongTextShot; non-members get the
     * READ_EBOOK paywall.
     */
    private void onEbookClicked(Book book, boolean isMember, AlertDialog dlgRead, View v) {
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_EBOOK_LONG_TEXT_SHOT, params);
        if (isMember) {
            ShotDownloader.openLongTextShot((BookDetailActivity) getContext(), book);
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_EBOOK);
        }
        dlgRead.dismiss();
    }

    /**
     * The non-member path of the EPUB button: opens the plain text key without a paywall.
     */
    private void onTextClicked(Book book, AlertDialog dlgRead, View v) {
        ((BookDetailActivity) getContext()).openTextShot(book.getIsbn(), "text");
        dlgRead.dismiss();
    }

    /**
     * True when any language's long-audio URL is non-blank. It gates the listen-other-languages
     * button, so a language added to showListenOtherLanguagesDialog also belongs here; otherwise a
     * book with only that language hides the entry.
     */
    private static boolean hasAnyLongAudio(Book book) {
        return !StringUtils.isBlank(book.getHindiLongAudio()) ||
                !StringUtils.isBlank(book.getSpanishLongAudio()) ||
                !StringUtils.isBlank(book.getArabicLongAudio()) ||
                !StringUtils.isBlank(book.getFrenchLongAudio()) ||
                !StringUtils.isBlank(book.getBengaliLongAudio()) ||
                !StringUtils.isBlank(book.getRussianLongAudio()) ||
                !StringUtils.isBlank(book.getChineseLongAudio()) ||
                !StringUtils.isBlank(book.getPersianLongAudio()) ||
                !StringUtils.isBlank(book.getUrduLongAudio()) ||
                !StringUtils.isBlank(book.getTurkishLongAudio()) ||
                !StringUtils.isBlank(book.getPortugueseLongAudio()) ||
                !StringUtils.isBlank(book.getGermanLongAudio()) ||
                !StringUtils.isBlank(book.getTamilLongAudio()) ||
                !StringUtils.isBlank(book.getJapaneseLongAudio()) ||
                !StringUtils.isBlank(book.getKoreanLongAudio()) ||
                !StringUtils.isBlank(book.getItalianLongAudio()) ||
                !StringUtils.isBlank(book.getThaiLongAudio()) ||
                !StringUtils.isBlank(book.getIndonesianAudio()) ||
                !StringUtils.isBlank(book.getTeluguAudio());
    }

    /**
     * Gates the watch-other-languages button. Keep it in step with the languages listed in
     * showWatchOtherLanguagesDialog.
     */
    private static boolean hasAnyVideo(Book book) {
        return !StringUtils.isBlank(book.getHindiVideo()) ||
                !StringUtils.isBlank(book.getSpanishVideo()) ||
                !StringUtils.isBlank(book.getPortugueseVideo()) ||
                !StringUtils.isBlank(book.getFrenchVideo()) ||
                !StringUtils.isBlank(book.getArabicVideo()) ||
                !StringUtils.isBlank(book.getChineseVideo()) ||
                !StringUtils.isBlank(book.getRussianVideo()) ||
                !StringUtils.isBlank(book.getBengaliVideo()) ||
                !StringUtils.isBlank(book.getUrduVideo()) ||
                !StringUtils.isBlank(book.getPersianVideo()) ||
                !StringUtils.isBlank(book.getTeluguVideo()) ||
                !StringUtils.isBlank(book.getIndonesianVideo()) ||
                !StringUtils.isBlank(book.getJapaneseVideo()) ||
                !StringUtils.isBlank(book.getGermanVideo()) ||
                !StringUtils.isBlank(book.getTurkishVideo()) ||
                !StringUtils.isBlank(book.getTamilVideo()) ||
                !StringUtils.isBlank(book.getKoreanVideo()) ||
                !StringUtils.isBlank(book.getThaiVideo()) ||
                !StringUtils.isBlank(book.getItalianVideo());
    }

    /**
     * Decides between the text-shot and desktop buttons in showReadDialog. It must cover the same
     * languages as showReadOtherLanguagesDialog.
     */
    private static boolean hasAnyTextShot(Book book) {
        return !StringUtils.isBlank(book.getSpanishTextShotUrl()) ||
                !StringUtils.isBlank(book.getPortugueseTextShotUrl()) ||
                !StringUtils.isBlank(book.getFrenchTextShotUrl()) ||
                !StringUtils.isBlank(book.getGermanTextShotUrl()) ||
                !StringUtils.isBlank(book.getItalianTextShotUrl()) ||
                !StringUtils.isBlank(book.getJapaneseTextShotUrl()) ||
                !StringUtils.isBlank(book.getUkrainianTextShotUrl()) ||
                !StringUtils.isBlank(book.getPolishTextShotUrl()) ||
                !StringUtils.isBlank(book.getFinnishTextShotUrl()) ||
                !StringUtils.isBlank(book.getDutchTextShotUrl()) ||
                !StringUtils.isBlank(book.getKoreanTextShotUrl()) ||
                !StringUtils.isBlank(book.getTurkishTextShotUrl()) ||
                !StringUtils.isBlank(book.getSwedishTextShotUrl());
    }

    /**
     * Replacement-link handler for the read dialog. It logs TAPPED_ALT_AFFILIATE_LINK with the
     * title, dismisses, then opens getAltAffiliateUrls() through LinkOpener.
     */
    private void onAffiliateLinkOpened(Book book, AlertDialog dlgRead, View v) {
        Analytics.getInstance().trackEventWithParam(getContext(), TAPPED_ALT_AFFILIATE_LINK, ITEM_NAME, book.getTitle());
        dlgRead.dismiss();
        String amazonUrl = book.getAltAffiliateUrls();
        LinkOpener.open(getContext(), amazonUrl);
    }

    /**
     * The watch dialog's replacement link, with the same three steps as the read-dialog handler.
     */
    private void onAffiliateLinkChosen(Book book, AlertDialog dlgRead, View v) {
        Analytics.getInstance().trackEventWithParam(getContext(), TAPPED_ALT_AFFILIATE_LINK, ITEM_NAME, book.getTitle());
        dlgRead.dismiss();
        String amazonUrl = book.getAltAffiliateUrls();
        LinkOpener.open(getContext(), amazonUrl);
    }

    /**
     * The listen dialog's replacement link, again with the same steps.
     */
    private void onAffiliateLinkTapped(Book book, AlertDialog dlgListen, View v) {
        Analytics.getInstance().trackEventWithParam(getContext(), TAPPED_ALT_AFFILIATE_LINK, ITEM_NAME, book.getTitle());
        dlgListen.dismiss();
        String amazonUrl = book.getAltAffiliateUrls();
        LinkOpener.open(getContext(), amazonUrl);
    }

    /**
     * Writes to the finishedButton field. A completed book gets the check icon and "Finished";
     * otherwise icon resource 0 leaves the button without an icon, labelled "Mark as Finished".
     */
    private void updateFinishedButton(Book book) {
        int complete;
        String label;
        if (book.isCompleted()) {
            complete = R.drawable.ic_check_circle_black_24dp;
            label = "Finished";
        }
        else {
            complete = 0;
            label = "Mark as Finished";
        }
        finishedButton.setIconResource(complete);
        finishedButton.setText(label);
    }

    /**
     * Writes to the queueButton field, so it updates the latest card's button, following
     * book.isInAudioPlaylist().
     */
    private void updateQueueButton(Book book) {
        int queueIcon;
        String queueLabel;
        if (book.isInAudioPlaylist()) {
            queueIcon = R.drawable.ic_playlist_add_check_black_24dp;
            queueLabel = "Audio Shot Queued";
        }
        else {
            queueIcon = R.drawable.ic_playlist_add_black_24dp;
            queueLabel = "Queue Audio Shot";
        }
        queueButton.setIconResource(queueIcon);
        queueButton.setText(queueLabel);
    }

    /**
     * Removal logs EXTEND_SESSION = 1 along with the title, while adding logs only the title. The
     * button is refreshed at once, and the book's queue listener may refresh it again on the UI
     * thread.
     */
    public void toggleQueue(Book book) {
        if (book.isInAudioPlaylist()) {
            Map<AnalyticsParam, Object> eventParams = new HashMap<>();
            eventParams.put(ITEM_NAME, book.getTitle());
            eventParams.put(EXTEND_SESSION, 1);
            Analytics.getInstance().logEvent(getContext(), REMOVED_FROM_AUDIO_QUEUE, eventParams);
            BookRepository.getInstance(getContext()).removeFromAudioQueue(book);
        }
        else {
            Map<AnalyticsParam, Object> eventParams = new HashMap<>();
            eventParams.put(ITEM_NAME, book.getTitle());
            Analytics.getInstance().logEvent(getContext(), ADDED_TO_AUDIO_QUEUE, eventParams);
            BookRepository.getInstance(getContext()).addToAudioQueue(book);
        }
        updateQueueButton(book);
    }

    /**
     * The dialog is not cancelable, so back or outside taps do not close it. Either button still
     * dismisses it, so an invalid goal opens a separate error dialog instead of keeping this one
     * open.
     */
    private void showChallengeGoalDialog(Book book) {
        final BookListAdapter that = this;
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.view_challenge_goal, null);
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.start_reading_challenge)
                .setCancelable(false)
                .setView(viewContent)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.dialog_positive_start, (dialog, which) -> that.onGoalEntered(viewContent, book, dialog, which))
                .show();

    }

    /**
     * Blank or non-numeric input throws NumberFormatException, and a missing EditText throws
     * NullPointerException; both leave goal at -1, which fails the check. Accepted goals run from
     * 3 to 365 inclusive: "2" shows the error, while "52" starts a challenge.
     */
    private void onGoalEntered(View view, Book book, DialogInterface dialog, int which) {
        TextInputLayout editText = view.findViewById(R.id.goal);
        int goal = -1;
        try {
            goal = Integer.parseInt(editText.getEditText().getText().toString());
        }
        catch (NumberFormatException | NullPointerException e) {
            // ignore
        }
        if (goal < 3 || goal > 365) {
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle("Error")
                    .setMessage("Enter a valid number between 3 and 365.")
                    .setPositiveButton("OK", null)
                    .show();
        }
        else {
            Map<AnalyticsParam, Object> eventParams = new HashMap<>();
            eventParams.put(AnalyticsParam.GOAL, goal);
            Analytics.getInstance().logEvent(getContext(), SET_READING_CHALLENGE_GOAL, eventParams);
            // On success the stored challenge is reset with the goal, the goal button is hidden,
            // and the user is asked whether to count this book as finished.
            PrefsStore.getInstance(getContext()).resetReadingChallenge(goal);
            expandButtonView.setVisibility(View.GONE);
            final BookListAdapter that = this;
            // goal is reassigned inside the try block, so it is not effectively final; this copy
            // lets the No lambda capture it.
            final int finalGoal = goal;
            new MaterialAlertDialogBuilder(getContext())
                    .setTitle("Challenge Started")
                    .setMessage("Good job on taking up this new reading challenge! Would you like to mark this book as finished?")
                    .setPositiveButton("Yes", (dialogInterface, i) -> that.onShareChallengeConfirmed(book, dialogInterface, i))
                    .setNegativeButton("No", (dialogInterface, i) -> that.showShareOffer(finalGoal, dialogInterface, i))
                    .show();
        }
    }

    /**
     * Yes runs the same finish-and-progress flow as the finished button.
     */
    private void onShareChallengeConfirmed(Book book, DialogInterface dialogInterface, int i) {
        showProgressShare(book);
    }

    /**
     * No offers to share the new challenge instead; "No, Thanks" has no handler and closes the
     * dialog.
     */
    private void showShareOffer(int goal, DialogInterface dialog, int which) {
        final BookListAdapter that = this;
        new MaterialAlertDialogBuilder(getContext())
                .setMessage("Would you like to tell your network about your new challenge?")
                .setPositiveButton("Share", (dialogInterface, i) -> that.onShareChallengeStarted(goal, dialogInterface, i))
                .setNegativeButton("No, Thanks", null)
                .show();
    }

    /**
     * Builds the share text from the goal and the current calendar year, then adds the share
     * fragment the same way showShareDialog does.
     */
    private void onShareChallengeStarted(int goal, DialogInterface dialog, int which) {
        String shareMessage = "I just started a reading challenge of " + goal + " books in " + Calendar.getInstance().get(Calendar.YEAR) + ". Join me by downloading PageTales: https://go.pagetales.example/free #readingchallenge #pagetales";
        final ShareDialogFragment sharePopUp = ShareDialogFragment.newAppInstanceWithMessage(shareMessage);
        ((BookDetailActivity) getContext()).getSupportFragmentManager().beginTransaction().add(sharePopUp, "ShareDialog").commitAllowingStateLoss();
    }

    /**
     * Shown first; each language button is then made visible only when its text-shot URL is
     * non-blank. Visibility is never set to GONE here, so blank languages keep the layout's
     * default. Every button gets a listener.
     */
    private void showReadOtherLanguagesDialog(Book book, boolean isMember) {
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_read_other, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Read Other Languages")
                .setView(viewContent)
                .create();
        showIfAlive(dialog);
        final BookListAdapter that = this;
        View button = viewContent.findViewById(R.id.btnSpanish);
        if (!StringUtils.isBlank(book.getSpanishTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadSpanish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPortuguese);
        if (!StringUtils.isBlank(book.getPortugueseTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadPortuguese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnFrench);
        if (!StringUtils.isBlank(book.getFrenchTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadFrench(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnGerman);
        if (!StringUtils.isBlank(book.getGermanTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadGerman(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnItalian);
        if (!StringUtils.isBlank(book.getItalianTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadItalian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnSwedish);
        if (!StringUtils.isBlank(book.getSwedishTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadSwedish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnJapanese);
        if (!StringUtils.isBlank(book.getJapaneseTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadJapanese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnUkrainian);
        if (!StringUtils.isBlank(book.getUkrainianTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadUkrainian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPolish);
        if (!StringUtils.isBlank(book.getPolishTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadPolish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnFinnish);
        if (!StringUtils.isBlank(book.getFinnishTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadFinnish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnDutch);
        if (!StringUtils.isBlank(book.getDutchTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadDutch(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnKorean);
        if (!StringUtils.isBlank(book.getKoreanTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadKorean(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTurkish);
        if (!StringUtils.isBlank(book.getTurkishTextShotUrl())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onReadTurkish(isMember, book, dialog, v));
    }

    /**
     * Same scheme for long audio. Each button follows one language's long-audio getter, with
     * Telugu and Indonesian using their plain audio getters.
     */
    private void showListenOtherLanguagesDialog(Book book, boolean isMember) {
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listen_other, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Listen to Other Languages")
                .setView(viewContent)
                .create();
        showIfAlive(dialog);
        final BookListAdapter that = this;
        View button = viewContent.findViewById(R.id.btnHindi);
        if (!StringUtils.isBlank(book.getHindiLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenHindi(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnSpanish);
        if (!StringUtils.isBlank(book.getSpanishLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenSpanish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnArabic);
        if (!StringUtils.isBlank(book.getArabicLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenArabic(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnFrench);
        if (!StringUtils.isBlank(book.getFrenchLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenFrench(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPortuguese);
        if (!StringUtils.isBlank(book.getPortugueseLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenPortuguese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnChinese);
        if (!StringUtils.isBlank(book.getChineseLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenChinese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnRussian);
        if (!StringUtils.isBlank(book.getRussianLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenRussian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnBengali);
        if (!StringUtils.isBlank(book.getBengaliLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenBengali(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnUrdu);
        if (!StringUtils.isBlank(book.getUrduLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenUrdu(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPersian);
        if (!StringUtils.isBlank(book.getPersianLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenPersian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTurkish);
        if (!StringUtils.isBlank(book.getTurkishLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenTurkish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnGerman);
        if (!StringUtils.isBlank(book.getGermanLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenGerman(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTamil);
        if (!StringUtils.isBlank(book.getTamilLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenTamil(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnJapanese);
        if (!StringUtils.isBlank(book.getJapaneseLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenJapanese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnKorean);
        if (!StringUtils.isBlank(book.getKoreanLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenKorean(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnItalian);
        if (!StringUtils.isBlank(book.getItalianLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenItalian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnThai);
        if (!StringUtils.isBlank(book.getThaiLongAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenThai(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTelugu);
        if (!StringUtils.isBlank(book.getTeluguAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenTelugu(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnIndonesian);
        if (!StringUtils.isBlank(book.getIndonesianAudio())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onListenIndonesian(isMember, book, dialog, v));
    }

    /**
     * Reuses the listen-other layout, whose button ids match; here visibility follows each
     * language's video URL.
     */
    private void showWatchOtherLanguagesDialog(Book book, boolean isMember) {
        View viewContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listen_other, null);
        AlertDialog dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Watch Other Languages")
                .setView(viewContent)
                .create();
        showIfAlive(dialog);
        final BookListAdapter that = this;
        View button = viewContent.findViewById(R.id.btnHindi);
        if (!StringUtils.isBlank(book.getHindiVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchHindi(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnSpanish);
        if (!StringUtils.isBlank(book.getSpanishVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchSpanish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPortuguese);
        if (!StringUtils.isBlank(book.getPortugueseVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchPortuguese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnFrench);
        if (!StringUtils.isBlank(book.getFrenchVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchFrench(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnArabic);
        if (!StringUtils.isBlank(book.getArabicVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchArabic(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnChinese);
        if (!StringUtils.isBlank(book.getChineseVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchChinese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnRussian);
        if (!StringUtils.isBlank(book.getRussianVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchRussian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnBengali);
        if (!StringUtils.isBlank(book.getBengaliVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchBengali(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnUrdu);
        if (!StringUtils.isBlank(book.getUrduVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchUrdu(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnPersian);
        if (!StringUtils.isBlank(book.getPersianVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchPersian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTelugu);
        if (!StringUtils.isBlank(book.getTeluguVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchTelugu(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnIndonesian);
        if (!StringUtils.isBlank(book.getIndonesianVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchIndonesian(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnJapanese);
        if (!StringUtils.isBlank(book.getJapaneseVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchJapanese(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnGerman);
        if (!StringUtils.isBlank(book.getGermanVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchGerman(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTurkish);
        if (!StringUtils.isBlank(book.getTurkishVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchTurkish(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnTamil);
        if (!StringUtils.isBlank(book.getTamilVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchTamil(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnKorean);
        if (!StringUtils.isBlank(book.getKoreanVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchKorean(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnThai);
        if (!StringUtils.isBlank(book.getThaiVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchThai(isMember, book, dialog, v));

        button = viewContent.findViewById(R.id.btnItalian);
        if (!StringUtils.isBlank(book.getItalianVideo())) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(v -> that.onWatchItalian(isMember, book, dialog, v));
    }

    /**
     * Passes the playlist URL itself to openVideoPlaylist; non-members get the
     * WATCH_VIDEO_PLAYLIST paywall.
     */
    private void onVideoPlaylistClicked(AlertDialog dlgWatch, Book book, boolean isMember, View view) {
        dlgWatch.dismiss();
        Map<AnalyticsParam, Object> params = new HashMap<>();
        params.put(ITEM_NAME, book.getTitle());
        Analytics.getInstance().logEvent(getContext(), TAPPED_ON_VIDEO_PLAYLIST, params);
        if (isMember) {
            ((BookDetailActivity)getContext()).openVideoPlaylist(book.getVideoPlaylistUrl());
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_VIDEO_PLAYLIST);
        }
        dlgWatch.dismiss();
    }

    /**
     * Watch-language handlers share one shape: members open a "<language>-video" key, others see
     * the matching WATCH_ paywall, and the dialog closes in both cases.
     */
    private void onWatchHindi(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "hindi-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_HINDI_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnSpanish, which is visible when getSpanishVideo() is non-blank.
     */
    private void onWatchSpanish(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "spanish-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_SPANISH_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnPortuguese, which is visible when getPortugueseVideo() is non-blank.
     */
    private void onWatchPortuguese(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "portuguese-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_PORTUGUESE_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnFrench, which follows getFrenchVideo().
     */
    private void onWatchFrench(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "french-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_FRENCH_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnArabic, which follows getArabicVideo().
     */
    private void onWatchArabic(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "arabic-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_ARABIC_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnChinese, which follows getChineseVideo().
     */
    private void onWatchChinese(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "chinese-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_CHINESE_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnRussian, which follows getRussianVideo().
     */
    private void onWatchRussian(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "russian-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_RUSSIAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnBengali, which follows getBengaliVideo().
     */
    private void onWatchBengali(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "bengali-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_BENGALI_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnUrdu, which follows getUrduVideo().
     */
    private void onWatchUrdu(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "urdu-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_URDU_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnPersian, which follows getPersianVideo().
     */
    private void onWatchPersian(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "persian-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_PERSIAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnTelugu, which follows getTeluguVideo().
     */
    private void onWatchTelugu(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "telugu-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_TELUGU_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnIndonesian, which follows getIndonesianVideo().
     */
    private void onWatchIndonesian(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "indonesian-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_INDONESIAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnJapanese, which follows getJapaneseVideo().
     */
    private void onWatchJapanese(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "japanese-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_JAPANESE_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnGerman, which follows getGermanVideo().
     */
    private void onWatchGerman(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "german-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_GERMAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnTurkish, which follows getTurkishVideo().
     */
    private void onWatchTurkish(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "turkish-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_TURKISH_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnTamil, which follows getTamilVideo().
     */
    private void onWatchTamil(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "tamil-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_TAMIL_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnKorean, which follows getKoreanVideo().
     */
    private void onWatchKorean(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "korean-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_KOREAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnThai, which follows getThaiVideo().
     */
    private void onWatchThai(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "thai-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_THAI_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Wired to btnItalian, which follows getItalianVideo().
     */
    private void onWatchItalian(boolean isMember, Book book, AlertDialog dlgWatch, View v) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openVideoSummary(book.getIsbn(), "italian-video");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.WATCH_ITALIAN_VIDEO);
        }
        dlgWatch.dismiss();
    }

    /**
     * Listen-language handlers pass their key verbatim to openAudioSummary. Most keys are bare
     * language names, while Thai, Italian, Indonesian and Telugu use an "-audio" suffix.
     */
    private void onListenHindi(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity) getContext()).openAudioSummary(book.getIsbn(), "hindi");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_HINDI_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Spanish long audio, shown when getSpanishLongAudio() is non-blank.
     */
    private void onListenSpanish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "spanish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_SPANISH_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * French long audio, shown when getFrenchLongAudio() is non-blank.
     */
    private void onListenFrench(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "french");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_FRENCH_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Arabic long audio, which follows getArabicLongAudio().
     */
    private void onListenArabic(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "arabic");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_ARABIC_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Bengali long audio, which follows getBengaliLongAudio().
     */
    private void onListenBengali(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "bengali");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_BENGALI_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Russian long audio, which follows getRussianLongAudio().
     */
    private void onListenRussian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "russian");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_RUSSIAN_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Portuguese long audio, which follows getPortugueseLongAudio().
     */
    private void onListenPortuguese(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "portuguese");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_PORTUGUESE_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Chinese long audio, which follows getChineseLongAudio().
     */
    private void onListenChinese(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "chinese");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_CHINESE_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Tamil long audio, which follows getTamilLongAudio().
     */
    private void onListenTamil(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "tamil");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_TAMIL_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * German long audio, which follows getGermanLongAudio().
     */
    private void onListenGerman(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "german");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_GERMAN_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Turkish long audio, which follows getTurkishLongAudio().
     */
    private void onListenTurkish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "turkish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_TURKISH_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Persian long audio, which follows getPersianLongAudio().
     */
    private void onListenPersian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "persian");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_PERSIAN_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Urdu long audio, which follows getUrduLongAudio().
     */
    private void onListenUrdu(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "urdu");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_URDU_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Thai uses the "thai-audio" key rather than a bare name.
     */
    private void onListenThai(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "thai-audio");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_THAI_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Korean long audio, which follows getKoreanLongAudio().
     */
    private void onListenKorean(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "korean");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_KOREAN_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Japanese long audio, which follows getJapaneseLongAudio().
     */
    private void onListenJapanese(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "japanese");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_JAPANESE_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Read-language handlers open a "text-<language>" key through openTextShot for members; others
     * get the matching READ_ paywall.
     */
    private void onReadSpanish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-spanish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_SPANISH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Portuguese text, which follows getPortugueseTextShotUrl().
     */
    private void onReadPortuguese(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-portuguese");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_PORTUGUESE_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * French text, which follows getFrenchTextShotUrl().
     */
    private void onReadFrench(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-french");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_FRENCH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * German text, which follows getGermanTextShotUrl().
     */
    private void onReadGerman(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-german");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_GERMAN_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Italian text, which follows getItalianTextShotUrl().
     */
    private void onReadItalian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-italian");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_ITALIAN_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Japanese text, which follows getJapaneseTextShotUrl().
     */
    private void onReadJapanese(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-japanese");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_JAPANESE_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Ukrainian text, which follows getUkrainianTextShotUrl().
     */
    private void onReadUkrainian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-ukrainian");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_UKRAINIAN_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Polish text, which follows getPolishTextShotUrl().
     */
    private void onReadPolish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-polish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_POLISH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Finnish text, which follows getFinnishTextShotUrl().
     */
    private void onReadFinnish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-finnish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_FINNISH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Dutch text, which follows getDutchTextShotUrl().
     */
    private void onReadDutch(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-dutch");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_DUTCH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Korean text, which follows getKoreanTextShotUrl().
     */
    private void onReadKorean(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-korean");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_KOREAN_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Turkish text, which follows getTurkishTextShotUrl().
     */
    private void onReadTurkish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-turkish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_TURKISH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Swedish text, which follows getSwedishTextShotUrl().
     */
    private void onReadSwedish(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openTextShot(book.getIsbn(), "text-swedish");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.READ_SWEDISH_TEXT);
        }
        dialog.dismiss();
    }

    /**
     * Italian listening uses the "italian-audio" key.
     */
    private void onListenItalian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "italian-audio");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_ITALIAN_LONGER_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Indonesian uses the "indonesian-audio" key and the LISTEN_INDONESIAN_AUDIO paywall type.
     */
    private void onListenIndonesian(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "indonesian-audio");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_INDONESIAN_AUDIO);
        }
        dialog.dismiss();
    }

    /**
     * Telugu uses the "telugu-audio" key and the LISTEN_TELUGU_AUDIO paywall type.
     */
    private void onListenTelugu(boolean isMember, Book book, AlertDialog dialog, View view) {
        if (isMember) {
            ((BookDetailActivity)getContext()).openAudioSummary(book.getIsbn(), "telugu-audio");
        }
        else {
            PurchaseActivity.showPaywall((BookDetailActivity) getContext(), ShotType.LISTEN_TELUGU_AUDIO);
        }
        dialog.dismiss();
    }

}
