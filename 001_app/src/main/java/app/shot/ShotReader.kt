/*
 * Opens a downloaded EPUB in the GalleLio reader and links a bound PlayerService to the reader's
 * audio control while the book is open. openShot runs the setup in order: it reads the saved
 * position and builds the reader config. It then installs analytics and action handlers into
 * AppUtil, starts the binding and installs the AudioPlayer. Finally it tags crash reports and
 * opens the book. Once binding completes, the ServiceConnection fills playerService and registers
 * playbackListener, and the close listener ends with unbindPlayer.
 */
package app.shot

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.account.CrashReporter
import app.account.PrefsStore
import app.account.ShotStack
import app.account.StringUtils
import app.account.SupportUtils
import com.amplitude.api.Amplitude
import app.analytics.AnalyticsParam
import app.handlers.BookInitFailedHandler
import app.handlers.ReadLocatorListener
import app.handlers.SendToKindleHandler
import app.handlers.ShareHandler
import app.handlers.TtsLocatorListener
import app.player.PlaybackListener
import com.gallelio.AudioPlayer
import com.gallelio.Config
import com.gallelio.GalleLio
import com.gallelio.model.locators.ReadLocator
import com.gallelio.util.AppUtil
import com.google.firebase.analytics.FirebaseAnalytics
import com.evlevo.android.objectmodel.BookRequest
import com.evlevo.android.service.PlayerService
import com.evlevo.android.ui.BaseActivity
import org.json.JSONException
import org.json.JSONObject

/**
 * Opens a downloaded EPUB in GalleLio and keeps PlayerService bound while it is open, so the
 * reader's audio control drives that service. Each openShot call replaces the handlers held by the
 * shared AppUtil and GalleLio singletons.
 */
class ShotReader {

    /**
     * This is null until onServiceConnected runs, and again after a disconnect or unbind; every
     * call through it uses ?., so taps made before the service connects do nothing.
     */
    private var playerService: PlayerService? = null
    /**
     * Holds the result of bindService, so unbindPlayer only unbinds a binding that was actually
     * made.
     */
    private var isBound = false
    /**
     * playbackListener dereferences this with !!, so it must be set before the service reports a
     * play-state change; openShot assigns it in the same call that starts the binding.
     */
    private var audioPlayer: AudioPlayer? = null
    private val shareHandler = ShareHandler()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // A binder of any other type is ignored, and playerService stays null.
            if (service is PlayerService.LocalBinder) {
                playerService = service.service
                // The cover is whichever bitmap is on top of ShotStack when the connection
                // completes.
                playerService!!.setCoverBitmap(ShotStack.getInstance().getTopBitmap())
                playerService!!.addListener(playbackListener)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // isBound stays true here, so closing the reader still unbinds.
            playerService = null
        }
    }

    /**
     * Only play-state changes and the end of the track are forwarded. At the end it always seeks to 0
     * and ignores the position it is given.
     */
    var playbackListener: PlaybackListener = object : PlaybackListener {
        override fun onPlaybackReady() {}

        override fun onProgressChanged(positionMs: Long, durationMs: Long) {}

        override fun onPlayingChanged(isPlaying: Boolean) {
            // Sends the service's real state back to the reader, which keeps its control correct
            // even though play and pause both only toggle.
            audioPlayer!!.setPlaying(isPlaying)
        }

        override fun onPlaybackError() {}

        override fun onTrackFinished(positionMs: Long, durationMs: Long) {
            playerService?.seekTo(0)
        }
    }
        private set

    fun openShot(context: BaseActivity, filePath: String, shotInfo: BookRequest) {
        // subtitle holds the saved reading position as JSON; a null subtitle gives no locator.
        var readLocator = shotInfo.subtitle?.let { ReadLocator.fromJson(it) }
        // A locator without a CFI is dropped, so setReadLocator receives null instead of a partial
        // position.
        if (readLocator?.locations?.cfi == null) {
            readLocator = null
        }
        // The saved config is reused when there is one, and these options are then forced every
        // time. TTS, Send to Kindle and audio each require the shot type to be exactly epub_text,
        // so an ebook_long_text shot has TTS off even when the preference enables it.
        val config = (AppUtil.getSavedConfig(context.applicationContext) ?: Config())
            .setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL)
            .setNoteTakingEnabled(true)
            .setCopyEnabled(false)
            .setDefineEnabled(true)
            .setSearchEnabled(true)
            .setShowTts(PrefsStore.getInstance(context).isTtsEnabled
                && shotInfo.sourceUrl == "epub_text")
            .setDistractionFreeModeEnabled(true)
            .setShowSendToKindle(!StringUtils.isBlank(shotInfo.book.pdfUrl)
                && shotInfo.sourceUrl == "epub_text")
            .setPlayAudio(shotInfo.book.isToggleLinks
                && shotInfo.sourceUrl == "epub_text")

        // The same two values go to Firebase as a Bundle and to Amplitude as a JSON object.
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, shotInfo.book.title)
        bundle.putString(AnalyticsParam.SHOT_TYPE.toString(), shotInfo.sourceUrl)
        val jsonEvent = JSONObject()
        // If put throws, the event keeps only the keys added before the failure.
        try {
            jsonEvent.put(FirebaseAnalytics.Param.ITEM_NAME, shotInfo.book.title)
            jsonEvent.put(AnalyticsParam.SHOT_TYPE.toString(), shotInfo.sourceUrl)
        } catch (ignored: JSONException) {}

        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        AppUtil.setFirebaseAnalytics(firebaseAnalytics, bundle)

        val amplitudeClient = Amplitude.getInstance()
        AppUtil.setAmplitudeAnalytics(amplitudeClient, jsonEvent)

        AppUtil.setShareHandler(shareHandler)
        AppUtil.setBookInitFailedHandler(BookInitFailedHandler(shotInfo.book.title, shotInfo.sourceUrl))

        AppUtil.setThemeChangeHandler { appContext, mode ->
            PrefsStore.getInstance(appContext).defaultNightMode = mode
        }
        // The report is built from the activity passed to openShot, not from ctx, and nothing
        // happens when no app can handle the intent.
        AppUtil.setReportHandler { ctx ->
            val intent = SupportUtils.createReportIntent(context, SupportUtils.getReportTitle(shotInfo.sourceUrl, shotInfo.book.title))
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }

        AppUtil.setSendToKindleHandler(SendToKindleHandler(shotInfo.book, "epub_reader"))

        val playerIntent = Intent(context, PlayerService::class.java)
        // A non-blank premium audio URL selects premium_audio, and any other value selects audio;
        // the rate is looked up per format, so each format keeps its own speed.
        val shotFormat: String = if (StringUtils.isBlank(shotInfo.book.premiumAudioSummaryUrl)) {
            "audio"
        } else {
            "premium_audio"
        }
        val speed = PrefsStore.getInstance(context).getPlaybackRate(shotFormat)
        playerIntent.putExtra("shot_format", shotFormat)
        playerIntent.putExtra("playback_rate", speed)
        // BIND_AUTO_CREATE creates the service if it is not running; the connection callbacks
        // arrive asynchronously.
        isBound = context.bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        // Play and pause both toggle the bound player's state
        audioPlayer = object : AudioPlayer {
            // Because both calls toggle, the outcome depends on the service's current state, not
            // on which method the reader called.
            override fun play(context: Context) {
                playerService?.togglePlayback()
            }

            override fun pause(context: Context) {
                playerService?.togglePlayback()
            }
        }
        AppUtil.setAudioPlayer(audioPlayer)

        CrashReporter.setCustomKey2("Current Screen", "EpubReader");
        CrashReporter.setCustomKey2("Current Book ISBN", shotInfo.book.isbn);
        CrashReporter.setCustomKey2("Current Book Title", shotInfo.book.title);
        CrashReporter.setCustomKey2("Current Shot Type", shotInfo.sourceUrl);

        // Listeners, locators and config are set before openBook so that they apply to this book;
        // extra is passed to setTTSLocator as is, without parsing.
        GalleLio.get()
            .setTTSLocatorListener(TtsLocatorListener(context, shotInfo))
            .setTTSLocator(shotInfo.extra)
            .setReadLocatorListener(ReadLocatorListener(context, shotInfo))
            .setReadLocator(readLocator)
            .setConfig(config, true)
            .setOnClosedListener {
                unbindPlayer(context)
            }
            .openBook(filePath, shotInfo.book.title)
    }

    /**
     * Does nothing unless the binding made in openShot is still held.
     */
    private fun unbindPlayer(context: BaseActivity) {
        if (isBound) {
            // The flag is cleared first, so a second close does nothing.
            isBound = false
            context.unbindService(serviceConnection)
            // onServiceDisconnected is not called for an explicit unbind, so the reference is
            // cleared here.
            playerService = null
        }
    }
}
