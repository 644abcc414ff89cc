/*
 * Plays one book's video summary in an embedded YouTube player, with custom controls shown in
 * popup windows, and records how far the viewer got. onCreate takes the book from ShotStack and
 * the shot type from the launching intent, then derives the video id, the skip window and the
 * resume position. It initialises the player, builds the three popups and lays them out for the
 * current orientation. PlayerControls listens to player callbacks and keeps playback inside the
 * skip-to-end window; reaching the end, pressing back or tapping the toolbar's navigation icon
 * opens the post-video dialog chain, which ends in an interstitial ad or finish(). onPause sends
 * progress analytics and then saves the resume point, and the package-level static accessors
 * expose the private state and steps to other code in the package.
 */
package com.evlevo.android.ui;

import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.ui.InterstitialDialogFragment;
import app.ui.RateAppDialogFragment;
import app.ui.ShareDialogFragment;
import app.account.AccountManager;
import app.account.ConsentManager;
import app.account.CrashReporter;
import app.account.ImageLoaderHelper;
import app.account.PrefsStore;
import app.account.ShotStack;
import app.account.ShotType;
import app.account.StringUtils;
import app.account.SupportUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.LastBook;
import com.evlevo.android.objectmodel.StringCleaner;

import java.util.HashMap;
import java.util.Map;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import timber.log.Timber;

public class VideoSummaryActivity extends BaseActivity implements DialogInterface.OnDismissListener {
    /**
     * Tag passed with every CrashReporter debug message sent from the lifecycle methods below.
     */
    private static final String logTag = "";
    private YouTubePlayerView playerView;
    /**
     * Assigned through setControls and read by getEndTime, trackPlaybackProgress,
     * savePlaybackPosition and showPostVideoDialog, which use it for the tracker's current time
     * and duration. It stays null until setControls runs.
     */
    private PlayerControls controls;
    private PopupWindow fullscreenPopup;
    private PopupWindow toolbarPopup;
    private PopupWindow sliderPopup;
    /**
     * Assigned through setPlayer. savePlaybackPosition sets it back to null, so
     * trackPlaybackProgress, savePlaybackPosition and showPostVideoDialog skip all player work
     * afterwards. The null check is how those methods tell a live session from a finished one.
     */
    private YouTubePlayer player;
    private Book book;
    private String shotType;
    private String videoUrl;
    private String subtitleUrl = "";
    /**
     * Start position in milliseconds, computed in onCreate as the stored resume point minus 5000,
     * but never earlier than the skip time. Example with a 30000 ms skip time: a stored point of
     * 65000 gives 60000, a stored point of 20000 gives 30000, and a stored point of 0 gives the
     * skip time. trackPlaybackProgress subtracts this value to get the seconds played in this
     * session.
     */
    private int resumePosition;
    /**
     * Starts true because no popup is on screen until setControlsHidden(false) succeeds.
     * showSliderPopup reads it to decide whether to re-stack the controls popup.
     */
    private boolean controlsHidden = true;
    /**
     * False only when the first onCreate branch finds a book from the app's own channel and
     * autoplay disabled in preferences. When false, the player keeps its built-in controls,
     * setControlsHidden does nothing, and the toolbar popup is managed by applyOrientationLayout.
     */
    boolean controlsEnabled = true;
    /**
     * Records whether the caption slider was last requested open. onConfigurationChanged uses it
     * to re-show the slider after rotation.
     */
    private boolean sliderShown = false;
    private SubtitlePresenter helper;
    /**
     * showInterstitialOrFinish shows this ad only when no dialogFragment is pending. It is cleared
     * on subscription, on a premium-check error, after a paywall purchase and when the ad is
     * dismissed.
     */
    private InterstitialAd interstitialAd;
    private InterstitialDialogFragment dialogFragment;

    /**
     * Returns the book's ISBN followed by a suffix produced by decryptString. The flag selects
     * which of the two concatenations is evaluated.
     */
    public static String buildIsbnKey(Book book, boolean isYouTubeVideo) {
        return isYouTubeVideo ? book.getIsbn() + decryptString("").intern() : book.getIsbn() + decryptString("").intern();
    }

    // Custom player controls driven by the YouTube player listener callbacks.
    class PlayerControls extends AbstractYouTubePlayerListener {
        /**
         * Registered as a player listener in the constructor. It supplies the current second and
         * the video duration that getCurrentMillis, getDurationMillis and seekBy read.
         */
        private final YouTubePlayerTracker timeTracker;
        private final YouTubePlayer player;
        private TextView currentTimeView;
        private TextView durationView;
        private MaterialButton playPauseButton;
        private MaterialButton forwardButton;
        private MaterialButton rewindButton;
        private Slider slider;
        /**
         * Mirrors the intended play state and starts true. onPlayPauseClick flips it, and
         * onCurrentSecond only triggers the end-of-video dialog while it is true, which stops the
         * dialog from being raised again on every tick once playback has been paused.
         */
        private boolean playing = true;
        private final BaseActivity host;

        /**
         * The tracker is added to the player before the views are bound, so time values start
         * accumulating as soon as callbacks arrive.
         */
        PlayerControls(BaseActivity host, View root, YouTubePlayer player) {
            this.host = host;
            this.player = player;
            timeTracker = new YouTubePlayerTracker();
            player.addListener(timeTracker);
            bindViews(root);
        }

        /**
         * Looks up every control inside root and wires its handler. Each id must exist in root's
         * layout, because a missing view makes the following setOnClickListener or
         * addOnChangeListener call throw NullPointerException. The slider's label formatter shows
         * its value, in seconds, as a formatted duration.
         */
        private void bindViews(View root) {
            currentTimeView = root.findViewById(R.id.youtube_player_controls_view_elapsed_time_text_view);
            durationView = root.findViewById(R.id.youtube_player_controls_time_left);
            playPauseButton = root.findViewById(R.id.youtube_player_controls_play_pause_button);
            playPauseButton.setOnClickListener(this::onPlayPauseClick);
            forwardButton = root.findViewById(R.id.youtube_player_controls_forward_button);
            forwardButton.setOnClickListener(this::onForwardClick);
            rewindButton = root.findViewById(R.id.youtube_player_controls_rewind_button);
            rewindButton.setOnClickListener(this::onRewindClick);
            MaterialButton captionButton = root.findViewById(R.id.youtube_player_controls_closed_caption_button);
            captionButton.setOnClickListener(this::onCaptionClick);
            slider = root.findViewById(R.id.youtube_player_controls_seek_bar);
            slider.addOnChangeListener(this::onSliderChanged);
            slider.setLabelFormatter(PlayerControls::formatSeconds);
            MaterialButton orientationButton = root.findViewById(R.id.youtube_player_controls_fullscreen_button);
            orientationButton.setOnClickListener(view -> toggleOrientation(orientationButton, view));
        }

        /**
         * Converts slider seconds to milliseconds for SupportUtils.formatDuration; 12.5 becomes
         * 12500. The cast truncates toward zero, so 12.9996 becomes 12999.
         */
        private static String formatSeconds(float seconds) {
            return SupportUtils.formatDuration((int) (seconds * 1000.0F));
        }

        /**
         * Requests the opposite of the current configuration orientation and swaps the button icon
         * to match. After this call the requested orientation stays locked. Orientations other
         * than portrait or landscape fall through the switch and change nothing.
         */
        private void toggleOrientation(MaterialButton orientationButton, View view) {
            final int rotation = VideoSummaryActivity.this.getResources().getConfiguration().orientation;
            switch (rotation) {
                case Configuration.ORIENTATION_PORTRAIT -> {
                    VideoSummaryActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    orientationButton.setIconResource(R.drawable.ic_fullscreen_exit_24dp);
                }
                case Configuration.ORIENTATION_LANDSCAPE -> {
                    VideoSummaryActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationButton.setIconResource(R.drawable.ic_fullscreen_24dp);
                }
            }
        }

        /**
         * Moves playback by deltaSeconds from the tracker's current second. Only the lower bound
         * is clamped. Example: at 4.2 s a rewind of -10 gives -5800 ms, which is clamped to 0; a
         * forward of +10 gives 14200 ms, sent as 14.2 s. A seek that lands before the skip time is
         * pulled forward again by onCurrentSecond.
         */
        private void seekBy(int deltaSeconds) {
            if (player != null) {
                int nextMillis = (int) ((timeTracker.getCurrentSecond() + deltaSeconds) * 1000);
                if (nextMillis < 0) {
                    nextMillis = 0;
                }
                player.seekTo(nextMillis / 1000f);
            }
        }

        // Play or pause, updating the icon and the keep-screen-on flag.
        private void setPlaying(boolean playing) {
            // The flag is stored even when player is null, so the next play/pause tap still
            // toggles from the requested state. Keep-screen-on is added only while playing,
            // letting the display sleep while paused.
            this.playing = playing;
            if (player != null) {
                try {
                    if (!playing) {
                        player.pause();
                        playPauseButton.setIconResource(R.drawable.ic_play_white_24dp);
                        host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        player.play();
                        playPauseButton.setIconResource(R.drawable.ic_pause);
                        host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } catch (IllegalStateException ex) {
                    Object[] params = new Object[]{};
                    Timber.e(ex, decryptString("").intern(), params);
                }
            }
        }

        /**
         * Builds a string character by character, choosing the transform by index modulo 4.
         * Indexes 0 to 2 XOR the character with a fixed constant, and the char cast keeps only the
         * low 16 bits of the result; index 3 takes the bitwise complement. An empty input returns
         * an empty string.
         */
        private static String decryptString(String encryptedString) {
            StringBuilder decryptedString = new StringBuilder();
            for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                switch (i % 4) {
                    case 0 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x2c47c));
                    case 1 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x56c9a724));
                    case 2 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0xdf10c284));
                    default -> decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                }
            }
            return decryptedString.toString();
        }

        /**
         * This and the following static call* methods forward to the private handlers one-to-one.
         * They let code outside PlayerControls drive the same paths as the on-screen buttons
         * without duplicating their logic.
         */
        public static void callOnSliderChanged(PlayerControls controls, Slider slider, float value, boolean fromUser) {
            controls.onSliderChanged(slider, value, fromUser);
        }

        public static void callOnRewindClick(PlayerControls controls, View view) {
            controls.onRewindClick(view);
        }

        public static void callOnPlayPauseClick(PlayerControls controls, View view) {
            controls.onPlayPauseClick(view);
        }

        public static void callToggleOrientation(PlayerControls controls, MaterialButton orientationButton, View view) {
            controls.toggleOrientation(orientationButton, view);
        }

        public static void callOnForwardClick(PlayerControls controls, View view) {
            controls.onForwardClick(view);
        }

        public static String callFormatSeconds(float seconds) {
            return formatSeconds(seconds);
        }

        public static void callOnCaptionClick(PlayerControls controls, View view) {
            controls.onCaptionClick(view);
        }

        /**
         * Package-private entry used by showPostVideoDialog to pause playback before it measures
         * how much of the video was watched.
         */
        static void callSetPlaying(PlayerControls controls, boolean playing) {
            controls.setPlaying(playing);
        }

        /**
         * Toggles relative to the stored flag rather than the player's state. onStateChange keeps
         * the flag false after a pause that starts on the player side, so one tap resumes.
         */
        private void onPlayPauseClick(View view) {
            setPlaying(!playing);
        }

        /**
         * Skips forward ten seconds.
         */
        private void onForwardClick(View view) {
            seekBy(10);
        }

        /**
         * Skips back ten seconds, stopping at zero.
         */
        private void onRewindClick(View view) {
            seekBy(-10);
        }

        /**
         * Asks AccountManager for premium access, and CaptionAccessCallback handles the answer. A
         * purchase made through the paywall comes back in onPaywallResult, which toggles the
         * caption slider popup.
         */
        private void onCaptionClick(View view) {
            AccountManager.getInstance(host).checkPremiumAccess(new CaptionAccessCallback(this), false);
        }

        // Slider callback: map slider offset (seconds) to absolute player time.
        private void onSliderChanged(Slider slider, float value, boolean fromUser) {
            // Value changes made by code, such as the setValue calls in onCurrentSecond, are
            // ignored. Without this check, every progress tick would seek the player back to its
            // own position.
            if (!fromUser) return;
            if (player != null) {
                try {
                    // The slider measures seconds after the skip time, so the skip time is added
                    // back. Example: skip time 30000 ms and slider value 12.5 seek to 30 + 12.5 =
                    // 42.5 s.
                    player.seekTo(readSkipTime(VideoSummaryActivity.this) / 1000f + value);
                } catch (IllegalStateException ex) {
                    Object[] params = new Object[]{value};
                    Timber.e(ex, decryptString("").intern(), params);
                }
            }
        }

        /**
         * Runs on each progress tick from the player. It enforces the start of the window, raises
         * the end-of-video dialog, and rescales the slider and time labels to the skip-to-end
         * window.
         */
        @Override
        public void onCurrentSecond(YouTubePlayer youTubePlayer, float seconds) {
            int millis = (int) (seconds * 1000);
            // Ticks under half a second return before any skip seek or label update.
            if (millis < 500) {
                return;
            }
            int skipMillis = readSkipTime(VideoSummaryActivity.this);
            int endMillis = readEndTime(VideoSummaryActivity.this);
            // Example with skip 30000 and end 600000: a tick at 10 s seeks to 30 s. A tick at 600
            // s while playing opens the post-video dialog, which pauses playback, so later ticks
            // do not open it again.
            if (millis < skipMillis) {
                youTubePlayer.seekTo(skipMillis / 1000f);
            } else if (playing && endMillis > 0 && millis >= endMillis) {
                triggerPostVideoDialog(VideoSummaryActivity.this);
            }
            // Both values are relative to the skip time. At 45 s with skip 30000 and end 600000,
            // relative is 15000 and range is 570000, so the slider becomes 15 out of 570.
            int relativeMillis = millis - skipMillis;
            int rangeMillis = endMillis - skipMillis;
            if (rangeMillis != 0) {
                // When the range is shorter than the position, for example past the end time or
                // before the duration is known with a positive skip time, the maximum is raised to
                // the current position so the value never exceeds it. A zero range leaves the
                // slider untouched but still updates the labels.
                if (rangeMillis < relativeMillis) {
                    rangeMillis = relativeMillis;
                }
                slider.setValueTo(rangeMillis / 1000f);
                slider.setValue(relativeMillis / 1000f);
            }
            currentTimeView.setText(SupportUtils.formatDuration(relativeMillis));
            durationView.setText(SupportUtils.formatDuration(rangeMillis));
        }

        @Override
        public void onReady(YouTubePlayer youTubePlayer) {
            // Enables seeking and the transport buttons once the player reports ready. Before this
            // they keep whatever enabled state the layout gives them.
            slider.setEnabled(true);
            rewindButton.setEnabled(true);
            playPauseButton.setEnabled(true);
            forwardButton.setEnabled(true);
        }

        // Reflect a player-side pause in the controls.
        @Override
        public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
            super.onStateChange(youTubePlayer, state);
            if (state == PlayerConstants.PlayerState.PAUSED) {
                // Routing a player-side pause through setPlaying clears the playing flag and
                // keep-screen-on, and sets the play icon, so the on-screen state matches.
                setPlaying(false);
            }
        }

        /**
         * Converts tracker seconds to whole milliseconds; 12.3456 s gives 12345.
         */
        public int getCurrentMillis() {
            return (int) (timeTracker.getCurrentSecond() * 1000f);
        }

        /**
         * Returns 0 until the tracker has a duration, which trackPlaybackProgress and
         * showPostVideoDialog treat as meaning the player is not ready.
         */
        public int getDurationMillis() {
            return (int) (timeTracker.getVideoDuration() * 1000f);
        }

        // Reached by CaptionAccessCallback, the caption button's premium check.
        VideoSummaryActivity activity() {
            return VideoSummaryActivity.this;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A ShareDialogFragment attached with the tag compared here gets finish as its dismiss
        // listener, so closing that share dialog also closes this screen.
        if (fragment instanceof ShareDialogFragment) {
            if (decryptString("").intern().equals(fragment.getTag())) {
                ((ShareDialogFragment) fragment).setDismissListener(this::finish);
            }
        }
    }

    @Override
    protected void onResume() {
        // Logs the lifecycle step before delegating to BaseActivity.
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onResume();
        // The popups are shown 100 ms later rather than right away. setControlsHidden only shows
        // them once the anchor view has a window token, and a show attempted before that leaves
        // the controls hidden.
        new Handler().postDelayed(this::showControlsNow, 100);
    }

    @Override
    protected void onPause() {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onPause();
        // Order matters. savePlaybackPosition sets player to null, and trackPlaybackProgress
        // returns early on a null player, so calling them the other way round would send no
        // analytics.
        trackPlaybackProgress();
        savePlaybackPosition();
    }

    /**
     * Sends start or stream analytics and finish or leave analytics for this session, then updates
     * in-progress and resume bookkeeping. Example: resume 60000, current 245000 and end 600000
     * give 185 s played and 355 s remaining, so STREAMED and LEFT events are sent with
     * PLAYED_DURATION 185 and the book stays in progress. It does nothing without a live player or
     * before both duration and position are positive.
     */
    private void trackPlaybackProgress() {
        final long playedTime, remainingTime;
        final Map<AnalyticsParam, Object> params;
        try {
            if (player == null || controls.getDurationMillis() <= 0 || controls.getCurrentMillis() <= 0) {
                return;
            }
            // Integer division truncates to whole seconds before the value is widened to long.
            playedTime = (controls.getCurrentMillis() - resumePosition) / 1000;
            remainingTime = (getEndTime() - controls.getCurrentMillis()) / 1000;
            params = new HashMap<>();
            params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            params.put(AnalyticsParam.SOURCE, videoUrl);
        } catch (IllegalStateException ex) {
            Object[] dummyParams = new Object[]{};
            Timber.e(ex, decryptString("").intern(), dummyParams);
            return;
        }
        // Both type strings are produced once and reused by the four event-name choices below. A
        // shot type matching neither selects the language template, formatted with the cleaned
        // shot type and lowercased.
        final String longVideoShotType = decryptString("").intern(), videoShotType = decryptString("").intern();
        try {
            // A session under 60 seconds counts as started, and a longer one as streamed.
            if (playedTime < 60) {
                String eventName = shotType.equalsIgnoreCase(videoShotType) ? AnalyticsEvent.STARTED_VIDEO.toString() : shotType.equalsIgnoreCase(longVideoShotType) ? AnalyticsEvent.STARTED_LONG_VIDEO.toString() : String.format(AnalyticsEvent.STARTED_lang_VIDEO.toString(), StringCleaner.clean(shotType)).toLowerCase();
                Analytics.getInstance().recordEvent(this, eventName, params);
            } else {
                String eventName = shotType.equalsIgnoreCase(videoShotType) ? AnalyticsEvent.STREAMED_VIDEO.toString() : shotType.equalsIgnoreCase(longVideoShotType) ? AnalyticsEvent.STREAMED_LONG_VIDEO.toString() : String.format(AnalyticsEvent.STREAMED_lang_VIDEO.toString(), StringCleaner.clean(shotType)).toLowerCase();
                Analytics.getInstance().recordEvent(this, eventName, params);
            }
            // Ending within the last 60 seconds of the window counts as finished, and only the
            // left-early events carry PLAYED_DURATION.
            if (remainingTime <= 60) {
                String eventName = shotType.equalsIgnoreCase(videoShotType) ? AnalyticsEvent.FINISHED_VIDEO.toString() : shotType.equalsIgnoreCase(longVideoShotType) ? AnalyticsEvent.FINISHED_LONG_VIDEO.toString() : String.format(AnalyticsEvent.FINISHED_lang_VIDEO.toString(), StringCleaner.clean(shotType)).toLowerCase();
                Analytics.getInstance().recordEvent(this, eventName, params);
            } else {
                params.put(AnalyticsParam.PLAYED_DURATION, playedTime);
                String eventName = shotType.equalsIgnoreCase(videoShotType) ? AnalyticsEvent.LEFT_VIDEO.toString() : shotType.equalsIgnoreCase(longVideoShotType) ? AnalyticsEvent.LEFT_LONG_VIDEO.toString() : String.format(AnalyticsEvent.LEFT_lang_VIDEO.toString(), StringCleaner.clean(shotType)).toLowerCase();
                Analytics.getInstance().recordEvent(this, eventName, params);
            }
            // Any positive remaining time keeps the book in progress, including a finished session
            // with up to 60 seconds left. Only reaching or passing the end removes the resume
            // entry.
            if (remainingTime > 0) {
                LastBook.saveLastBook(book, shotType);
                BookRepository.getInstance(this).addInProgress(book.getIsbn(), shotType);
                AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                    // Same position-based character transform as the activity's decryptString,
                    // with this callback's own constants.
                    private static String decryptString(String encryptedString) {
                        StringBuilder decryptedString = new StringBuilder();
                        for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                            switch (i % 4) {
                                case 0 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x5abf9));
                                case 1 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x5a254f0f));
                                case 2 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x58d9f4c));
                                default ->
                                        decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                            }
                        }
                        return decryptedString.toString();
                    }

                    @Override
                    public void onUnsubscribed() {
                    }

                    @Override
                    public void onSubscribed(String type) {
                        AccountManager.getInstance(VideoSummaryActivity.this)
                                .addResumeItem(getBook(VideoSummaryActivity.this).getIsbn(), getBook(VideoSummaryActivity.this).getTitle(),
                                        getShotType(VideoSummaryActivity.this), true);
                    }

                    @Override
                    public void onError() {
                    }
                }, true);
            } else {
                // At or past the end time the stored resume data is removed, and a subscriber's
                // resume item is re-added below with the false flag.
                BookRepository.getInstance(this).removeResume(book.getIsbn());
                AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
                    // Same position-based character transform as the activity's decryptString,
                    // with this callback's own constants.
                    private static String decryptString(String encryptedString) {
                        StringBuilder decryptedString = new StringBuilder();
                        for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                            switch (i % 4) {
                                case 0 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x4f592));
                                case 1 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x59e090d9));
                                case 2 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0xaea7fd48));
                                default ->
                                        decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                            }
                        }
                        return decryptedString.toString();
                    }

                    @Override
                    public void onUnsubscribed() {
                    }

                    @Override
                    public void onSubscribed(String type) {
                        AccountManager.getInstance(VideoSummaryActivity.this)
                                .addResumeItem(getBook(VideoSummaryActivity.this).getIsbn(), getBook(VideoSummaryActivity.this).getTitle(),
                                        getShotType(VideoSummaryActivity.this), false);
                    }

                    @Override
                    public void onError() {
                    }
                }, true);
            }
        } catch (IllegalStateException ex) {
            // Any IllegalStateException thrown while sending events or updating storage is logged,
            // and the remaining steps are skipped.
            Object[] dummyParams = new Object[]{};
            Timber.e(ex, decryptString("").intern(), dummyParams);
        }
    }

    /**
     * Returns the start of the playable window in milliseconds. The shot type selects one book
     * field; the first two branches parse plain seconds, and the language branches parse the start
     * time that SupportUtils.parseStartTime extracts from the video link. Example: "45" gives
     * 45000, "-3" is clamped to 0, and a null or non-numeric value throws NumberFormatException,
     * which gives 0. An unmatched type also gives 0.
     */
    private int getSkipTime() {
        int skipTimeMillis;
        if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                // Math.max clamps negative metadata to zero.
                skipTimeMillis = Math.max(Integer.parseInt(book.getSkipVideoTo()) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(book.getSkipLongVideoTo()) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                // Each language branch reads the start time from its own video link instead of a
                // separate field.
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getHindiVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getSpanishVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getPortugueseVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getFrenchVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getArabicVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getChineseVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getRussianVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getBengaliVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getUrduVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getPersianVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getTeluguVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getIndonesianVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getJapaneseVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getGermanVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getTurkishVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getTamilVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getKoreanVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getThaiVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                skipTimeMillis = Math.max(Integer.parseInt(SupportUtils.parseStartTime(book.getItalianVideo())) * 1000, 0);
            } catch (NumberFormatException ignore) {
                skipTimeMillis = 0;
            }
        } else {
            // Any other shot type plays from the start.
            skipTimeMillis = 0;
        }
        return skipTimeMillis;
    }

    /**
     * Returns the end of the playable window in milliseconds: the smaller of the book's end
     * metadata and the player's duration. Example: "300" with a duration of 420000 gives 300000,
     * and with a duration of 250000 gives 250000. Unparsable metadata, and every type other than
     * the first two, give the duration. Before the duration is known this returns 0 or less, which
     * onCurrentSecond treats as having no end.
     */
    private int getEndTime() {
        final int endTime;
        endTime = controls.getDurationMillis();
        if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                return Math.min(Integer.parseInt(book.getEndVideoAt()) * 1000, endTime);
            } catch (NumberFormatException ignore) {
                return endTime;
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            try {
                return Math.min(Integer.parseInt(book.getEndLongVideoAt()) * 1000, endTime);
            } catch (NumberFormatException ignore) {
                return endTime;
            }
        } else {
            return endTime;
        }
    }

    /**
     * Stores the current position as the resume point, or the skip time once the position is at or
     * past the end, so a finished video restarts at its window start. Example: skip 30000, end
     * 600000 and position 600500 store 30000. It then drops the player reference, which makes
     * later calls no-ops.
     */
    private void savePlaybackPosition() {
        if (player == null) {
            return;
        }
        try {
            int skipTime = getSkipTime(), curTime;
            if (controls.getCurrentMillis() < getEndTime()) {
                curTime = controls.getCurrentMillis();
            } else {
                curTime = skipTime;
            }
            BookRepository.getInstance(this).saveResumePoint(book, curTime, shotType);
            // Cleared only after a successful save. An exception leaves player set, so a later
            // call can try again.
            player = null;
        } catch (IllegalStateException ex) {
            Object[] params = new Object[]{};
            Timber.e(ex, decryptString("").intern(), params);
        }
    }

    /**
     * Chooses the exit path. A pending dialog fragment takes priority and is added only if it is
     * neither visible nor already added, which prevents a double add. Otherwise a loaded
     * interstitial is shown, and its dismiss callback finishes the activity. With neither, the
     * activity finishes immediately.
     */
    private void showInterstitialOrFinish() {
        if ((dialogFragment != null)) {
            if (!dialogFragment.isVisible() && !dialogFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(dialogFragment, decryptString("").intern()).commitAllowingStateLoss();
            }
        } else if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            Object[] params = new Object[]{};
            Timber.d(decryptString("").intern(), params);
            finish();
        }
    }

    /**
     * Decides what follows playback. A rate-app prompt appears when the whole window was watched
     * and the watch count is a multiple of 7; otherwise a share/rate/later alert appears when more
     * than half was watched and the user has not opted out; otherwise the flow goes to the ad or
     * finish. Playback is paused first.
     */
    private void showPostVideoDialog() {
        boolean dontAskAgainGift = PrefsStore.getInstance(this).isGiftDontShowAgain(), offerGift = false;
        boolean watchedEntireVideo = false;
        try {
            if (player != null && controls.getDurationMillis() != 0) {
                PlayerControls.callSetPlaying(controls, false);
                // Show gift only if you watched at least half the video
                offerGift = ((getEndTime() - getSkipTime()) / 2) < controls.getCurrentMillis() - getSkipTime();
                watchedEntireVideo = getEndTime() <= controls.getCurrentMillis();
            }
        } catch (IllegalStateException ex) {
            // If the measurement throws, watchedEntireVideo is reset to false, which rules out the
            // rate prompt, and offerGift keeps any value it was already given.
            Timber.e(ex, decryptString("").intern());
            watchedEntireVideo = false;
        }

        // Count values 0, 7, 14 and so on pass the modulo test. This method reads the count but
        // does not change it.
        if (watchedEntireVideo && PrefsStore.getInstance(this).getVideoWatchCount() % 7 == 0 && !PrefsStore.getInstance(this).isDontShowAgain()) {
            Analytics.getInstance().logEvent(this, AnalyticsEvent.SHOWED_APP_RATER_AFTER_WATCH);
            RateAppDialogFragment rateAppDialogFragment = new RateAppDialogFragment();
            getSupportFragmentManager().beginTransaction().add(rateAppDialogFragment, decryptString("").intern()).commitAllowingStateLoss();
        } else if (!dontAskAgainGift && offerGift) {
            Analytics.getInstance().logEvent(this, AnalyticsEvent.SHOWED_SHARE_WITH_FRIEND_ALERT_AFTER_WATCH);
            // The alert cannot be cancelled, so one of its three buttons must be pressed. The
            // message depends on whether the whole video was watched.
            new MaterialAlertDialogBuilder(this).setCancelable(false).setTitle(R.string.share_with_friend_title).setMessage(watchedEntireVideo ?
                    R.string.last_video_summary_dialog_msg : R.string.still_watching).setPositiveButton(R.string.share_with_friend, this::onShareWithFriendClick)
                    .setNeutralButton(R.string.rate_and_review, this::onRateAppClick)
                    .setNegativeButton(R.string.later, this::onLaterClick).create().show();
        } else {
            showInterstitialOrFinish();
        }
    }

    /**
     * Builds a string character by character, choosing the transform by index modulo 4. Indexes 0
     * to 2 XOR the character with a constant, truncated to 16 bits by the char cast; index 3 takes
     * the bitwise complement. Empty input gives an empty string.
     */
    private static String decryptString(String encryptedString) {
        StringBuilder decryptedString = new StringBuilder();
        for (int i = 0; i < encryptedString.toCharArray().length; i++) {
            switch (i % 4) {
                case 0 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x34c01));
                case 1 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x581e15b8));
                case 2 -> decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x1dcc476b));
                default -> decryptedString.append((char) (~encryptedString.toCharArray()[i]));
            }
        }
        return decryptedString.toString();
    }

    /**
     * Adds the app-level share dialog and closes the alert. This method does not finish the
     * activity; onAttachFragment attaches finish as the dismiss listener when the fragment's tag
     * matches the one it checks.
     */
    private void onShareWithFriendClick(DialogInterface dialog, int which) {
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_SHARE_WITH_FRIEND_VIDEO_SUMMARY);
        getSupportFragmentManager().beginTransaction().add(ShareDialogFragment.newAppInstance(), decryptString("").intern()).commitAllowingStateLoss();
        dialog.dismiss();
    }

    private void onRateAppClick(DialogInterface dialog, int which) {
        // The premium check's outcome is handled by RateAppAccessCallback. The alert is dismissed
        // whatever the outcome.
        AccountManager.getInstance(this).checkPremiumAccess(new RateAppAccessCallback(this), false);
        dialog.dismiss();
    }

    private void onLaterClick(DialogInterface dialog, int which) {
        // The alert is dismissed before moving on to the ad or finish.
        dialog.dismiss();
        showInterstitialOrFinish();
    }

    /**
     * Persists the opt-out that showPostVideoDialog reads through isGiftDontShowAgain, and logs
     * it. onPaywallResult calls this after a gift purchase.
     */
    private void dontShowShareAgain() {
        PrefsStore.getInstance(this).markGiftDontShowAgain();
        Analytics.getInstance().logEvent(this, AnalyticsEvent.TAPPED_DONT_SHOW_SHARE_AFTER_VIDEO_SUMMARY);
    }

    /**
     * Shows or hides the control popups and the system bars together. It does nothing when the
     * player's own controls are in use. Showing requires an attached anchor and a live activity;
     * if either is missing, controlsHidden stays unchanged and nothing appears. Hiding also
     * switches to immersive mode.
     */
    private void setControlsHidden(boolean hidden) {
        if (!controlsEnabled) {
            return;
        }
        if (!hidden) {
            View anchor = findViewById(R.id.video_summary_activity_relative_layout);
            if (anchor != null && anchor.getWindowToken() != null && !isFinishing() && !isDestroyed()) {
                fullscreenPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                toolbarPopup.showAtLocation(anchor, Gravity.TOP, 0, 0);
                controlsHidden = false;
                // In landscape the system bars stay hidden while the controls are visible; only
                // portrait brings them back.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    showSystemUI();
                }
            }
        } else {
            if (!isFinishing() && !isDestroyed()) {
                fullscreenPopup.dismiss();
                toolbarPopup.dismiss();
                controlsHidden = true;
                hideSystemUI();
            }
        }
    }

    // Immersive full-screen.
    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    // Restore the system bars while keeping the stable full-screen layout.
    private void showSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                BookDetailActivity.originalUiVisibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Registered only when custom controls are enabled. Reacts when the system bars reappear,
     * which clears the FULLSCREEN flag: in landscape immersive mode is restored after one second,
     * and in portrait the control popups are shown instead.
     */
    private void onSystemUiVisibilityChanged(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                new Handler()
                        .postDelayed(this::hideSystemUI, 1000);

            } else {
                setControlsHidden(false);
            }
        }
    }

    // Show the control popups.
    private void showControlsNow() {
        setControlsHidden(false);
    }

    /**
     * Flips the slider popup and persists the caption preference. sliderShown flips even when
     * showSliderPopup returns early for a blank subtitle URL, so the flag records the request
     * rather than whether the popup is visible.
     */
    private void toggleSliderPopup() {
        if (sliderShown) {
            dismissSliderPopup();
            PrefsStore.getInstance(this).setCaptionSettings(false);
        } else {
            PrefsStore.getInstance(this).setCaptionSettings(true);
            showSliderPopup();
        }
        sliderShown = !sliderShown;
    }

    /**
     * Shows the caption slider popup unless the activity is going away or there is no subtitle
     * URL. In landscape it sits at the bottom, and a visible controls popup is dismissed and shown
     * again so it is added after the slider and stacked above it. In portrait it is placed by the
     * calculation below.
     */
    private void showSliderPopup() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (StringUtils.isBlank(subtitleUrl)) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            sliderPopup.showAtLocation(this.<View>findViewById(R.id.video_summary_activity_relative_layout),
                    Gravity.BOTTOM, 0, 0);
            if (!controlsHidden && controlsEnabled) {
                fullscreenPopup.dismiss();
                fullscreenPopup.showAtLocation(
                        this.<View>findViewById(R.id.video_summary_activity_relative_layout), Gravity.BOTTOM, 0, 0);
            }
        } else {
            // Height of a 16:9 player at full screen width. Example: width 1080 gives 607 px, and
            // a real screen height of 2340 gives an offset of 1170 - 303 = 867 px from the bottom.
            int height = (getResources().getDisplayMetrics().widthPixels * 9) / 16;
            String windowService = decryptString("").intern();
            WindowManager wm = (WindowManager) getSystemService(windowService);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            int offset = (size.y / 2) - (height / 2);
            sliderPopup.showAtLocation(this.<View>findViewById(R.id.video_summary_activity_relative_layout),
                    Gravity.BOTTOM, 0, offset);
        }
    }

    // Dismiss the slider popup unless the activity is going away.
    private void dismissSliderPopup() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        sliderPopup.dismiss();
    }

    /**
     * Inflated without a parent, so the popup's size comes only from the full-width, wrap-height
     * arguments. Touches outside the popup are not treated as outside touches for it.
     */
    private void createSliderPopup() {
        String layoutInflaterService = decryptString("").intern();
        LayoutInflater inflater = (LayoutInflater) getSystemService(layoutInflaterService);
        int popupLayoutId = R.layout.video_summary_activity_slider_popup;
        View sliderView = inflater.inflate(popupLayoutId, null);
        sliderPopup = new PopupWindow(sliderView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderPopup.setOutsideTouchable(false);
    }

    /**
     * Builds the bottom controls popup. The caption button is made INVISIBLE rather than GONE when
     * there is no subtitle URL, so it keeps its space in the row. The orientation icon is set for
     * the current orientation, using the same pair that toggleOrientation swaps.
     */
    private void createFullscreenPopup() {
        String layoutInflaterService = decryptString("").intern();
        LayoutInflater inflater = (LayoutInflater) getSystemService(layoutInflaterService);
        int popupLayoutId = R.layout.video_summary_activity_fullscreen_popup;
        View fullscreenView = inflater.inflate(popupLayoutId, null);
        MaterialButton captionButton = fullscreenView.findViewById(R.id.youtube_player_controls_closed_caption_button);
        if (StringUtils.isBlank(subtitleUrl)) {
            captionButton.setVisibility(View.INVISIBLE);
        }
        MaterialButton orientationButton = fullscreenView.findViewById(R.id.youtube_player_controls_fullscreen_button);
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT -> {
                orientationButton.setIconResource(R.drawable.ic_fullscreen_24dp);
            }
            case Configuration.ORIENTATION_LANDSCAPE -> {
                orientationButton.setIconResource(R.drawable.ic_fullscreen_exit_24dp);
            }
        }
        fullscreenPopup = new PopupWindow(fullscreenView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        fullscreenPopup.setAnimationStyle(R.style.AnimationFadePopup);
        fullscreenPopup.setOutsideTouchable(false);
        fullscreenPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the top toolbar popup and loads the book cover into the activity's cover image, which
     * the share action later reads as a bitmap. The night-mode action shown is the one for the
     * current mode. Night-mode values other than NO or YES leave both actions as the layout
     * defines them.
     */
    private void createToolbarPopup() {
        String layoutInflaterService = decryptString("").intern();
        LayoutInflater inflater = (LayoutInflater) getSystemService(layoutInflaterService);
        int popupLayoutId = R.layout.video_summary_activity_toolbar_popup;
        View toolbarView = inflater.inflate(popupLayoutId, null);
        toolbarPopup = new PopupWindow(toolbarView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fade animation is applied only with custom controls. With the player's own controls,
        // the toolbar is shown and dismissed through applyOrientationLayout.
        if (controlsEnabled) {
            toolbarPopup.setAnimationStyle(R.style.AnimationFadeTopPopup);
        }
        toolbarPopup.setOutsideTouchable(false);
        toolbarPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final MaterialToolbar toolbar = toolbarView.findViewById(R.id.video_summary_activity_toolbar_popup);
        final ImageView imageView = findViewById(R.id.video_summary_activity_cover_iv);
        ImageLoaderHelper.getInstance(this).displayImage(book.getCoverImageUrl(), imageView);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        final int uiFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (uiFlags) {
            case Configuration.UI_MODE_NIGHT_NO -> {
                toolbar.findViewById(R.id.action_mode_set_night_yes).setVisibility(View.GONE);
                toolbar.findViewById(R.id.action_mode_set_night_no).setVisibility(View.VISIBLE);
            }
            case Configuration.UI_MODE_NIGHT_YES -> {
                toolbar.findViewById(R.id.action_mode_set_night_yes).setVisibility(View.VISIBLE);
                toolbar.findViewById(R.id.action_mode_set_night_no).setVisibility(View.GONE);
            }
        }
        toolbar.setOnMenuItemClickListener(item -> onToolbarMenuItem(imageView, item));
    }

    private void dismissToolbarPopup() {
        toolbarPopup.dismiss();
    }

    /**
     * The navigation icon follows the same path as the back button.
     */
    private void onNavigationClick(View view) {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        showPostVideoDialog();
    }

    /**
     * Handles toolbar actions: night-mode toggle, share and contact. It returns true for each
     * handled id and false for any other.
     */
    private boolean onToolbarMenuItem(ImageView coverImageView, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_mode_set_night_no, R.id.action_mode_set_night_yes -> {
                final int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // The position is saved before the mode changes, because changing the default
                // night mode can recreate the activity. This also drops the player reference.
                savePlaybackPosition();
                switch (nightMode) {
                    case Configuration.UI_MODE_NIGHT_NO -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        PrefsStore.getInstance(this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                    case Configuration.UI_MODE_NIGHT_YES -> {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        PrefsStore.getInstance(this).setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                }
                return true;
            }
            case R.id.action_share -> {
                Map<AnalyticsParam, Object> params = new HashMap<>();
                params.put(AnalyticsParam.CONTENT_TYPE, decryptString("").intern());
                params.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                params.put(AnalyticsParam.SHOT_TYPE, shotType);
                Analytics.getInstance().recordEvent(this, decryptString("").intern(), params);
                // Only a BitmapDrawable cover can be read here. With no drawable, a null bitmap is
                // stored in ShotStack for the share fragment.
                Bitmap topBitmap = coverImageView.getDrawable() != null ?
                        ((BitmapDrawable) coverImageView.getDrawable()).getBitmap() : null;
                ShotStack.getInstance().setTopBitmap(topBitmap);
                ShareDialogFragment fragment = ShareDialogFragment.newBookInstance(false);
                getSupportFragmentManager().beginTransaction().add(fragment, decryptString("").intern()).commitAllowingStateLoss();
                return true;
            }
            case R.id.action_contact -> {
                Intent intent = SupportUtils.createReportIntent(this,
                        SupportUtils.getReportTitle(shotType, book.getTitle()));
                // When no app can handle the report intent, a snackbar is shown instead of
                // starting the activity.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showSnackbar(findViewById(R.id.video_summary_activity_relative_layout),
                            R.string.no_email_client_installed);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes the video container and player for the orientation and sets up the popups to match.
     * Landscape centres a full-height, weight-filled player and applies a roughly 50% black
     * background to the controls popup. Portrait uses a full-width player with a transparent
     * controls background. With the player's own controls, the toolbar is dismissed in landscape
     * and re-shown in portrait.
     */
    private void applyOrientationLayout(int orientation) {
        LinearLayout containerLayout = findViewById(R.id.video_summary_activity_video_container_layout);
        FrameLayout.LayoutParams containerLayoutParams;
        LinearLayout.LayoutParams playerLayoutParams;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            playerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f);
            if (controlsEnabled) {
                hideSystemUI();
            } else {
                // Posted rather than called directly so the dismissal runs after the current
                // layout pass.
                new Handler().post(this::dismissToolbarPopup);
            }
            fullscreenPopup.getContentView().setBackgroundColor(0x80000000);
        } else {
            containerLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            playerLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (controlsEnabled) {
                showSystemUI();

            } else {
                // Retry until the anchor view is attached to a window.
                new Handler().post(new Runnable() {
                    // Same position-based character transform as the activity's decryptString,
                    // with this runnable's own constants.
                    private static String decryptString(String encryptedString) {
                        StringBuilder decryptedString = new StringBuilder();
                        for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                            switch (i % 4) {
                                case 0 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x372d3));
                                case 1 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x582c2c7d));
                                case 2 ->
                                        decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x511b41e4));
                                default ->
                                        decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                            }
                        }
                        return decryptedString.toString();
                    }

                    @Override
                    public void run() {
                        final View anchor = findViewById(R.id.video_summary_activity_relative_layout);
                        if (anchor != null && anchor.getWindowToken() != null && !isFinishing() && !isDestroyed()) {
                            getToolbarPopup(VideoSummaryActivity.this).showAtLocation(anchor, Gravity.TOP, 0, 0);
                        } else if (!isFinishing() && !isDestroyed()) {
                            new Handler().postDelayed(this, 100);
                        }
                    }
                });
            }
            fullscreenPopup.getContentView().setBackgroundColor(ContextCompat.getColor(this,
                    android.R.color.transparent));
        }
        containerLayout.setLayoutParams(containerLayoutParams);
        playerView.setLayoutParams(playerLayoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Relayout comes first. A visible slider is dismissed before super and shown again
        // afterwards, so showSliderPopup places it for the new orientation.
        applyOrientationLayout(newConfig.orientation);
        if (sliderPopup != null && sliderShown) {
            dismissSliderPopup();
        }
        super.onConfigurationChanged(newConfig);
        if (sliderPopup != null && sliderShown) {
            showSliderPopup();
        }
    }

    /**
     * This getter and the following static getters, setters and trigger* methods give other code
     * in the package access to the activity's private fields and steps. Each reads, writes or
     * forwards to exactly one member.
     */
    static PopupWindow getFullscreenPopup(VideoSummaryActivity activity) {
        return activity.fullscreenPopup;
    }

    static PlayerControls getControls(VideoSummaryActivity activity) {
        return activity.controls;
    }

    static boolean isControlsHidden(VideoSummaryActivity activity) {
        return activity.controlsHidden;
    }

    static InterstitialAd getInterstitialAd(VideoSummaryActivity activity) {
        return activity.interstitialAd;
    }

    static Book getBook(VideoSummaryActivity activity) {
        return activity.book;
    }

    static String getVideoUrl(VideoSummaryActivity activity) {
        return activity.videoUrl;
    }

    static String getShotType(VideoSummaryActivity activity) {
        return activity.shotType;
    }

    static int getResumePosition(VideoSummaryActivity activity) {
        return activity.resumePosition;
    }

    static SubtitlePresenter getHelper(VideoSummaryActivity activity) {
        return activity.helper;
    }

    static PopupWindow getSliderPopup(VideoSummaryActivity activity) {
        return activity.sliderPopup;
    }

    static String getSubtitleUrl(VideoSummaryActivity activity) {
        return activity.subtitleUrl;
    }

    static PopupWindow getToolbarPopup(VideoSummaryActivity activity) {
        return activity.toolbarPopup;
    }

    static YouTubePlayerView getPlayerView(VideoSummaryActivity activity) {
        return activity.playerView;
    }

    /**
     * Must be called before anything reaches getEndTime, trackPlaybackProgress or
     * savePlaybackPosition with a live player, because those dereference controls.
     */
    static void setControls(VideoSummaryActivity activity, PlayerControls controls) {
        activity.controls = controls;
    }

    static void setDialogFragment(VideoSummaryActivity activity, InterstitialDialogFragment fragment) {
        activity.dialogFragment = fragment;
    }

    static void setInterstitialAd(VideoSummaryActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    static void setHelper(VideoSummaryActivity activity, SubtitlePresenter helper) {
        activity.helper = helper;
    }

    static void setSliderShown(VideoSummaryActivity activity, boolean sliderShown) {
        activity.sliderShown = sliderShown;
    }

    static void setPlayer(VideoSummaryActivity activity, YouTubePlayer player) {
        activity.player = player;
    }

    static void triggerDontShowShareAgain(VideoSummaryActivity activity) {
        activity.dontShowShareAgain();
    }

    // Return video end time in ms (book metadata or duration).
    static int readEndTime(VideoSummaryActivity activity) {
        return activity.getEndTime();
    }

    // Return video start time in ms (book metadata or 0).
    static int readSkipTime(VideoSummaryActivity activity) {
        return activity.getSkipTime();
    }

    // Wrapper for opening the post-video dialog flow.
    static void triggerPostVideoDialog(VideoSummaryActivity activity) {
        activity.showPostVideoDialog();
    }

    static void triggerSetControlsHidden(VideoSummaryActivity activity, boolean hidden) {
        activity.setControlsHidden(hidden);
    }

    static void triggerShowSliderPopup(VideoSummaryActivity activity) {
        activity.showSliderPopup();
    }

    static void triggerToggleSliderPopup(VideoSummaryActivity activity) {
        activity.toggleSliderPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs the lifecycle step before delegating to BaseActivity.
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_summary_activity);

        // Without a book on ShotStack or a non-blank shot type the screen cannot play anything.
        // finish() is followed by return so that none of the setup below runs.
        book = ShotStack.getInstance().getTopBook();
        shotType = getIntent().getStringExtra(decryptString("").intern());
        if (book == null || StringUtils.isBlank(shotType)) {

            finish();
            return;
        }
        // Attaches the screen, title, ISBN and shot type as CrashReporter keys so later reports
        // carry this context.
        CrashReporter.setCustomKey2(decryptString("").intern(), decryptString("").intern());
        CrashReporter.setCustomKey2(decryptString("").intern(), book.getTitle());
        CrashReporter.setCustomKey2(decryptString("").intern(), book.getIsbn());
        CrashReporter.setCustomKey2(decryptString("").intern(), shotType);

        // Computed before the branch because every resume position below is clamped to it.
        final int skipTime = getSkipTime();
        if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getVideoId());
            // Only the first shot type can switch to the player's built-in controls; every other
            // type keeps the initial true.
            controlsEnabled = !book.isFromOurYoutubeChannel()
                    || !PrefsStore.getInstance(this).isVideoAutoplayDisabled();
            // Backs up five seconds from the stored point, but never before the skip time. A
            // stored 0 means no resume point, and playback starts at the skip time.
            resumePosition = book.getVideoResumePoint() != 0 ? Math.max(book.getVideoResumePoint() - 5000, skipTime) : skipTime;
            // Subtitles are loaded only for the first two types, and only when captions are
            // enabled and custom controls are in use. Otherwise subtitleUrl stays blank, which
            // hides the caption button and blocks the slider popup.
            if (PrefsStore.getInstance(this).isCaptionsEnabled() && controlsEnabled) {
                subtitleUrl = book.getVideoSubtitleUrl();
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getAudioVisualBookOrLongVideoUrl());
            resumePosition = book.getLongVideoResumePoint() != 0 ? Math.max(book.getLongVideoResumePoint() - 5000, skipTime) : skipTime;
            if (PrefsStore.getInstance(this).isCaptionsEnabled() && controlsEnabled) {
                subtitleUrl = book.getLongVideoSubtitleUrl();
            }
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getHindiVideo());
            resumePosition = book.getHindiVideoResumePoint() != 0 ? Math.max(book.getHindiVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getSpanishVideo());
            resumePosition = book.getSpanishVideoResumePoint() != 0 ? Math.max(book.getSpanishVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getPortugueseVideo());
            resumePosition = book.getPortugueseVideoResumePoint() != 0 ? Math.max(book.getPortugueseVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getFrenchVideo());
            resumePosition = book.getFrenchVideoResumePoint() != 0 ? Math.max(book.getFrenchVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getArabicVideo());
            resumePosition = book.getArabicVideoResumePoint() != 0 ? Math.max(book.getArabicVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getChineseVideo());
            resumePosition = book.getChineseVideoResumePoint() != 0 ? Math.max(book.getChineseVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getRussianVideo());
            resumePosition = book.getRussianVideoResumePoint() != 0 ? Math.max(book.getRussianVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getBengaliVideo());
            resumePosition = book.getBengaliVideoResumePoint() != 0 ? Math.max(book.getBengaliVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getUrduVideo());
            resumePosition = book.getUrduVideoResumePoint() != 0 ? Math.max(book.getUrduVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getPersianVideo());
            resumePosition = book.getPersianVideoResumePoint() != 0 ? Math.max(book.getPersianVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getTeluguVideo());
            resumePosition = book.getTeluguVideoResumePoint() != 0 ? Math.max(book.getTeluguVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getIndonesianVideo());
            resumePosition = book.getIndonesianVideoResumePoint() != 0 ? Math.max(book.getIndonesianVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getJapaneseVideo());
            resumePosition = book.getJapaneseVideoResumePoint() != 0 ? Math.max(book.getJapaneseVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getGermanVideo());
            resumePosition = book.getGermanVideoResumePoint() != 0 ? Math.max(book.getGermanVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getTurkishVideo());
            resumePosition = book.getTurkishVideoResumePoint() != 0 ? Math.max(book.getTurkishVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getTamilVideo());
            resumePosition = book.getTamilVideoResumePoint() != 0 ? Math.max(book.getTamilVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getKoreanVideo());
            resumePosition = book.getKoreanVideoResumePoint() != 0 ? Math.max(book.getKoreanVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getThaiVideo());
            resumePosition = book.getThaiVideoResumePoint() != 0 ? Math.max(book.getThaiVideoResumePoint() - 5000, skipTime) : skipTime;
        } else if (shotType.equalsIgnoreCase(decryptString("").intern())) {
            videoUrl = SupportUtils.extractVideoId(book.getItalianVideo());
            resumePosition = book.getItalianVideoResumePoint() != 0 ? Math.max(book.getItalianVideoResumePoint() - 5000, skipTime) : skipTime;
        }

        // Also catches a shot type that matched no branch, which leaves videoUrl null.
        if (StringUtils.isBlank(videoUrl)) {
            finish();
            return;
        }

        playerView = findViewById(R.id.video_summary_activity_youtube_player_view);
        // Registers the player view as a lifecycle observer so it receives the activity's
        // lifecycle events.
        getLifecycle().addObserver(playerView);
        PlayerListener playerListener = new PlayerListener(this);

        if (controlsEnabled) {
            // controls(0) turns off the IFrame player's built-in controls so that only the popups
            // control playback.
            IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                    .controls(0)
                    .build();
            playerView.initialize(playerListener, options);
        } else {
            playerView.initialize(playerListener);
        }

        // The popups must exist before applyOrientationLayout, which changes the controls popup
        // background and may show or dismiss the toolbar popup.
        createFullscreenPopup();
        createToolbarPopup();
        createSliderPopup();

        applyOrientationLayout(getResources().getConfiguration().orientation);

        // Decides whether ads can appear. Subscribers and premium-check errors get no ad.
        // Non-subscribers increment a view counter, and an interstitial is requested only once the
        // count exceeds 8 and consent allows ads; the first load happens at count 9.
        AccountManager.getInstance(this).checkPremiumAccess(new AccountManager.AccessCallback() {
            // Same position-based character transform as the activity's decryptString, with this
            // callback's own constants.
            private static String decryptString(String encryptedString) {
                StringBuilder decryptedString = new StringBuilder();
                for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                    switch (i % 4) {
                        case 0 ->
                                decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x54ded));
                        case 1 ->
                                decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x59fdbf47));
                        case 2 ->
                                decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x1800242b));
                        default ->
                                decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                    }
                }
                return decryptedString.toString();
            }

            @Override
            public void onUnsubscribed() {
                long videoSummaryViewCount = PrefsStore.getInstance(VideoSummaryActivity.this)
                        .incrementVideoSummaryViewCount();
                // Both exit options are cleared before the asynchronous load, so until an ad
                // arrives showInterstitialOrFinish finishes the activity directly.
                setInterstitialAd(VideoSummaryActivity.this, null);
                setDialogFragment(VideoSummaryActivity.this, null);
                if (videoSummaryViewCount > 8 && ConsentManager.getInstance(VideoSummaryActivity.this).canRequestAds()) {
                    InterstitialAd.load(VideoSummaryActivity.this, getString(R.string.admob_interstitial_key),
                            new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                                // Same position-based character transform as the activity's
                                // decryptString, with this callback's own constants.
                                private static String decryptString(String encryptedString) {
                                    StringBuilder decryptedString = new StringBuilder();
                                    for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                                        switch (i % 4) {
                                            case 0 ->
                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x45c8e));
                                            case 1 ->
                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x5880638e));
                                            case 2 ->
                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0xba497f31));
                                            default ->
                                                    decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                                        }
                                    }
                                    return decryptedString.toString();
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd interstitialAd) {
                                    // The ad is stored before the callback is attached, and the
                                    // callback is attached through the getter. Dismissing the ad
                                    // clears it and finishes the activity.
                                    setInterstitialAd(VideoSummaryActivity.this, interstitialAd);
                                    getInterstitialAd(VideoSummaryActivity.this)
                                            .setFullScreenContentCallback(new FullScreenContentCallback() {
                                                // Same position-based character transform as the
                                                // activity's decryptString, with this callback's own
                                                // constants.
                                                private static String decryptString(String encryptedString) {
                                                    StringBuilder decryptedString = new StringBuilder();
                                                    for (int i = 0; i < encryptedString.toCharArray().length; i++) {
                                                        switch (i % 4) {
                                                            case 0 ->
                                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x594db));
                                                            case 1 ->
                                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0x5a190a04));
                                                            case 2 ->
                                                                    decryptedString.append((char) (encryptedString.toCharArray()[i] ^ 0xd40f3ff0));
                                                            default ->
                                                                    decryptedString.append((char) (~encryptedString.toCharArray()[i]));
                                                        }
                                                    }
                                                    return decryptedString.toString();
                                                }

                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    setInterstitialAd(VideoSummaryActivity.this, null);
                                                    finish();
                                                }
                                            });
                                }

                                // A failed load leaves interstitialAd null, so the exit path just
                                // finishes.
                                @Override
                                public void onAdFailedToLoad(LoadAdError adError) {
                                }
                            });
                }
            }

            @Override
            public void onSubscribed(String type) {
                setInterstitialAd(VideoSummaryActivity.this, null);
                setDialogFragment(VideoSummaryActivity.this, null);
            }

            @Override
            public void onError() {
                setInterstitialAd(VideoSummaryActivity.this, null);
                setDialogFragment(VideoSummaryActivity.this, null);
            }
        }, true);
        // The visibility listener is installed only with custom controls, matching the checks
        // inside setControlsHidden.
        if (controlsEnabled) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    this::onSystemUiVisibilityChanged);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back always goes through the post-video dialog
        // chain instead of closing the screen directly.
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        showPostVideoDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called when a dialog this activity listens to is dismissed. It closes the screen and
        // drops the fragment reference so it cannot be shown again.
        finish();
        dialogFragment = null;
    }

    /**
     * Handles paywall results for two actions. For the gift action, a purchase records the share
     * opt-out and clears the ad options, a failure shows a snackbar, and every result then
     * continues to the ad or finish. For the caption action, a purchase clears the ad options and
     * toggles the slider popup, and a failure shows a snackbar. Other actions are ignored.
     */
    @Override
    public void onPaywallResult(int action, int result) {
        int dontShowGiftCode = ShotType.VIDEO_DONT_SHOW_GIFT.getCode();
        String failureMessage = decryptString("").intern();
        if (action == dontShowGiftCode) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                dontShowShareAgain();
                interstitialAd = null;
                dialogFragment = null;
            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.video_summary_activity_relative_layout), failureMessage);
            }
            showInterstitialOrFinish();
        } else if (action == ShotType.VIDEO_CAPTION.getCode()) {
            if (result == PurchaseActivity.RESULT_PURCHASED) {
                interstitialAd = null;
                dialogFragment = null;
                toggleSliderPopup();

            } else if (result == PurchaseActivity.RESULT_FAILED) {
                showSnackbar(findViewById(R.id.video_summary_activity_relative_layout), failureMessage);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This override only logs and delegates; it does not re-read ShotStack or the shot type
        // extra.
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        CrashReporter.logMessage(Log.DEBUG, logTag, decryptString("").intern());
        // The controls and slider popups are dismissed while the activity's window still exists,
        // before super.onDestroy runs. The null checks cover an onCreate that finished early,
        // before the popups were created.
        if (fullscreenPopup != null) {
            fullscreenPopup.dismiss();
        }
        if (sliderPopup != null) {
            sliderPopup.dismiss();
        }
        super.onDestroy();
    }
}
