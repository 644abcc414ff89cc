/*
 * Runs the audio player screen for one book or for a queue of books. It picks an audio URL from
 * the shot type, binds to PlayerService to play it, and mirrors playback progress into a seek
 * slider, time labels and analytics events. onCreate resolves the book, from ShotStack or the
 * stored audio queue, and calls loadCurrentTrack, which resets per-track flags, rebuilds the
 * layout and then calls loadAudio to bind the service or run a premium check for offline
 * listening. The playerCallback listener receives service events: it enables the controls, records
 * progress milestones and advances the queue when a track ends. DownloadTracker callbacks keep the
 * download buttons and the stored download flags in step, and download start and removal requests
 * pass through toggleDownload's permission check. Leaving the screen goes through
 * saveProgressAndExit and onPlaybackFinished, which may show a rating, share or ad step before
 * finishing.
 */
package com.evlevo.android.ui;

import logging.Logger;

import app.audiolist.BookAdapter;

import app.ui.RateAppDialogFragment;
import app.ui.InterstitialDialogFragment;
import app.ui.ShareDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.account.AccountManager;
import app.account.CrashReporter;
import app.account.ImageLoaderHelper;
import app.account.LinkOpener;
import app.account.NetworkUtils;
import app.account.PermissionChecker;
import app.account.PlayerDataSources;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;
import app.account.ConsentManager;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

import app.onboarding.AudioSummaryTooltip;
import app.onboarding.TooltipDispatcher;

import app.player.DownloadTracker;
import app.player.PlaybackListener;

import app.shot.ShotDownloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.Slider;
import com.evlevo.android.R;
import com.evlevo.android.EvleVoApp;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.LastBook;
import com.evlevo.android.objectmodel.StringCleaner;
import com.evlevo.android.service.AudioDownloadService;
import com.evlevo.android.service.PlayerService;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;

/**
 * Implements three callback interfaces: the application's EventListener feeds onEvent with
 * download progress, DownloadTracker.Listener feeds onDownloadsChanged, and OnDismissListener
 * makes a dismissed dialog finish the screen.
 */
public class AudioSummaryActivity extends BaseActivity implements EvleVoApp.EventListener, DownloadTracker.Listener, DialogInterface.OnDismissListener {
    private static final String logTag = "";

    private ImageView coverImage;

    /**
     * Parsed from audioUrl in onPlaybackReady or set through the static setter, and used as the
     * key for each DownloadTracker lookup, so a lookup made before playback is ready uses whatever
     * value the field already held.
     */
    private Uri audioUri;
    /**
     * The stream URL chosen for the current shotType in loadCurrentTrack; it is also sent as the
     * SOURCE analytics parameter.
     */
    private String audioUrl;

    /**
     * Non-null only while the service is bound; the control handlers check it, so taps before
     * onServiceConnected have no effect.
     */
    private PlayerService playerService;
    /**
     * Created lazily by startTimerUpdates and reused for the once-a-second sleep timer tick.
     */
    private Handler handler;

    /**
     * Loaded per shot type from PrefsStore in loadCurrentTrack and passed to the service as an
     * intent extra when binding.
     */
    private float playbackSpeed;
    /**
     * Remaining sleep time in milliseconds, where -1 means no timer; tickSleepCountdown shows it,
     * decrements it and pauses playback when it reaches exactly 0.
     */
    private int sleepTimerMillis = -1;
    /**
     * Index of the checked item in the sleep timer dialog; 6 is the last of its seven choices,
     * which onSleepTimerSelected maps to its default branch of -1, meaning no timer.
     */
    private int sleepTimerChoice = 6;
    /**
     * When true, onDownloadsChanged reloads the audio once the download entry disappears; it is
     * cleared there and in loadCurrentTrack.
     */
    private boolean resumeAfterDownload = false;
    /**
     * Per-track guards that let the one-minute, finished and last-book steps in onProgressChanged
     * run at most once per track; loadCurrentTrack resets all three.
     */
    private boolean sentOneMinuteEvent = false;
    private boolean sentFinishedEvent = false;
    private boolean savedLastBook = false;
    /**
     * True from loadCurrentTrack until onPlaybackReady or onPlaybackError; while it holds,
     * initLayout leaves the controls disabled and the delayed hint may appear.
     */
    private boolean isLoading = true;
    /**
     * The wanted play state: saved in onSaveInstanceState, applied when the service connects and
     * kept current by onPlayingChanged.
     */
    private boolean playing = true;
    /**
     * Set in onCreate from shotType; when true, the book, the shot type and the queue navigation
     * come from bookQueue and queueIndex.
     */
    private boolean fromQueue;
    /**
     * Keeps onTrackFinished from handling the same track twice.
     */
    private boolean completionHandled = false;

    // -9223372036854775807L marks a time that is not known yet
    private long playbackPositionMs = -9223372036854775807L;
    /**
     * Both are written by the player callbacks and read by saveProgressAndExit and
     * onPlaybackFinished.
     */
    private long durationMs = -9223372036854775807L;
    /**
     * The repeating tick, which reposts itself every second while the activity is alive.
     */
    private Runnable timerRunnable;
    private Slider seekSlider;
    private TextView currentTimeText;
    private TextView durationText;
    private MaterialButton playPauseButton;
    private Button nextButton;
    private Button previousButton;
    private Button playlistButton;
    private MaterialButton queueToggleButton;
    private Button rewindButton;
    private Button forwardButton;


    private CircularProgressIndicator loadingIndicator;
    private TextView downloadText;
    private Button downloadButton;
    private Button removeDownloadButton;
    private Button speedButton;
    private AdView adView;

    private InterstitialAd interstitialAd;
    private InterstitialDialogFragment pendingFragment;
    /**
     * Set when the sleep timer menu item is tapped; tickSleepCountdown writes the countdown into
     * this item, so it has to be set before the timer starts.
     */
    private MenuItem sleepTimerMenuItem;

    /**
     * The book being played; it must be non-null before initLayout runs, because the layout reads
     * its cover, its playlist flag and its download flags.
     */
    private Book book;
    /**
     * Loaded only in queue mode; queueIndex points into it and is moved by the next and previous
     * buttons, by the end of a track and by removal.
     */
    private List<Book> bookQueue;
    private int queueIndex;
    /**
     * Selects the audio URL, the download flag, the stored speed and the analytics event names; in
     * queue mode it can change with each track.
     */
    private String shotType;
    /**
     * Taken from PlayerDataSources in onCreate; it stays null when onCreate returns early, which
     * is why onDestroy and detachListenersAndRelease check it.
     */
    private DownloadTracker downloadController;

    /**
     * Shared by the speed slider and the speed button text so that both show the same format.
     */
    private final LabelFormatter labelFormatter = f -> {
        return formatSpeed(f);
    };
    /**
     * Receives the result of a runtime permission request; a grant leads to checkDownloadAndPlay.
     */
    private final ActivityResultLauncher<String> permissionLauncher;

    public AudioSummaryActivity() {
        super();
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is registered in the constructor rather than when it is first needed.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    onPermissionResult(isGranted);
                });
    }

    private void onPermissionResult(Boolean isGranted) {
        // A denial is ignored, and the download is simply not started.
        if (isGranted) {
            checkDownloadAndPlay();
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Clearing the reference turns the control handlers into no-ops once the service is gone.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only a PlayerService local binder is accepted; any other binder leaves playerService
            // null.
            if (binder instanceof PlayerService.LocalBinder) {
                playerService = ((PlayerService.LocalBinder) binder).getService();
                // The listener is attached before play is called, so onPlaybackReady and the
                // progress callbacks reach this screen from the start.
                playerService.addListener(playerCallback);
                Bitmap bitmap = null;
                // The cover is handed over as a bitmap, or as null while no image has been set.
                if (coverImage.getDrawable() != null) {
                    bitmap = ((BitmapDrawable) coverImage.getDrawable())
                            .getBitmap();
                }
                playerService.setCoverBitmap(bitmap);
                // Applies the saved or default play state; after a restore with playing false, the
                // service is bound but playback does not start.
                if (playing) {
                    playerService.play();
                }
            }
        }
    };

    private void startPlayerServiceBinding() {
        // BIND_AUTO_CREATE creates the service if it is not running; the two extras carry shotType
        // and playbackSpeed to it.
        Intent intent = new Intent(this, PlayerService.class);
        intent.putExtra(decryptString("").intern(), shotType);
        intent.putExtra(decryptString("").intern(), playbackSpeed);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        // initButtons must run before initTextViews, because initTextViews styles downloadText,
        // and initButtons is where that view is looked up.
        initButtons();
        initSlider();
        initTextViews();
    }

    private void initSlider() {
        loadingIndicator = findViewById(R.id.downloadRing);
        seekSlider = findViewById(R.id.seekSlider);
        // Stays disabled until onPlaybackReady; its values are in seconds, matching what
        // onProgressChanged sets.
        seekSlider.setEnabled(false);
        seekSlider.addOnChangeListener((s, value, fromUser) -> onSeek(s, value, fromUser));
        seekSlider.setLabelFormatter(value -> formatSliderLabel(value));
    }

    private void onSeek(Slider s, float value, boolean fromUser) {
        // Programmatic updates from onProgressChanged also fire this listener; without this check,
        // each progress update would seek back to the position it had just reported.
        if (!fromUser) {
            return;
        }
        if (playerService != null) {
            // Slider seconds become milliseconds, so 90.5 becomes 90500 ms.
            playerService.seekTo((long) (value * 1000.0F));
        }
    }

    private static String formatSliderLabel(float value) {
        // The label converts seconds to whole milliseconds before formatting, so 75.9 becomes
        // 75900.
        return SupportUtils.formatDuration((int) (value * 1000.0F));
    }

    private void initTextViews() {
        currentTimeText = findViewById(R.id.currentTimeText);
        durationText = findViewById(R.id.durationText);
        downloadText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void initButtons() {
        playPauseButton = findViewById(R.id.playPauseButton);
        playPauseButton.setOnClickListener(v -> onPlayPauseClicked(v));
        // Reflects a restored paused state; otherwise the layout's default icon stays until
        // onPlaybackReady sets the pause icon.
        if (!playing) {
            playPauseButton.setIconResource(R.drawable.ic_play);
        }
        // The playback and download buttons all start disabled, and onPlaybackReady enables them,
        // some of them only under conditions.
        playPauseButton.setEnabled(false);

        nextButton = findViewById(R.id.nextButton);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(v -> onNextClicked(v));

        previousButton = findViewById(R.id.previousButton);
        previousButton.setEnabled(false);
        previousButton.setOnClickListener(v -> onPreviousClicked(v));

        playlistButton = findViewById(R.id.playlistButton);
        playlistButton.setEnabled(false);
        playlistButton.setOnClickListener(v -> showPlaylist(v));

        queueToggleButton = findViewById(R.id.queueToggleButton);
        queueToggleButton.setEnabled(false);
        updatePlaylistIcon();
        queueToggleButton.setOnClickListener(v -> onQueueToggleClicked(v));

        rewindButton = findViewById(R.id.rewindButton);
        rewindButton.setOnClickListener(v -> onRewindClicked(v));
        rewindButton.setEnabled(false);
        forwardButton = findViewById(R.id.forwardButton);
        forwardButton.setOnClickListener(v -> onForwardClicked(v));
        forwardButton.setEnabled(false);

        // downloadText shows the download percentage, and tapping it opens the cancel-download
        // dialog.
        downloadText = findViewById(R.id.downloadText);
        downloadText.setOnClickListener(v -> onTitleTextClicked(v));
        downloadButton = findViewById(R.id.downloadButton);
        downloadButton.setEnabled(false);
        downloadButton.setOnClickListener(v -> onDownloadClicked(v));
        removeDownloadButton = findViewById(R.id.removeDownloadButton);
        removeDownloadButton.setEnabled(false);
        removeDownloadButton.setOnClickListener(v -> onRemoveDownloadClicked(v));
        // Exactly one of the two download buttons is visible, chosen by the stored downloaded flag
        // for the current shot type.
        if (isAudioDownloaded()) {
            removeDownloadButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            removeDownloadButton.setVisibility(View.INVISIBLE);
        }
        speedButton = findViewById(R.id.speedButton);
        speedButton.setEnabled(false);
        speedButton.setText(labelFormatter.getFormattedValue(playbackSpeed));
        speedButton.setOnClickListener(v -> onSpeedButtonClicked(v));

    }

    private void updatePlaylistIcon() {
        // Reads the book's playlist flag, so it has to be called again after queue membership
        // changes.
        int iconId = book.isInAudioPlaylist()
                ? R.drawable.ic_queue_add_remove
                : R.drawable.ic_queues_add;
        queueToggleButton.setIconResource(iconId);
    }

    private boolean isAudioDownloaded() {
        // Each branch pairs one shot type with the matching downloaded flag on the book and
        // returns true when both hold; if no branch holds, the result is false. Because the
        // constants are the receivers of equalsIgnoreCase, a null shotType makes every test false.
        if (decryptString("").intern().equalsIgnoreCase(shotType) && book.isAudioShotDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType) && book.isPremiumAudioSummaryDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isAudioBookDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isHindiLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isSpanishLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isArabicLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isFrenchLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isPortugueseLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isChineseLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isRussianLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isBengaliLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isUrduLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isPersianLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isTurkishLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isGermanLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isTamilLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isJapaneseLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isKoreanLongerAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isItalianLongAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isThaiLongAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isMachineAudiobookDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isFullAudiobookDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isTeluguAudioDownloaded()) {
            return true;
        } else if (decryptString("").intern().equalsIgnoreCase(shotType)
                && book.isIndonesianAudioDownloaded()) {
            return true;
        }
        return false;
    }

    private void onPlayPauseClicked(View v) {
        // The service does the toggling; the icon changes later, through onPlayingChanged.
        if (playerService != null) {
            playerService.togglePlayback();
        }
    }

    private void onNextClicked(View v) {
        // The index moves first, and a track is loaded only if the new index still lies inside the
        // queue; onPlaybackReady enables this button only when another item follows.
        queueIndex++;
        if (queueIndex < bookQueue.size()) {
            loadCurrentTrack();
        }
    }

    private void onPreviousClicked(View v) {
        // Mirrors onNextClicked: the index moves down, and a track is loaded only while the index
        // is still zero or above.
        queueIndex--;
        if (queueIndex >= 0) {
            loadCurrentTrack();
        }
    }

    private void showPlaylist(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The list is inflated without a parent because it becomes a dialog body; the adapter
        // receives the queue, the current index and an option listener built around this activity.
        View contentView = inflater.inflate(
                R.layout.entries_list_popup, null);
        RecyclerView view = (RecyclerView) contentView.findViewById(
                R.id.listsRecyclerView);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(
                new BookAdapter(this, bookQueue, queueIndex, new AudioSummaryActivity$OptionSelectedListener(this)));
        new MaterialAlertDialogBuilder(this).setTitle(
                decryptString("").intern()).setView(contentView).create().show();
    }

    private void onQueueToggleClicked(View v) {
        togglePlaylistMembership();
    }

    private void onRewindClicked(View v) {

        if (playerService != null) {
            playerService.rewind();
        }
    }

    private void onForwardClicked(View v) {

        if (playerService != null) {
            playerService.fastForward();
        }
    }

    private void onTitleTextClicked(View v) {
        // Shows the cancel-download dialog; passing false keeps the screen open after cancelling.
        updateSleepTimerRequest(false);
    }

    private void onDownloadClicked(View v) {
        // Starting a download is gated by a premium check, and the helper callback built around
        // this activity handles the outcome.
        AccountManager.getInstance(this)
                .checkPremiumAccess(new AudioSummaryActivity$DownloadCallback(this), false);
    }

    private void onSpeedButtonClicked(View v) {
        MaterialAlertDialogBuilder alertDialogBuilder =
                new MaterialAlertDialogBuilder(
                        this);

        // The slider is built around the current speed, so the dialog opens at that speed.
        alertDialogBuilder.setTitle(decryptString("").intern())
                .setView(createSpeedSlider(playbackSpeed)).show();
    }

    private void showSleepTimerChoices() {
        // Seven entries; onSleepTimerSelected maps positions 0 to 5 to fixed minute counts and any
        // other position to no timer.
        final String[] timerDurations =
                new String[] {decryptString("").intern(), decryptString("").intern(), decryptString("").intern(), decryptString("").intern(), decryptString("").intern(), decryptString("").intern(), decryptString("").intern()};
        new MaterialAlertDialogBuilder(this)
                .setTitle(
                        decryptString("").intern()).setSingleChoiceItems(timerDurations, sleepTimerChoice,
                                (di, pos) -> onSleepTimerSelected(di, pos))
                .show();
    }

    private void onSleepTimerSelected(DialogInterface di, int pos) {
        // Stored first, so the dialog opens on the same choice the next time.
        sleepTimerChoice = pos;
        switch (pos) {
            case 0:
                // For example, position 2 gives 15 * 60 * 1000 = 900000 ms.
                sleepTimerMillis = 5 * 60 * 1000;
                break;
            case 1:
                sleepTimerMillis = 10 * 60 * 1000;
                break;
            case 2:
                sleepTimerMillis = 15 * 60 * 1000;
                break;
            case 3:
                sleepTimerMillis = 30 * 60 * 1000;
                break;
            case 4:
                sleepTimerMillis = 45 * 60 * 1000;
                break;
            case 5:
                sleepTimerMillis = 60 * 60 * 1000;
                break;
            default:
                // Switching the timer off still restarts the ticking, which resets the menu item
                // to the alarm icon.
                sleepTimerMillis = -1;
                break;
        }
        di.dismiss();
        // Runs after dismiss, so the first tick updates the menu item at once; restarting also
        // cancels any countdown already running.
        startTimerUpdates();
        Map<AnalyticsParam, Object> map = new HashMap<>();
        // Logged in seconds: 900000 becomes 900, and the off value of -1 becomes 0 through integer
        // division.
        map.put(AnalyticsParam.VALUE, sleepTimerMillis / 1000);
        Analytics.getInstance().logEvent(this,
                AnalyticsEvent.SET_SLEEP_TIMER, map);
    }

    private void onRemoveDownloadClicked(View v) {
        Map<AnalyticsParam, Object> map = new HashMap<>();
        map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
        map.put(AnalyticsParam.SOURCE, audioUrl);
        map.put(AnalyticsParam.EXTEND_SESSION, 1);
        Analytics.getInstance().logEvent(this,
                AnalyticsEvent.TAPPED_TO_REMOVE_DOWNLOAD_AUDIO,
                map);
        // Removal goes through the same permission path as starting a download.
        toggleDownload();
    }

    public View createSpeedSlider(float defaultSpeed) {
        // Inflated fresh for each dialog; the change listener is added after setValue, so setting
        // the start value does not call setPlaybackSpeed.
        View dialogContent = getLayoutInflater().inflate(
                R.layout.dialog_speed,
                null);
        Slider slider = (Slider) dialogContent.findViewById(R.id.speedSeekBar);
        slider.setValue(defaultSpeed);
        slider.setLabelFormatter(labelFormatter);
        slider.addOnChangeListener((s, value, fromUser) -> onSpeedSliderChanged(s, value, fromUser));

        return dialogContent;
    }

    private static String formatSpeed(float value) {
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
        return String.format(Locale.ENGLISH, decryptString("").intern(), value);
    }

    public void setPlaybackSpeed(float newSpeed) {
        // A change made before the service is bound is dropped: nothing is stored, the button text
        // stays the same and the service is not told.
        if (playerService != null) {
            // Stored per shot type, so loadCurrentTrack restores this speed the next time the same
            // type plays.
            PrefsStore.getInstance(this).setPlaybackRate(shotType, newSpeed);
            playbackSpeed = newSpeed;
            speedButton.setText(labelFormatter.getFormattedValue(newSpeed));
            playerService.setPlaybackSpeed(newSpeed);
        }
    }

    private void onSpeedSliderChanged(Slider s, float value, boolean fromUser) {
        // User and programmatic changes are applied alike; the only programmatic set happens
        // before this listener is attached.
        float speed = value;
        setPlaybackSpeed(speed);
    }

    @Override
    protected void loadOfferings() {
        // Reloads this screen's audio whenever the base activity asks for offerings to be loaded.
        loadAudio();
    }

    private void loadAudio() {
        // Streaming needs a network but a downloaded file does not, so only the case of no
        // download and no connection stops here.
        if (!isAudioDownloaded() && !NetworkUtils.isOnline(this)) {
            showMessage(R.string.offline);
            return;
        }
        if (isAudioDownloaded()) {
            // Listening to a downloaded file offline is gated by a premium check handled by the
            // helper callback, while streaming binds the service directly.
            AccountManager.getInstance(this)
                    .checkPremiumAccess(new AudioSummaryActivity$OfflineListenCallback(this), true);
        } else {
            startPlayerServiceBinding();
        }
    }

    /**
     * Shows the download progress in place of the download buttons.
     */
    @Override
    public void onEvent(Download status) {
        float progressNum = status.getPercentDownloaded();
        // Progress of zero or below shows the indeterminate ring; above zero, the percentage is
        // shown truncated, so 42.7 becomes 42.
        if (progressNum <= 0) {
            loadingIndicator.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.GONE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setText(String.format(Locale.ENGLISH, decryptString("").intern(), (int) progressNum));
        }
        // Both buttons are hidden whenever progress is reported, so only the ring or the text
        // shows.
        downloadButton.setVisibility(View.INVISIBLE);
        removeDownloadButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Updates the download buttons and the stored download state of the book.
     * A download state of 3 means finished, 4 means failed.
     */
    @Override
    public void onDownloadsChanged() {
        // A null entry means the tracker holds no download for this URI, for instance after a
        // removal.
        Download status = downloadController.getDownload(audioUri);
        if (status == null) {
            downloadButton.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            removeDownloadButton.setVisibility(View.INVISIBLE);

            // Clears the flag for this shot type; when the book has no downloaded shots left, the
            // remote record and the account's downloaded entry are cleared as well.
            BookRepository.getInstance(this).setAudioDownloaded(book, false, shotType);
            if (book.getDownloadedShotCount() == 0) {
                BookRepository.getInstance(this).clearRemoteDownload(book.getIsbn());
                AccountManager.getInstance(this).writeDownloadedBook(
                        book.getIsbn(), book.getTitle(), false);
            }
            // A one-shot request: the audio is reloaded once, and the flag is cleared so that
            // later changes do not reload again.
            if (resumeAfterDownload) {
                resumeAfterDownload = false;
                loadAudio();
            }
        } else if (status.state == 3) {
            downloadButton.setVisibility(View.INVISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            removeDownloadButton.setVisibility(View.VISIBLE);
            // A completed download marks the shot downloaded locally and on the account, then logs
            // the download.
            BookRepository.getInstance(this).setAudioDownloaded(book, true, shotType);
            AccountManager.getInstance(this).writeDownloadedBook(
                    book.getIsbn(), book.getTitle(), true);
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            map.put(AnalyticsParam.SOURCE, audioUrl);
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            Analytics.getInstance().logEvent(this,
                    AnalyticsEvent.DOWNLOADED_AUDIO,
                    map);

        } else if (status.state == 4) {
            // A failed download brings the download button back and shows the no-space message.
            downloadButton.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            removeDownloadButton.setVisibility(View.INVISIBLE);
            showSnackbar(findViewById(R.id.mainLayout), R.string.noSpaceLeft);

        }
    }

    private boolean onToolbarMenuItemClicked(MenuItem item) {
        // Each handled item returns true; an unknown id returns false so that the toolbar treats
        // it as unhandled.
        switch (item.getItemId()) {
            case R.id.report:
                Intent intent = SupportUtils.createReportIntent(this, SupportUtils.getReportTitle(
                        shotType, book.getTitle()));
                // Checks that some app can handle the report intent before starting it, because
                // startActivity throws when no activity matches.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showSnackbar(findViewById(R.id.mainLayout),
                            R.string.unable_to_open_email);
                }
                return true;
            case R.id.help:
                Map<AnalyticsParam, Object> map = new HashMap<>();
                map.put(AnalyticsParam.CONTENT_TYPE, decryptString("").intern());
                map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                map.put(AnalyticsParam.SHOT_TYPE, shotType);
                Analytics.getInstance().recordEvent(this, decryptString("").intern(), map);
                Bitmap bitmap = null;
                // The cover bitmap, or null when there is no drawable, is put on ShotStack before
                // the book share dialog is added.
                if (coverImage.getDrawable() != null) {
                    bitmap = ((BitmapDrawable) coverImage.getDrawable())
                            .getBitmap();
                }
                ShotStack.getInstance().setTopBitmap(bitmap);
                ShareDialogFragment fragment =
                        ShareDialogFragment.newBookInstance(false);
                getSupportFragmentManager().beginTransaction()
                        .add(fragment, decryptString("").intern())
                        .commit();
                return true;
            case R.id.affiliate:
                Map<AnalyticsParam, Object> map1 = new HashMap<>();
                map1.put(AnalyticsParam.BOOK_TITLE, book.getTitle());
                Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_AUDIOBOOK_AFFILIATE_LINK, map1);
                // Opens the book's alternative affiliate URLs after logging the tap with the book
                // title.
                LinkOpener.open(this,
                        book.getAltAffiliateUrls());
                return true;
            case R.id.view_book:
                AccountManager.getInstance(this)
                        .checkPremiumAccess(new AudioSummaryActivity$ReadListenCallback(this), false);
                return true;
            case R.id.sleep_timer:
                // Kept so that the countdown can later be written into this item.
                sleepTimerMenuItem = item;
                AccountManager.getInstance(this)
                        .checkPremiumAccess(new AudioSummaryActivity$SleepTimerCallback(this), false);
                return true;
        }
        return false;
    }

    private void saveProgressAndExit() {
        // A leave event is logged only when the finished event has not been sent and a duration is
        // known; played time is in minutes, so 150000 ms gives 2.5.
        if (!sentFinishedEvent && durationMs != -9223372036854775807L) {
            float playedDuration = (playbackPositionMs / 1000.0f / 60.0f);
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            map.put(AnalyticsParam.SOURCE, audioUrl);
            map.put(AnalyticsParam.PLAYED_DURATION, playedDuration);
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            String eventName;
            if (shotType.equalsIgnoreCase(
                    decryptString("").intern())) {
                eventName = AnalyticsEvent.LEFT_AUDIO.toString();
            } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
                eventName = AnalyticsEvent.LEFT_PREMIUM_AUDIO.toString();
            } else if (shotType.equalsIgnoreCase(
                    decryptString("").intern())) {
                eventName = AnalyticsEvent.LEFT_AUDIOBOOK_LONGER.toString();
            } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
                eventName = AnalyticsEvent.LEFT_MACHINE_AUDIOBOOK.toString();
            } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
                eventName = AnalyticsEvent.LEFT_FULL_AUDIOBOOK.toString();
            } else {
                // Shot types without a fixed event fill a format template with the cleaned shot
                // type and lowercase the result.
                String stub = AnalyticsEvent.LEFT_lang_LONGER_AUDIO.toString();
                String lang = StringCleaner.clean(shotType);
                eventName = String.format(stub, lang).toLowerCase();
            }
            Analytics.getInstance().recordEvent(this, eventName, map);
        }
        Download status = downloadController.getDownload(audioUri);
        // With no download, a finished one or a failed one, the screen closes through
        // onPlaybackFinished; a download still running first asks whether to cancel it and exit.
        if (status == null || status.state == 3
                || status.state == 4) {
            onPlaybackFinished();
        } else {
            updateSleepTimerRequest(true);
        }
    }

    private void onNavigationClicked(View v) {
        // The toolbar navigation, the back button and the home item all lead to
        // saveProgressAndExit.
        saveProgressAndExit();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so back never finishes the activity directly;
        // saveProgressAndExit decides what follows.
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        saveProgressAndExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onCreate(savedInstanceState);
        // shotType and the ISBN come from intent extras; a blank shotType closes the screen before
        // anything else is set up.
        shotType = getIntent().getStringExtra(decryptString("").intern());
        // Queue mode is chosen when shotType equals one fixed value; loadCurrentTrack then
        // replaces shotType with a value chosen per book.
        fromQueue = decryptString("").intern().equalsIgnoreCase(shotType);
        String isbn = getIntent().getStringExtra(decryptString("").intern());
        if (StringUtils.isBlank(shotType)) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // Restores the play state saved by onSaveInstanceState, defaulting to true when none
            // was saved.
            playing = savedInstanceState.getBoolean(decryptString("").intern(), true);
        }
        if (fromQueue) {
            bookQueue = BookRepository.getInstance(this).getAudioQueue();
            queueIndex = 0;
            // The loop does not break, so the last queue entry with a matching ISBN wins; with no
            // match, playback starts at index 0.
            for (int i = 0; i < bookQueue.size(); i++) {
                if (bookQueue.get(i).getIsbn().equalsIgnoreCase(isbn)) {
                    queueIndex = i;
                }
            }
        } else {
            // Outside queue mode the book is the top of ShotStack, and without one the screen
            // closes.
            book = ShotStack.getInstance().getTopBook();
            if (book == null) {
                finish();
                return;
            }
        }
        // The tracker is fetched only after this first load, so code reached synchronously from
        // this call sees downloadController as null.
        loadCurrentTrack();
        downloadController = PlayerDataSources.getDownloadTracker(this);
        try {
            // DownloadService.start can throw IllegalStateException when the app may not start a
            // background service; starting it in the foreground is the fallback.
            DownloadService.start(this, AudioDownloadService.class);
        } catch (IllegalStateException e) {
            DownloadService.startForeground(this, AudioDownloadService.class);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((EvleVoApp) getApplication()).setListener(this);
        downloadController.addListener(this);
    }

    @Override
    protected void onResume() {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the play state is saved; the position and the queue index are not.
        outState.putBoolean(decryptString("").intern(), playing);
    }

    @Override
    protected void onPause() {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow exits the same way as back.
        if (item.getItemId() == android.R.id.home) {
            CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
            saveProgressAndExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        String message = decryptString("").intern();
        CrashReporter.logMessage(Log.DEBUG, logTag, message);
        Logger.log(message);
        if (downloadController != null) {
            // A download still in progress when the screen is destroyed is passed to
            // toggleDownload, while finished and failed downloads are kept.
            Download download = downloadController.getDownload(audioUri);
            if (download != null && download.state != 3
                    && download.state != 4) {
                toggleDownload();
            }
        }
        // The app and tracker listeners are detached before the service is unbound.
        detachListenersAndRelease();
        if (playerService != null) {
            // Unbinds only while bound, because unbinding a connection that is not registered
            // throws IllegalArgumentException.
            unbindService(serviceConnection);
            playerService = null;
        }
        super.onDestroy();
    }

    /**
     * Called from both onPlaybackFinished and onDestroy; the null check covers an onCreate that
     * returned early.
     */
    void detachListenersAndRelease() {
        ((EvleVoApp) getApplication()).setListener(null);
        if (downloadController != null) {
            downloadController.removeListener(this);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only a share dialog added under this one tag finishes the screen when it is dismissed;
        // share dialogs with other tags do not.
        if (fragment instanceof ShareDialogFragment
                && decryptString("").intern().equals(
                fragment.getTag())) {
            ((ShareDialogFragment) fragment).setDismissListener(() -> {
                finish();
            });
        }
    }

    private void showNextOrExit() {
        // Order of precedence: a pending dialog fragment comes first, then a loaded interstitial
        // whose dismissal finishes the screen, and otherwise the screen finishes at once.
        if (pendingFragment != null) {
            // A pending fragment that is already added or visible is left alone, so nothing else
            // happens on that path.
            if (!pendingFragment.isVisible()
                    && !pendingFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(pendingFragment, decryptString("").intern())
                        .commit();
            }
        } else if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is rebuilt for the new configuration, which looks up all view fields again
        // and reapplies the loading and play state; the tooltip is dismissed before that.
        AudioSummaryTooltip.dismiss();
        this.initLayout();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPaywallResult(int itemCode, int resultCode) {
        // An offline-listening result reloads the audio whatever its outcome; a purchase also
        // removes the ads.
        if (itemCode == ShotType.AUDIO_LISTEN_OFFLINE.getCode()) {

            loadAudio();
            // Each purchase branch hides the banner and drops the interstitial and the pending
            // fragment, so no ad step follows a purchase.
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
            }
        } else if (itemCode == ShotType.AUDIO_DOWNLOAD.getCode()) {
            String failureMsg = decryptString("").intern();
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                Map<AnalyticsParam, Object> map = new HashMap<>();
                map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                map.put(AnalyticsParam.SOURCE, audioUrl);
                map.put(AnalyticsParam.EXTEND_SESSION, 1);
                Analytics.getInstance().logEvent(this,
                        AnalyticsEvent.TAPPED_TO_DOWNLOAD_AUDIO, map);
                toggleDownload();

                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
            } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.mainLayout), failureMsg);
            }
        } else if (itemCode == ShotType.AUDIO_DONT_SHOW_GIFT.getCode()) {
            String failureMsg = decryptString("").intern();
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                // A purchase stores the share opt-out before the ads are removed.
                suppressShareReminder();
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
            } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.mainLayout), failureMsg);
            }
            // Whatever the outcome, the screen moves on to the next step or closes.
            showNextOrExit();
        } else if (itemCode == ShotType.REMOVE_ADS.getCode()) {
            String failureMsg = decryptString("").intern();
            // The pending dialog is dismissed before the result is handled, and a purchase then
            // drops only the interstitial.
            if (pendingFragment != null) {
                pendingFragment.dismiss();
            }
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
            } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.mainLayout), failureMsg);
            }
        } else if (itemCode == ShotType.AUDIO_SLEEP_TIMER.getCode()) {
            String failureMsg = decryptString("").intern();
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                // A purchase opens the timer choices directly.
                showSleepTimerChoices();
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
            } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.mainLayout), failureMsg);
            }
        } else if (itemCode == ShotType.AUDIO_READ_LISTEN.getCode()) {
            String failureMsg = decryptString("").intern();
            if (resultCode == PurchaseActivity.RESULT_PURCHASED) {
                // A purchase opens the book for reading.
                ShotDownloader.openEpubShot(this, book);

                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
            } else if (resultCode == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.mainLayout), failureMsg);
            }
        }
    }

    private void startTimerUpdates() {
        // The first tick runs at once, and later ticks come from the runnable every 1000 ms.
        tickSleepCountdown();
        // The handler and the runnable are built once; on later calls the queued tick is removed,
        // so two chains never run side by side and the countdown never drops two seconds per
        // second.
        if (handler == null || timerRunnable == null) {
            handler = new Handler();
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // ticks once a second while the activity is around
                        if (!isDestroyed() && !isFinishing()) {
                            tickSleepCountdown();
                            handler.postDelayed(timerRunnable, 1000);
                        }
                    } catch (Exception e) {
                    }
                }
            };
        } else {
            handler.removeCallbacks(timerRunnable);
        }
        handler.postDelayed(timerRunnable, 1000);
    }

    private void tickSleepCountdown() {
        // Reaching exactly 0 pauses playback and switches the timer off. Example: 5 minutes starts
        // at 300000; each tick shows the value and then subtracts 1000, and the tick about 300
        // seconds later sees 0 and pauses.
        if (sleepTimerMillis == 0) {
            if (playerService != null) {
                playerService.pause();
            }
            sleepTimerMillis = -1;
        }
        if (sleepTimerMillis != -1) {
            // A running timer replaces the alarm icon with the remaining time, shown as the item
            // title.
            sleepTimerMenuItem.setIcon(null);
            sleepTimerMenuItem.setTitle(SupportUtils.formatDuration(sleepTimerMillis));
            sleepTimerMillis -= 1000;
        } else {
            // With no timer, the item shows the alarm icon and an empty title; this branch also
            // runs every second after a timer ends.
            sleepTimerMenuItem.setIcon(R.drawable.ic_alarm);
            sleepTimerMenuItem.setTitle("");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // The screen finishes, and the pending fragment is dropped so that showNextOrExit cannot
        // add it again.
        finish();
        pendingFragment = null;
    }

    private void showHint() {
        // Called 9 seconds after each track load, and shows the hint only if playback is still not
        // ready.
        if (isLoading) {
            findViewById(R.id.tvTapToWait).setVisibility(View.VISIBLE );
        }
    }

    private void loadCurrentTrack() {
        // In queue mode, the previous binding is closed and its ShotStack entry popped before the
        // next book is pushed, so the top of ShotStack is the current book; on the first load
        // nothing is bound and nothing is popped.
        if (fromQueue) {
            if (playerService != null) {
                playerService.removeListener(playerCallback);
                unbindService(serviceConnection);
                playerService = null;
                ShotStack.getInstance().pop();
            }
            book = bookQueue.get(queueIndex);
            ShotStack.getInstance().push(book);
            // A subscriber gets one shot type when the book has a premium audio URL, and everyone
            // else gets the other.
            if (AccountManager.getInstance(this)
                    .hasSubscriptionStatus() && !StringUtils
                    .isBlank(book.getPremiumAudioSummaryUrl())) {
                shotType = decryptString("").intern();
            } else {
                shotType = decryptString("").intern();
            }
        }
        // Per-track state is reset before the URL and the layout change, so milestones and
        // completion are counted afresh for each track.
        resumeAfterDownload = false;
        sentOneMinuteEvent = false;
        sentFinishedEvent = false;
        savedLastBook = false;

        isLoading = true;
        playing = true;
        completionHandled = false;
        // Read after shotType is settled for this track, because the rate is stored per type.
        playbackSpeed = PrefsStore.getInstance(this).getPlaybackRate(shotType);

        // Picks the URL getter that matches shotType; if none matches, audioUrl keeps its previous
        // value.
        if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getAudioSummaryUrl();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getPremiumAudioSummaryUrl();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getAudiobookOrLongVersionUrl();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getHindiLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getSpanishLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getArabicLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getFrenchLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getPortugueseLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getChineseLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getRussianLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getBengaliLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getUrduLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getPersianLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getTurkishLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getGermanLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getTamilLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getJapaneseLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getKoreanLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getItalianLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getThaiLongAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getMachineAudiobook();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getFullAudiobook();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getTeluguAudio();
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            audioUrl = book.getIndonesianAudio();
        }

        decryptString("").intern();
        // Crash reports are tagged with a fixed value and with the ISBN, title and shot type of
        // the current track.
        CrashReporter.setCustomKey2(decryptString("").intern(), decryptString("").intern());
        decryptString("").intern();
        CrashReporter.setCustomKey2(decryptString("").intern(), book.getIsbn());
        decryptString("").intern();
        CrashReporter.setCustomKey2(decryptString("").intern(), book.getTitle());
        decryptString("").intern();
        CrashReporter.setCustomKey2(decryptString("").intern(), shotType);
        // The layout is rebuilt for each track, which disables the controls again until the next
        // onPlaybackReady.
        initLayout();
        // Each load posts its own delayed hint, and a later load does not cancel it.
        new Handler().postDelayed(() -> {
            showHint();
        }, 9000);

        // Comes last, so the service is bound only after the views that its callbacks update
        // exist.
        loadAudio();
    }

    private void initLayout() {

        // Replacing the content view drops all the old views, so each view field is looked up
        // again here.
        setContentView(R.layout.activity_audio_player);
        coverImage = findViewById(R.id.coverImage);
        ProgressBar progressIndicator = findViewById(R.id.progressIndicator);
        ImageLoaderHelper.getInstance(this)
                .displayImageWithProgress(
                        book.getCoverImageUrl(), coverImage, progressIndicator);
        initViews();
        adView = findViewById(R.id.adView);

        // Ads depend on the premium check: non-subscribers see a banner when consent allows it,
        // subscribers and errors get no ads, and each path without a banner tries to show the
        // tooltip.
        AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
            @Override
            public void onUnsubscribed() {
                if (ConsentManager.getInstance(AudioSummaryActivity.this).canRequestAds()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                        }
                    });
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                        adView.loadAd(adRequest);
                    }
                } else {
                    new TooltipDispatcher().tryShow(AudioSummaryActivity.this);
                }

                long viewCount =
                        PrefsStore.getInstance(AudioSummaryActivity.this).getAudioSummaryViewCount();
                // Ads left from a previous layout are dropped before a new interstitial may load.
                interstitialAd = null;
                pendingFragment = null;
                // An interstitial loads only after more than 8 audio summary views and with ad
                // consent; a count of 8 still returns here.
                if (viewCount <= 8 || !ConsentManager.getInstance(AudioSummaryActivity.this).canRequestAds()) {
                    return;
                }
                InterstitialAd.load(AudioSummaryActivity.this,
                        getString(R.string.interstitial_ad_unit_id),
                        new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // showNextOrExit shows the loaded interstitial, and its dismissal
                                // clears the field and finishes the screen.
                                interstitialAd = ad;
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                            }
                        });
            }

            @Override
            public void onSubscribed(String productId) {

                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
                new TooltipDispatcher().tryShow(AudioSummaryActivity.this);
            }

            @Override
            public void onError() {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                interstitialAd = null;
                pendingFragment = null;
                new TooltipDispatcher().tryShow(AudioSummaryActivity.this);

            }
        }, true);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
        View viewBookItem = toolbar.findViewById(R.id.view_book);
        // The view-book item is shown only for two shot types.
        if (decryptString("").intern().equals(shotType)
                || decryptString("").intern().equals(shotType)) {

            viewBookItem.setVisibility(View.VISIBLE);
        } else {
            viewBookItem.setVisibility(View.GONE);
        }
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClicked);

        // After a rebuild the controls are enabled again if playback was already ready, and the
        // play icon is always reapplied.
        if (!isLoading) {
            playerCallback.onPlaybackReady();
        }
        playerCallback.onPlayingChanged(playing);
        // The hint is hidden on each rebuild; showHint may show it again after its delay.
        findViewById(R.id.tvTapToWait).setVisibility(View.GONE );

    }

    private void checkDownloadAndPlay() {
        Download download = downloadController.getDownload(audioUri);
        // A download may start when the file is marked downloaded, when the tracker already has an
        // entry or when the device is online; otherwise an offline dialog offers a retry.
        if (isAudioDownloaded() || download != null || NetworkUtils.isOnline(this)) {
            // The renderers factory goes to the tracker with the title and URI, and the ring
            // replaces the buttons until onEvent reports progress.
            RenderersFactory destination = PlayerDataSources.createRenderersFactory(this);
            downloadButton.setVisibility(View.INVISIBLE);

            loadingIndicator.setVisibility(View.VISIBLE);
            downloadText.setVisibility(View.GONE);
            removeDownloadButton.setVisibility(View.INVISIBLE);
            downloadController.startDownload(book.getTitle(), audioUri, destination);

        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(
                            getString(R.string.confirm))
                    .setMessage(getString(R.string.offline))
                    .setPositiveButton(
                            getString(R.string.retry),
                            (d, which) -> onDownloadConfirmed(d, which))
                    .setNegativeButton(
                            decryptString("").intern(),
                            (d, which) -> onDialogDismiss(d, which))
                    .show();
        }
    }

    private void onDownloadConfirmed(DialogInterface d, int which) {
        // Retry runs the same checks again, so the dialog keeps coming back until the device is
        // online or the user dismisses it.
        checkDownloadAndPlay();
    }

    private static void onDialogDismiss(DialogInterface d, int which) {
        d.dismiss();
    }

    private void onDownloadFromDialog(DialogInterface d, int which) {
        // The premium check's helper callback handles the don't-show-again choice, and the dialog
        // is dismissed at once in any case.
        AccountManager.getInstance(this)
                .checkPremiumAccess(new AudioSummaryActivity$DontShowGiftCallback(this), false);
        d.dismiss();
    }

    private void onExitDialogResult(boolean exitAfter, DialogInterface d, int which) {
        // The cancel button always calls toggleDownload, and exitAfter then decides whether the
        // screen closes.
        toggleDownload();
        if (exitAfter) {
            finish();
        }
    }

    private void updateSleepTimerRequest(boolean exitAfter) {
        // exitAfter picks the message: cancel and leave, or cancel only.
        int messageId = exitAfter ? R.string.cancel_download_and_exit : R.string.cancel_download_message;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this)
                .setTitle(getString(R.string.cancel_download_title)).setMessage(messageId);
        // The positive button has no listener, so it only dismisses the dialog and keeps the
        // download.
        builder.setPositiveButton(decryptString("").intern(), null)
                .setNegativeButton(getString(R.string.cancel_download),
                        (d, which) -> onExitDialogResult(exitAfter, d, which))
                .show();
    }

    private void onShareConfirmed(DialogInterface d, int which) {
        Map<AnalyticsParam, Object> map = new HashMap<>();
        map.put(AnalyticsParam.EXTEND_SESSION, 1);
        Analytics.getInstance().logEvent(this,
                AnalyticsEvent.TAPPED_SHARE_WITH_FRIEND_AUDIO_SUMMARY,
                map);
        ShareDialogFragment fragment =
                ShareDialogFragment.newAppInstance();
        // The app share dialog is added under a tag; if that tag is the one onAttachFragment
        // checks, dismissing the dialog finishes the screen.
        getSupportFragmentManager().beginTransaction()
                .add(fragment, decryptString("").intern())
                .commit();
        d.dismiss();
    }

    private void onShareCancelled(DialogInterface d, int which) {
        d.dismiss();
        // Declining moves on to the pending fragment, the interstitial or finish.
        showNextOrExit();
    }

    /**
     * Stops the share reminder from showing again after audio summaries.
     */
    private void suppressShareReminder() {
        // Stores the opt-out and then logs it.
        PrefsStore.getInstance(this).markGiftDontShowAgain();
        Map<AnalyticsParam, Object> map = new HashMap<>();
        map.put(AnalyticsParam.EXTEND_SESSION, 1);
        Analytics.getInstance().logEvent(this,
                AnalyticsEvent.TAPPED_DONT_SHOW_SHARE_AFTER_AUDIO_SUMMARY,
                map);
    }

    private void toggleDownload() {
        // The helper listener built here receives the outcome of the permission check; this method
        // itself neither starts nor removes a download.
        AudioSummaryActivity$SettingsDialogListener callback = new AudioSummaryActivity$SettingsDialogListener(this);
        String permission = decryptString("").intern();
        PermissionChecker.checkPermission(this, permission, decryptString("").intern(), callback);
    }

    /**
     * Receives the bound service's events; it is attached in onServiceConnected and detached when
     * loadCurrentTrack unbinds in queue mode.
     */
    PlaybackListener playerCallback = new PlaybackListener() {
        @Override
        public void onPlaybackReady() {
            isLoading = false;
            findViewById(R.id.tvTapToWait).setVisibility(View.GONE);
            // audioUri is set here, so tracker lookups for this track only find its entry once
            // playback is ready.
            audioUri = Uri.parse(audioUrl);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The pause icon is set only when playing; otherwise the icon is left to
            // onPlayingChanged.
            if (playing) {
                playPauseButton.setIconResource(R.drawable.ic_pause);
            }
            findViewById(R.id.loadingProgress).setVisibility(View.GONE);
            seekSlider.setEnabled(true);
            forwardButton.setEnabled(true);
            playPauseButton.setEnabled(true);
            rewindButton.setEnabled(true);
            if (fromQueue) {
                // Next needs an item after the current one and previous needs one before it, so
                // index 0 of a 3-item queue enables only next.
                if (queueIndex + 1 < bookQueue.size()) {
                    nextButton.setEnabled(true);
                }
            }
            if (fromQueue) {
                if (queueIndex - 1 >= 0) {
                    previousButton.setEnabled(true);
                }
            }
            if (fromQueue) {
                playlistButton.setEnabled(true);
            }
            // The queue toggle is enabled only for two shot types.
            if (decryptPlaybackString("").intern().equals(shotType)) {
                queueToggleButton.setEnabled(true);
            } else if (decryptPlaybackString("").intern().equals(shotType)) {
                queueToggleButton.setEnabled(true);
            }
            downloadButton.setEnabled(true);
            removeDownloadButton.setEnabled(true);
            speedButton.setEnabled(true);
            currentTimeText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(long currentPositionMs, long durationMs) {
            playbackPositionMs = currentPositionMs;
            AudioSummaryActivity.this.durationMs = durationMs;
            // The slider maximum is the larger of duration and position, so setValue never exceeds
            // valueTo, which Slider does not accept; the same step covers a duration that is not
            // known yet.
            long sliderMax = durationMs;
            if (sliderMax < currentPositionMs) {
                sliderMax = currentPositionMs;
            }
            // Example: 125000 ms of 600000 ms sets valueTo to 600.0 and the value to 125.0.
            seekSlider.setValueTo(sliderMax / 1000F);
            seekSlider.setValue(currentPositionMs / 1000F);
            currentTimeText.setText(SupportUtils.formatDuration((int) currentPositionMs));
            durationText.setText(SupportUtils.formatDuration((int) sliderMax));
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            map.put(AnalyticsParam.SOURCE, audioUrl);
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            String eventName;
            long playedSeconds = currentPositionMs / 1000;
            // Once per track, when the position reaches 60 seconds, a streamed event named after
            // the shot type is recorded.
            if (playedSeconds >= 60 && !sentOneMinuteEvent) {
                sentOneMinuteEvent = true;
                if (decryptPlaybackString("").intern().equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.STREAMED_AUDIO.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.STREAMED_PREMIUM_AUDIO.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.STREAMED_AUDIOBOOK_LONGER.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.STREAMED_MACHINE_AUDIOBOOK.toString();
                } else if (decryptPlaybackString("").intern().equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.STREAMED_FULL_AUDIOBOOK.toString();
                } else {
                    String stub =
                            AnalyticsEvent.STREAMED_lang_LONGER_AUDIO.toString();
                    String lang = StringCleaner.clean(shotType);
                    eventName = String.format(stub, lang).toLowerCase();
                }
                Analytics.getInstance().recordEvent(AudioSummaryActivity.this, eventName, map);
            }
            // Remaining seconds: (600000 - 125000) / 1000 = 475, so the finished event waits until
            // 180 or fewer remain.
            long remaining = (sliderMax - currentPositionMs) / 1000;
            if (remaining <= 180 && !sentFinishedEvent) {
                sentFinishedEvent = true;
                if (decryptPlaybackString("").intern().equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.FINISHED_AUDIO.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.FINISHED_PREMIUM_AUDIO.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.FINISHED_AUDIOBOOK_LONGER.toString();
                } else if (decryptPlaybackString("").intern()
                        .equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.FINISHED_MACHINE_AUDIOBOOK.toString();
                } else if (decryptPlaybackString("").intern().equalsIgnoreCase(shotType)) {
                    eventName = AnalyticsEvent.FINISHED_FULL_AUDIOBOOK.toString();
                } else {
                    String stub =
                            AnalyticsEvent.FINISHED_lang_LONGER_AUDIO.toString();
                    String lang = StringCleaner.clean(shotType);
                    eventName = String.format(stub, lang).toLowerCase();
                }
                Analytics.getInstance().recordEvent(AudioSummaryActivity.this, eventName, map);
            }
            // The first progress update with time left saves the book as last played and as in
            // progress locally, and records it as a resume item for subscribers.
            if (remaining > 0 && !savedLastBook) {
                savedLastBook = true;
                LastBook.saveLastBook(book, shotType);
                BookRepository.getInstance(AudioSummaryActivity.this)
                        .addInProgress(book.getIsbn(), shotType);
                book.setInProgress(true);

                AccountManager.getInstance(AudioSummaryActivity.this)
                        .checkPremiumAccess(new AccountManager.AccessCallback() {
                            @Override
                            public void onUnsubscribed() {

                            }

                            @Override
                            public void onSubscribed(String productId) {
                                AccountManager.getInstance(AudioSummaryActivity.this)
                                        .addResumeItem(book.getIsbn(), book.getTitle(), shotType, true);
                            }

                            @Override
                            public void onError() {

                            }
                        }, true);
            }
        }

        @Override
        public void onPlaybackError() {
            // Loading ends either way, so the delayed hint stays hidden, while the controls stay
            // disabled because onPlaybackReady never ran.
            isLoading = false;
            if (!NetworkUtils.isOnline(AudioSummaryActivity.this)) {
                showMessage(R.string.offline);
            } else {
                String reportTitle =
                        SupportUtils.getReportTitle(shotType, book.getTitle());
                showMessage(R.string.audio_playback_error,
                        reportTitle);
            }
        }

        @Override
        public void onPlayingChanged(boolean isPlaying) {
            // Keeps the screen on only while playing, and the button icon shows the opposite
            // action.
            playing = isPlaying;
            if (!isPlaying) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playPauseButton.setIconResource(R.drawable.ic_play);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playPauseButton.setIconResource(R.drawable.ic_pause);
            }
        }

        @Override
        public void onTrackFinished(long finalPositionMs, long durationMs) {
            // Only the first end-of-track event after each load is handled.
            if (completionHandled) {
                return;
            }
            completionHandled = true;
            playbackPositionMs = finalPositionMs;
            AudioSummaryActivity.this.durationMs = durationMs;
            // The book and the shot type are captured because loadCurrentTrack may replace them,
            // and the completion records below must name the track that finished.
            final Book finishedBook = book;
            final String finishedShotType = shotType;
            // In queue mode the next item loads if there is one; otherwise, and outside a queue,
            // the finish flow runs.
            if (fromQueue) {
                queueIndex++;
                if (queueIndex < bookQueue.size()) {
                    loadCurrentTrack();
                } else {
                    onPlaybackFinished();
                }
            } else {
                onPlaybackFinished();
            }
            BookRepository.getInstance(AudioSummaryActivity.this)
                    .markCompleted(finishedBook.getIsbn());

            AccountManager.getInstance(AudioSummaryActivity.this)
                    .checkPremiumAccess(new AccountManager.AccessCallback() {
                        @Override
                        public void onUnsubscribed() {

                        }

                        @Override
                        public void onSubscribed(String productId) {
                            AccountManager.getInstance(AudioSummaryActivity.this)
                                    .addResumeItem(finishedBook.getIsbn(), finishedBook.getTitle(), finishedShotType, false);
                        }

                        @Override
                        public void onError() {

                        }
                    }, true);
        }
    };

    /**
     * Stops playback and then asks for a rating, offers sharing, or leaves the screen.
     */
    private void onPlaybackFinished() {
        // Reached from the end of a track, from saveProgressAndExit and from queue removal; the
        // listeners are detached and the service is paused and unbound before any closing step.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playPauseButton.setIconResource(R.drawable.ic_play);
        detachListenersAndRelease();
        boolean shareReminderOff = PrefsStore.getInstance(this).isGiftDontShowAgain();
        boolean listenedPastHalf;
        boolean listenedToEnd;
        // The progress tests need a bound service; without one both are false, so neither prompt
        // below shows and the flow goes straight to showNextOrExit.
        if (playerService != null) {
            playerService.pause();
            unbindService(serviceConnection);
            playerService = null;
            // Example: a duration of 600000 and a position of 310000 count as past half, since
            // 300000 < 310000, but not as listened to the end.
            listenedPastHalf = durationMs > 0 && durationMs / 2 < playbackPositionMs;
            listenedToEnd = durationMs > 0 && durationMs <= playbackPositionMs;
        } else {
            listenedPastHalf = false;
            listenedToEnd = false;
        }
        // The rater shows after a full listen when the completed count is a multiple of 7, such as
        // 0, 7 or 14, and the user has not opted out; this path returns without finishing the
        // screen.
        if (listenedToEnd && PrefsStore.getInstance(this).getCompletedListenCount() % 7 == 0
                && !PrefsStore.getInstance(this).isDontShowAgain()) {
            Analytics.getInstance().logEvent(this, AnalyticsEvent.SHOWED_APP_RATER_AFTER_LISTEN);
            RateAppDialogFragment fragment = new RateAppDialogFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(fragment, decryptString("").intern())
                    .commit();
            return;
        }
        // The share prompt needs more than half listened and no opt-out; it cannot be cancelled,
        // so one of its three buttons decides what follows.
        if (!shareReminderOff && listenedPastHalf) {
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            Analytics.getInstance().logEvent(this,
                    AnalyticsEvent.SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_LISTEN, map);
            new MaterialAlertDialogBuilder(this).setTitle(R.string.share_title)
                    .setMessage(listenedToEnd ? R.string.share_after_finish_message : R.string.share_after_listen_message)
                    .setPositiveButton(R.string.share, (d, which) -> onShareConfirmed(d, which))
                    .setNegativeButton(R.string.not_now, (d, which) -> onShareCancelled(d, which))
                    .setNeutralButton(R.string.dont_show_again, (d, which) -> onDownloadFromDialog(d, which))
                    .setCancelable(false)
                    .show();
            return;
        }
        showNextOrExit();
    }

    /**
     * Adds the book to the audio queue or removes it from there.
     */
    private void togglePlaylistMembership() {
        if (book.isInAudioPlaylist()) {
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            Analytics.getInstance()
                    .logEvent(this,
                            AnalyticsEvent.REMOVED_FROM_AUDIO_QUEUE,
                            map);
            // Removal is stored first, and then the icon is refreshed from the book's updated
            // flag.
            BookRepository.getInstance(this).removeFromAudioQueue(book);
            updatePlaylistIcon();
            if (fromQueue) {
                // Removing the current book shifts later items down, so the same index now names
                // the next one. Example: in a 3-item queue, removing index 1 loads the former
                // third item, while removing index 2 leaves the index past the end and finishes.
                bookQueue.remove(book);
                if (queueIndex < bookQueue.size()) {
                    loadCurrentTrack();
                } else {
                    onPlaybackFinished();
                }
            }
        } else {
            Map<AnalyticsParam, Object> map = new HashMap<>();
            map.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            map.put(AnalyticsParam.EXTEND_SESSION, 1);
            Analytics.getInstance().logEvent(this, AnalyticsEvent.ADDED_TO_AUDIO_QUEUE, map);
            // Adding never changes the running queue; only the icon changes and a message is
            // shown.
            BookRepository.getInstance(this).addToAudioQueue(book);
            updatePlaylistIcon();
            showSnackbar(findViewById(R.id.mainLayout),
                    decryptString("").intern());
        }
    }

    /**
     * Decodes the obfuscated string literals of this screen.
     */
    private static String decryptString(String str) {
        // Each char is XORed with a key picked by its index modulo 4, and every fourth char is
        // bit-inverted instead; the cast to char keeps only the low 16 bits, so only those bits of
        // each key take effect.
        char[] data = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) switch(i % 4) {
            case 0:
                sb.append((char)(data[i] ^ 0x45244));
                break;
            case 1:
                sb.append((char)(data[i] ^ 0x587f63e9));
                break;
            case 2:
                sb.append((char)(data[i] ^ 0xb8ca5dc1));
                break;
            default:
                sb.append((char)(~data[i]));
        }
        return sb.toString();
    }

    /**
     * Decodes the obfuscated string literals of the playback callback.
     */
    private static String decryptPlaybackString(String str) {
        // Uses the same scheme as decryptString with a different set of keys, so a string meant
        // for one of them does not decode with the other.
        char[] data = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) switch(i % 4) {
            case 0:
                sb.append((char)(data[i] ^ 0x2e66f));
                break;
            case 1:
                sb.append((char)(data[i] ^ 0x56d73ee5));
                break;
            case 2:
                sb.append((char)(data[i] ^ 0xee5e66c8));
                break;
            default:
                sb.append((char)(~data[i]));
        }
        return sb.toString();
    }

    // Reached by the AudioSummaryActivity$ helper classes.
    static void saveDontShowGift(AudioSummaryActivity a) { a.suppressShareReminder(); }
    static Book getBook(AudioSummaryActivity a) { return a.book; }
    static String getAudioUrl(AudioSummaryActivity a) { return a.audioUrl; }
    static void toggleDownloadFor(AudioSummaryActivity a) { a.toggleDownload(); }
    static void startPlayerService(AudioSummaryActivity a) { a.startPlayerServiceBinding(); }
    /**
     * Sets the URI that the tracker lookups use; onPlaybackReady later overwrites it from
     * audioUrl.
     */
    static void setAudioUri(AudioSummaryActivity a, Uri uri) { a.audioUri = uri; }
    static Uri getAudioUri(AudioSummaryActivity a) { return a.audioUri; }
    static DownloadTracker getDownloadTracker(AudioSummaryActivity a) { return a.downloadController; }
    /**
     * Read by onDownloadsChanged when the download entry disappears.
     */
    static void setResumeAfterDownload(AudioSummaryActivity a, boolean resume) { a.resumeAfterDownload = resume; }
    static void finishOrShowAd(AudioSummaryActivity a) { a.showNextOrExit(); }
    /**
     * Only moves the index, with no range check; loadTrack has to follow for the new item to play.
     */
    static void setQueueIndex(AudioSummaryActivity a, int index) { a.queueIndex = index; }
    static void loadTrack(AudioSummaryActivity a) { a.loadCurrentTrack(); }
    static void onPermissionGranted(AudioSummaryActivity a) { a.checkDownloadAndPlay(); }
    /**
     * Exposes the launcher so that a permission request can be started from outside; a grant leads
     * to checkDownloadAndPlay.
     */
    static ActivityResultLauncher<String> getPermissionLauncher(AudioSummaryActivity a) { return a.permissionLauncher; }
    static void showSleepTimerDialog(AudioSummaryActivity a) { a.showSleepTimerChoices(); }
}
