/*
 * Plays a book's audio inside a bound Android service built around one ExoPlayer, which onCreate
 * creates. onBind takes the top book from ShotStack and a type string and speed from the intent,
 * then picks a source URL and a start position; startPlayback loads the media, attaches
 * playerListener and builds a media session. The player callbacks, a one-second progress loop and
 * the public controls keep the position inside a window from getSkipStart to getEffectiveDuration.
 * Both bounds come per type from book fields, and positions reach PlaybackListeners relative to
 * the window start. Progress is saved to BookRepository on each tick and on destroy, and the
 * notification is first built when playback first becomes ready.
 */
package com.evlevo.android.service;

import app.account.PlayerDataSources;
import app.account.ShotStack;
import app.account.StringUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;
import app.audiolist.MediaDescriptor;
import logging.Logger;
import app.player.PlaybackListener;
import playback.PlaybackListenerSet;

import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.evlevo.android.R;
import com.evlevo.android.objectmodel.Book;
import com.evlevo.android.objectmodel.BookRepository;
import com.evlevo.android.objectmodel.StringCleaner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerService extends Service {

    /**
     * Built in onCreate and set to null in onDestroy; many methods check for null before touching
     * it.
     */
    protected ExoPlayer player;

    private List<MediaItem> mediaSources;
    /**
     * Taken from ShotStack in onBind; titles, skip and end points and resume points are all read
     * from it.
     */
    private Book book;
    /**
     * Intent extra compared case-insensitively against decoded labels; it selects the URL, the
     * skip window, the resume point and the analytics event.
     */
    private String shotType;
    private String sourceUrl;
    private PlayerNotificationManager notificationManager;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    /**
     * The playing state the service wants, kept even while no player exists; togglePlayback flips
     * this value rather than reading the player.
     */
    private boolean playWhenReady;
    private Bitmap coverBitmap;
    /**
     * Read from the intent in onBind, defaulting to 1.0, and applied once in startPlayback.
     */
    private float playbackSpeed;
    /**
     * True until the first READY while playing or the first error; it gates the start analytics,
     * the first notification and the state replay in addListener.
     */
    private boolean initialPlayback = true;
    /**
     * Set by onPlayerError and not cleared in this class, so every later addListener reports an
     * error instead of readiness.
     */
    private boolean errorOccurred = false;

    private final PlaybackListenerSet listenerSet = new PlaybackListenerSet();

    /**
     * Drives the one-second progress loop; onDestroy sets it to null so a pending tick cannot
     * schedule another.
     */
    private Handler progressHandler = new Handler();
    /**
     * A single shared instance, so removeCallbacks in onDestroy can cancel the pending tick.
     */
    private final Runnable progressRunnable = () -> updateProgress();
    private AudioBecomingNoisyReceiver noisyReceiver;

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x4188c));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58658286));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x77f403e3));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }


    /**
     * Registered in onCreate for the action decoded there; any matching broadcast pauses playback.
     */
    public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
        /**
         * Same per-index transform as the outer decode, with this class's own constants; calls
         * inside this class resolve here.
         */
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x5231f));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x59ef33fa));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xe3557107));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through setPlaying, so listeners also hear that playback stopped.
            setPlaying(false);
            Logger.debug(decode("").intern());
        }
    }


    /**
     * A new instance is returned by every onBind; getService hands clients this service so they
     * can call play, pause and addListener directly.
     */
    public class LocalBinder extends Binder {
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x3161d));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x580e3441));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xe8ad41c6));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    /**
     * Handles player errors and playback state changes.
     */
    private final Player.Listener playerListener = new Player.Listener() {

        // Same per-index transform with this listener's constants; the decode calls in the
        // callbacks below use it.
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x38134));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x582da119));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x52ce324b));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }

        // For an ExoPlaybackException of type 0, the source type in ExoPlayer, the message comes
        // from the underlying source exception. The event carries the message, type, title and
        // URL. Clearing initialPlayback stops a later READY from logging a start. Setting
        // errorOccurred makes listeners added later receive onPlaybackError.
        @Override
        public void onPlayerError(PlaybackException error) {
            String errorMessage = error.getMessage();
            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException exoError = (ExoPlaybackException) error;
                if (exoError.type == 0) {
                    errorMessage = exoError.getSourceException().getMessage();
                }
            }

            Map<AnalyticsParam, Object> configuration = new HashMap<>();
            configuration.put(AnalyticsParam.EXCEPTION, errorMessage);
            configuration.put(AnalyticsParam.SHOT_TYPE, shotType);
            configuration.put(AnalyticsParam.ITEM_NAME, book.getTitle());
            configuration.put(AnalyticsParam.SOURCE, sourceUrl);
            Analytics.getInstance().logEvent(PlayerService.this, AnalyticsEvent.AUDIO_PLAYBACK_FAILED, configuration);

            initialPlayback = false;
            listenerSet.notifyError();
            errorOccurred = true;
        }

        // The states 1 to 4 are ExoPlayer's idle, buffering, ready and ended.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Logger.debug(decode("").intern()
                    + playWhenReady + decode("").intern() + playbackState);
            switch (playbackState) {
                case 1:
                    Logger.debug(decode("").intern());
                    break;
                case 2:
                    Logger.debug(decode("").intern());
                    break;
                case 3:
                    Logger.debug(decode("").intern());
                    // Runs only on the first READY while playing. The event is picked by type, and
                    // unmatched types fill a template with the cleaned type in lower case. The
                    // call to updateProgress starts the self-rescheduling one-second loop.
                    if (initialPlayback && playWhenReady) {
                        Map<AnalyticsParam, Object> configuration = new HashMap<>();
                        configuration.put(AnalyticsParam.ITEM_NAME, book.getTitle());
                        configuration.put(AnalyticsParam.SOURCE, sourceUrl);
                        configuration.put(AnalyticsParam.EXTEND_SESSION, 1);
                        String event;
                        if (shotType.equalsIgnoreCase(decode("").intern()))
                            event = AnalyticsEvent.STARTED_AUDIO.toString();
                        else if (shotType.equalsIgnoreCase(decode("").intern()))
                            event = AnalyticsEvent.STARTED_PREMIUM_AUDIO.toString();
                        else if (shotType.equalsIgnoreCase(decode("").intern()))
                            event = AnalyticsEvent.STARTED_AUDIOBOOK_LONGER.toString();
                        else if (shotType.equalsIgnoreCase(decode("").intern()))
                            event = AnalyticsEvent.STARTED_MACHINE_AUDIOBOOK.toString();
                        else if (shotType.equalsIgnoreCase(decode("").intern()))
                            event = AnalyticsEvent.STARTED_FULL_AUDIOBOOK.toString();
                        else
                            event = String.format(AnalyticsEvent.STARTED_lang_LONGER_AUDIO.toString(),
                                    StringCleaner.clean(shotType)).toLowerCase();
                        Analytics.getInstance().recordEvent(PlayerService.this, event, configuration);
                        initialPlayback = false;
                        showNotification();

                        listenerSet.notifyStarted();
                        updateProgress();
                    }
                    // Every READY enforces the window. A position before the skip start seeks
                    // forward, and a position at or past the effective end pauses, detaches the
                    // notification, leaves the foreground and stops the service.
                    long start = getSkipStart();
                    long end = getEffectiveDuration();
                    if (player != null && player.getCurrentPosition() < start) {
                        player.seekTo(start);
                        break;
                    }
                    if (player != null && player.getCurrentPosition() >= end) {
                        setPlaying(false);
                        if (notificationManager != null) {
                            notificationManager.setPlayer(null);
                        }
                        stopForeground(true);
                        stopSelf();
                        break;
                    }
                    // Re-applies the callback's play flag through setPlaying, so listeners get a
                    // playing-changed notice on each READY.
                    applyPlaying(playWhenReady);
                    break;
                case 4:
                    Logger.debug(decode("").intern());
                    // A natural end goes through stopPlayback, which reports the final relative
                    // position.
                    stopPlayback();
                    break;
            }
        }
    };

    /**
     * The position is relative to the window start; with a skip start of 30000 ms, seekTo(5000)
     * moves the player to 35000. No upper clamp is applied here.
     */
    public void seekTo(long pos) {
        if (player != null) {
            player.seekTo(pos + getSkipStart());
        }
    }

    public void pause() {
        setPlaying(false);
    }

    public void play() {
        setPlaying(true);
    }

    /**
     * Moves back 10 seconds, clamped at the skip start by seekBy.
     */
    public void rewind() {
        seekBy(-10);
    }

    public void fastForward() {
        seekBy(10);
    }

    /**
     * Reports position and length relative to the skip start. With a start of 30000, an end of
     * 600000 and a position of 600000, listeners get (570000, 570000). stopForeground(true) also
     * removes the notification.
     */
    private void stopPlayback() {
        setPlaying(false);
        listenerSet.notifyStopped(player.getCurrentPosition() - getSkipStart(),
                getEffectiveDuration() - getSkipStart());
        stopForeground(true);
        stopSelf();
    }

    /**
     * Before the first playback the bitmap is only stored and is used when the notification is
     * first built; afterwards the notification is rebuilt. The media session description reads the
     * field on each request.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        if (!initialPlayback) {
            showNotification();
        }
    }

    /**
     * Changes only the live player; the playbackSpeed field keeps the value read from the intent.
     */
    public void setPlaybackSpeed(float speed) {
        if (player != null) {
            PlaybackParameters playbackParameters = new PlaybackParameters(speed);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * The listener is attached and the media is set with a position reset before prepare. That way
     * the state changes caused by prepare reach playerListener. Seek, play flag and speed follow
     * the prepare call, and the media session is created last with the prepared player.
     */
    private void startPlayback(long startPosition, String url) {

        mediaSources = PlayerDataSources
                .createMediaItems(url, 0, Long.MIN_VALUE);

        player.addListener(playerListener);
        player.setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, true);

        player.setMediaItems(mediaSources, true);
        player.prepare();
        player.seekTo(startPosition);
        player.setPlayWhenReady(playWhenReady);
        setPlaybackSpeed(playbackSpeed);

        createMediaSession(player);
    }

    /**
     * Creates and activates a new session on each call and connects it to the player through a
     * queue navigator.
     */
    private void createMediaSession(Player player) {
        mediaSession = new MediaSessionCompat(PlayerService.this, getPackageName());
        mediaSession.setActive(true);

        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        TimelineQueueNavigator queueNavigator =
                new TimelineQueueNavigator(mediaSession) {

                    // Same per-index transform with this navigator's constants, used for the
                    // extras keys below.
                    private static String decode(String s) {
                        StringBuilder builder = new StringBuilder();
                        char[] cs = s.toCharArray();
                        for (int i = 0; i < cs.length; i++) {
                            switch (i % 4) {
                                case 0:
                                    builder.append((char) (cs[i] ^ 0x23202));
                                    break;
                                case 1:
                                    builder.append((char) (cs[i] ^ 0x569244a5));
                                    break;
                                case 2:
                                    builder.append((char) (cs[i] ^ 0x1220fcc1));
                                    break;
                                default:
                                    builder.append((char) ~cs[i]);
                                    break;
                            }
                        }
                        return builder.toString();
                    }

                    @Override
                    public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                        // The cover bitmap is stored under two decoded keys, and the same book
                        // metadata is returned for every window index.
                        Bundle extras = new Bundle();
                        Bitmap bitmap = coverBitmap;
                        extras.putParcelable(decode("").intern(), bitmap);
                        extras.putParcelable(decode("").intern(), bitmap);
                        return new MediaDescriptionCompat.Builder()
                                .setIconBitmap(bitmap)
                                .setTitle(book.getTitle())
                                .setDescription(book.getAuthors())
                                .setMediaId(book.getId() + "")
                                .setExtras(extras)
                                .build();
                    }

                    @Override
                    public long getSupportedQueueNavigatorActions(Player player) {
                        // skip to previous (16) | skip to next (32)
                        return 48L;
                    }

                    @Override
                    public void onSkipToNext(Player player) {
                        // Skip-next and skip-previous from the session move 10 seconds within the
                        // window instead of changing tracks.
                        seekBy(10);
                    }

                    @Override
                    public void onSkipToPrevious(Player player) {
                        seekBy(-10);
                    }
                };
        mediaSessionConnector.setQueueNavigator(queueNavigator);
        mediaSessionConnector.setPlayer(player);
    }

    /**
     * The wanted state is recorded even with no player, so startPlayback applies it later.
     * Listeners are notified on every call, even when the value is unchanged.
     */
    private void setPlaying(boolean value) {
        playWhenReady = value;
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(value);
        listenerSet.notifyPlayingChanged(playWhenReady);
    }

    /**
     * Used where the value comes from a callback or a toggle; with no player it only records the
     * value.
     */
    private void applyPlaying(boolean value) {
        if (player == null) {
            playWhenReady = value;
        } else {
            setPlaying(value);
        }
    }

    /**
     * The step is in seconds and is converted to milliseconds. From 595000 with an end of 600000,
     * +10 gives 605000, clamped to 600000. From 32000 with a skip start of 30000, -10 gives 22000,
     * raised to 30000. The end clamp is skipped while the duration is unknown (C.TIME_UNSET).
     */
    private void seekBy(long seconds) {
        if (player != null) {
            long end = getEffectiveDuration();
            long newPosition = player.getCurrentPosition() + seconds * 1000;

            if (end != -9223372036854775807L) {
                newPosition = Math.min(newPosition, end);
            }

            player.seekTo(Math.max(newPosition, getSkipStart()));
        }
    }

    /**
     * While the duration is unknown, the body is skipped but the tick is still rescheduled. Each
     * tick saves progress and then either pulls the position up to the skip start, stops, or
     * reports relative progress. Stopping here happens only when the end point cuts the media
     * short; a natural end is left to the ended state. The return after stopPlayback ends the
     * loop.
     */
    private void updateProgress() {
        if (player != null && player.getDuration() != -9223372036854775807L) {
            saveProgress();
            long start = getSkipStart();
            long end = getEffectiveDuration();
            if (player.getCurrentPosition() < start) {
                player.seekTo(start);
            } else if (end != player.getDuration() && player.getCurrentPosition() >= end) {
                stopPlayback();
                return;
            } else {
                listenerSet.notifyProgress(player.getCurrentPosition() - getSkipStart(),
                        getEffectiveDuration() - getSkipStart());
            }
        }
        if (progressHandler != null) {
            progressHandler.postDelayed(progressRunnable, 1000);
        }
    }

    /**
     * At or past the effective end, the skip start is saved instead, so the next resume restarts
     * at the window start; with an end of 600000 and a skip start of 30000, a position of 600000
     * saves 30000.
     */
    private void saveProgress() {
        if (player == null || book == null) {
            return;
        }
        long position = player.getCurrentPosition();
        if (getEffectiveDuration() <= player.getCurrentPosition()) {
            position = getSkipStart();
        }

        BookRepository bookRepository = BookRepository.getInstance(this);
        bookRepository.saveProgress(book, position, shotType);
    }

    /**
     * Returns the smaller of the type's end point and the player duration; an end of "300" seconds
     * on 900000 ms of media gives 300000. Because C.TIME_UNSET is very negative, the min keeps it
     * while the duration is unknown.
     */
    private long getEffectiveDuration() {
        long playerDuration = player.getDuration();
        Long endPosition = getEndPosition();
        if (endPosition != null) {
            return Math.min(endPosition.longValue(), playerDuration);
        }

        return playerDuration;
    }

    /**
     * Converts a seconds string to milliseconds for three types only. Long.parseLong throws
     * NumberFormatException on null or non-numeric text, so such fields, like every other type,
     * yield null and mean no end point.
     */
    private Long getEndPosition() {
        if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long endMillis = Long.parseLong(book.getEndAudioAt()) * 1000;
                return endMillis;
            } catch (NumberFormatException e) {
                return null;
            }

        } else if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long endMillis = Long.parseLong(book.getEndLongAudioAt()) * 1000;
                return endMillis;
            } catch (NumberFormatException e) {
                return null;
            }

        } else if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long endMillis = Long.parseLong(book.getEndPersianAudioAt()) * 1000;
                return endMillis;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Like getEndPosition but for the start. Negative values become 0 and unparsable ones give 0,
     * so "45" gives 45000 and "-5" gives 0.
     */
    private long getSkipStart() {
        if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long fromMillis = Long.parseLong(book.getSkipAudioTo()) * 1000;
                return Math.max(fromMillis,0);
            } catch (NumberFormatException e) {
                return 0;
            }

        } else if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long fromMillis = Long.parseLong(book.getSkipLongAudioTo()) * 1000;
                return Math.max(fromMillis,0);
            } catch (NumberFormatException e) {
                return 0;
            }

        } else if (shotType.equalsIgnoreCase(decode("").intern())) {
            try {
                long fromMillis = Long.parseLong(book.getSkipPersianAudioTo()) * 1000;
                return Math.max(fromMillis,0);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Builds a new PlayerNotificationManager on every call, using a fixed notification id. Its
     * listener makes the service foreground while the notification is ongoing and drops foreground
     * otherwise, keeping the notification. Cancelling the notification stops the service. The
     * session token is read from mediaSession, so startPlayback must already have run.
     */
    private void showNotification() {
        String channelId = decode("").intern();


        // Do necessary configurations and start the service to show the notification.
        PlayerNotificationManager.Builder builder =
                new PlayerNotificationManager.Builder(this,
                        1342,
                        channelId);

        notificationManager = builder
                .setMediaDescriptionAdapter(new MediaDescriptor(this, book, coverBitmap))
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    // Same per-index transform with this notification listener's own constants.
                    private static String decode(String s) {
                        StringBuilder builder = new StringBuilder();
                        char[] cs = s.toCharArray();
                        for (int i = 0; i < cs.length; i++) {
                            switch (i % 4) {
                                case 0:
                                    builder.append((char) (cs[i] ^ 0x18773));
                                    break;
                                case 1:
                                    builder.append((char) (cs[i] ^ 0x56587241));
                                    break;
                                case 2:
                                    builder.append((char) (cs[i] ^ 0xeb1d1001));
                                    break;
                                default:
                                    builder.append((char) ~cs[i]);
                                    break;
                            }
                        }
                        return builder.toString();
                    }

                    @Override
                    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                        if (ongoing) {
                            startForeground(notificationId, notification);
                        } else {
                            stopForeground(false);
                        }
                    }

                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                        stopSelf();
                    }
                })
                .build();

        // Set necessary configurations for notification manager.
        notificationManager.setUseChronometer(false);
        notificationManager.setSmallIcon(R.drawable.ic_logotrans_foreground);

        notificationManager.setColor(getResources().getColor(R.color.white));
        notificationManager.setColorized(true);
        // In NotificationCompat terms these are public visibility and maximum priority.
        notificationManager.setVisibility(1);
        notificationManager.setPriority(2);

        notificationManager.setPlayer(player);
        notificationManager.setMediaSessionToken(mediaSession.getSessionToken());
    }

    /**
     * Each bind with a non-null intent resets the play flag and initialPlayback and re-reads the
     * book, type and speed. Playback starts only when a book exists and the type is not blank;
     * otherwise the binder is returned with nothing loaded. The URL stays empty when no label
     * matches.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            playWhenReady = false;
            initialPlayback = true;
            book = ShotStack.getInstance().getTopBook();
            shotType = intent.getStringExtra(decode("").intern());
            playbackSpeed = intent.getFloatExtra(decode("").intern(), 1.0f);

            if(book != null && !StringUtils.isBlank(shotType)) {
                sourceUrl = "";
                if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getAudioSummaryUrl();
                if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getPremiumAudioSummaryUrl();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getAudiobookOrLongVersionUrl();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getHindiLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getSpanishLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getArabicLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getFrenchLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getPortugueseLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getChineseLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getRussianLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getBengaliLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getUrduLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getPersianLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getTurkishLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getGermanLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getTamilLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getJapaneseLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getKoreanLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getItalianLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getThaiLongAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getMachineAudiobook();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getFullAudiobook();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getTeluguAudio();
                else if (shotType.equalsIgnoreCase(decode("").intern()))
                    sourceUrl = book.getIndonesianAudio();

                // The stored resume point is moved back 5 seconds, but not before the skip start.
                // A resume point of 120000 with a skip start of 30000 gives 115000, and one of
                // 32000 gives 30000. A type with no matching label starts at 0 and ignores the
                // skip start.
                long startPosition;
                if (initialPlayback) {
                    startPosition = getSkipStart();
                    if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getAudioResumePoint() != null) {
                            startPosition = Math.max(book.getAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getPremiumAudioSummaryResumePoint() != null) {
                            startPosition = Math.max(book.getPremiumAudioSummaryResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getAudioBookResumePoint() != null) {
                            startPosition = Math.max(book.getAudioBookResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getHindiLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getHindiLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getSpanishLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getSpanishLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getArabicLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getArabicLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getFrenchLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getFrenchLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getPortugueseLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getPortugueseLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getChineseLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getChineseLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getRussianLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getRussianLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getBengaliLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getBengaliLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getUrduLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getUrduLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getPersianLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getPersianLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getTurkishLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getTurkishLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getGermanLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getGermanLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getTamilLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getTamilLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getJapaneseLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getJapaneseLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getKoreanLongerAudioResumePoint() != null) {
                            startPosition = Math.max(book.getKoreanLongerAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getItalianLongAudioResumePoint() != null) {
                            startPosition = Math.max(book.getItalianLongAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getThaiLongAudioResumePoint() != null) {
                            startPosition = Math.max(book.getThaiLongAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getMachineAudiobookResumePoint() != null) {
                            startPosition = Math.max(book.getMachineAudiobookResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getFullAudiobookResumePoint() != null) {
                            startPosition = Math.max(book.getFullAudiobookResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getTeluguAudioResumePoint() != null) {
                            startPosition = Math.max(book.getTeluguAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else if (shotType.equalsIgnoreCase(decode("").intern())) {
                        if (book.getIndonesianAudioResumePoint() != null) {
                            startPosition = Math.max(book.getIndonesianAudioResumePoint() - 5 * 1000, startPosition);
                        }
                    } else {
                        startPosition = 0;
                    }
                }
                else {
                    startPosition = player.getCurrentPosition();
                }

                startPlayback(startPosition, sourceUrl);
            }
        }
        return new LocalBinder();
    }

    /**
     * Creates the player once per service instance, with 10-second seek steps, factories from
     * PlayerDataSources and audio-focus handling. It then registers the receiver that pauses
     * playback.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        TrackSelectionParameters trackSelectionParameters =
                new TrackSelectionParameters.Builder(this)
                        .build();
        player = new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000L)
                .setSeekForwardIncrementMs(10000L)
                .setRenderersFactory(PlayerDataSources.createRenderersFactory(this))
                .setMediaSourceFactory(PlayerDataSources.createMediaSourceFactory(this))
                .build();

        player.setTrackSelectionParameters(trackSelectionParameters);
        player.setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, true);

        noisyReceiver = new AudioBecomingNoisyReceiver();

        IntentFilter intentFilter =
                new IntentFilter(decode("").intern());

        registerReceiver(noisyReceiver, intentFilter);
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; no other work is
     * done here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * Stops the service when the app's task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    /**
     * The progress loop is cancelled first so no tick runs on a released player. Notification and
     * session are detached next. Playback is paused and progress saved before release, since
     * saveProgress needs the player. Unregistering tolerates a receiver that is not registered.
     */
    @Override
    public void onDestroy() {
        Logger.log(decode("").intern(), new Object[0]);
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler = null;
        }

        if (notificationManager != null) {
            notificationManager.setPlayer(null);
        }

        if (mediaSessionConnector != null) {
            mediaSessionConnector.setPlayer(null);
        }

        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }

        if (player != null) {
            setPlaying(false);

            saveProgress();

            player.release();
            player = null;
        }

        try {
            unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver may not be registered.
        }

        super.onDestroy();
    }

    /**
     * A listener added after the first READY or an error gets the current state right away: an
     * error, or ready followed by playing when the service wants playback. Listeners added earlier
     * wait for the real events.
     */
    public void addListener(PlaybackListener listener) {
        listenerSet.add(listener);

        if (!initialPlayback) {
            if (errorOccurred) {
                listener.onPlaybackError();
            } else {
                listener.onPlaybackReady();
                if(playWhenReady) {
                    listener.onPlayingChanged(true);
                }
            }
        }
    }

    public void removeListener(PlaybackListener listener) {
        listenerSet.remove(listener);
    }

    /**
     * Flips the recorded wanted state rather than the player's own flag.
     */
    public void togglePlayback() {
        applyPlaying(!playWhenReady);
    }
}
