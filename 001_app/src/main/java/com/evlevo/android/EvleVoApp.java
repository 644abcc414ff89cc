/*
 * Sets up the app process before any screen opens. onCreate runs the setup in a fixed order:
 * stored night mode, Firebase and the SDK config, notification channels, activity tracking, the
 * paywall, analytics, Mailchimp and the crash user. It then lowers the launch count after a crash,
 * starts and caches a Flutter engine, and saves a remote image to internal storage. The activity
 * tracker and the event listener are held here for other code to read through the getters.
 */
package com.evlevo.android;

import sdk.Sdk;

import sdkconfig.Config;

import app.account.PrefsStore;
import app.account.AccountManager;
import app.account.FlutterBridgePlugin;

import analytics.AnalyticsConfig;

import app.premium.PaywallHelper;

import startup.Bootstrap;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.offline.Download;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.FirebaseApp;
import com.mailchimp.sdk.core.MailchimpSdkConfiguration;
import com.mailchimp.sdk.main.Mailchimp;
import com.superwall.sdk.misc.CurrentActivityTracker;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import timber.log.Timber;

public class EvleVoApp extends MultiDexApplication {

    /**
     * Null until onCreate assigns it, so getActivityTracker returns null before then.
     */
    private com.superwall.sdk.misc.CurrentActivityTracker activityTracker;
    /**
     * Set and read from outside through setListener and getListener; this class never calls it
     * itself.
     */
    private EventListener listener;
    /**
     * Public and assigned in onCreate; the same engine is also stored in FlutterEngineCache.
     */
    public FlutterEngine flutterEngine;

    /**
     * Builds three channels and registers them together in one createNotificationChannels call.
     * The silent and low-importance channels have sound, lights and vibration turned off.
     */
    private void setupNotificationChannels() {
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        // getSystemService can return null, and then no channel is created.
        if (notificationManager != null) {
            NotificationChannel silentChannel = new NotificationChannel(decode("").intern(), decode("").intern(), NotificationManager.IMPORTANCE_DEFAULT);
            silentChannel.setSound(null, null);
            silentChannel.enableLights(false);
            silentChannel.enableVibration(false);
            NotificationChannel defaultChannel = new NotificationChannel(decode("").intern(), decode("").intern(), NotificationManager.IMPORTANCE_DEFAULT);
            // Removes a channel by id before the new set is created, so that id does not linger on
            // the device.
            notificationManager.deleteNotificationChannel(decode("").intern());
            NotificationChannel lowImportanceChannel = new NotificationChannel(decode("").intern(), decode("").intern(), NotificationManager.IMPORTANCE_LOW);
            lowImportanceChannel.setSound(null, null);
            lowImportanceChannel.enableLights(false);
            lowImportanceChannel.enableVibration(false);
            notificationManager.createNotificationChannels(Arrays.asList(defaultChannel, silentChannel, lowImportanceChannel));
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        // Each character is transformed by its position: positions 0, 1 and 2 XOR with their own
        // constant, and position 3 is bit-inverted. A five-character input uses the rules for
        // positions 0, 1, 2, 3 and then 0 again. The cast to char keeps only the low 16 bits of
        // each result.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x42a8f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58714548));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x8570eeb3));
                    break;
                default:
                    builder.append((char) ~chars[i]);
            }
        }
        // An empty input gives an empty string; the output always has the same length as the
        // input.
        return builder.toString();
    }

    /**
     * Starts analytics on both Amplitude and Firebase, and gives both the same 15-minute session
     * gap (15 * 60 * 1000 = 900,000 ms).
     */
    private void scheduleBackgroundTasks() {
        // Initialize the analytics client
        AmplitudeClient analyticsClient = Amplitude.getInstance();
        analyticsClient.initialize(getApplicationContext(), decode("").intern())
                .enableForegroundTracking(this)
                .setMinTimeBetweenSessionsMillis(15 * 60 * 1000L);



        // Configure Firebase Analytics
        FirebaseAnalytics.getInstance(this).setSessionTimeoutDuration( 15 * 60 * 1000L);

        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail, so a failure here is treated as
            // impossible and crashes startup.
            throw new AssertionError(decode("").intern() + getPackageName());
        }

        // Debug is on, and lifecycle, session and crash tracking are all enabled.
        final AnalyticsConfig config = new AnalyticsConfig.Builder()
                .withContext(this)
                .setTrackLifecycle(true)
                .setTrackSessions(true)
                .setTrackCrashes(true)
                .setPackageInfo(mPackageInfo)
                .setDebug(true)
                .build();

        // The same config object is registered for per-activity callbacks and as a whole-process
        // lifecycle observer, so it sees both activity changes and the app moving to and from the
        // foreground.
        registerActivityLifecycleCallbacks(config);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(config);
    }

    /**
     * FirebaseApp must be initialised here before onCreate uses FirebaseDatabase and Crashlytics
     * further down.
     */
    private void initServices() {
        FirebaseApp.initializeApp(this);
        Sdk.getInstance().configure(Config.create());
    }

    /**
     * Debug mode and automatic contact tagging are both disabled.
     */
    private void initSdk() {
        Mailchimp.initialize(new MailchimpSdkConfiguration.Builder(getApplicationContext(), decode("").intern())
                .isDebugModeEnabled(false)
                .isAutoTagContactsEnabled(false)
                .build());
    }

    public com.superwall.sdk.misc.CurrentActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public EventListener getListener() {
        return listener;
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, ahead of every other setup step.
        Bootstrap.init(this);

        // Applies the stored theme before any activity is created, so the first screen already
        // uses the right night mode.
        int mode = PrefsStore.getInstance(this).getDefaultNightMode();
        AppCompatDelegate.setDefaultNightMode(mode);

        initServices();
        // Firebase requires disk persistence to be enabled before any other use of the database
        // instance, which is why this call comes straight after initialisation.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        setupNotificationChannels();

        // The tracker is registered before the paywall is initialised, so getActivityTracker is
        // already non-null during that call.
        activityTracker = new CurrentActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);

        PaywallHelper.initializeSuperwall(this);

        scheduleBackgroundTasks();

        initSdk();
        AccountManager.identifyCrashlyticsUser(this);

        // After a crash in the previous run, the stored launch count is reduced by 3, for example
        // from 10 to 7.
        if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
            long currentCount = PrefsStore.getInstance(this).getLaunchCount();
            PrefsStore.getInstance(this).setLaunchCount(currentCount - 3);
        }


        // Starts one engine at app start so that Flutter screens can reuse a running engine
        // instead of starting their own.
        flutterEngine = new FlutterEngine(this);
        // The bridge plugin is added before the Dart entrypoint runs, so it is available as soon
        // as Dart code starts.
        flutterEngine.getPlugins().add(FlutterBridgePlugin.INSTANCE);
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // Stored in the global engine cache under a fixed key; code that needs the engine has to
        // look it up with the same key.
        FlutterEngineCache.getInstance().put(decode("").intern(), flutterEngine);

        // Lets Glide pick its disk caching strategy for this image.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        try {
            // Loads the image as a bitmap at its original size, because CustomTarget is created
            // here without a size. The outer catch only covers errors raised while the request is
            // being built; errors during loading arrive in the target callbacks.
            Glide.with(this)
                    .asBitmap()
                    .apply(options)
                    .load(decode("").intern())
                    .into(new CustomTarget<Bitmap>() {

                        // Same position-based scheme as the outer decode, but with different
                        // constants. Because it shadows the outer method, every decode call inside
                        // this target uses these constants.
                        private static String decode(String input) {
                            StringBuilder builder = new StringBuilder();
                            char[] chars = input.toCharArray();
                            for (int i = 0; i < chars.length; i++) {
                                switch (i % 4) {
                                    case 0:
                                        builder.append((char)(chars[i] ^ 0x46d0f));
                                        break;
                                    case 1:
                                        builder.append((char)(chars[i] ^ 0x588c1784));
                                        break;
                                    case 2:
                                        builder.append((char)(chars[i] ^ 0xea7274fe));
                                        break;
                                    default:
                                        builder.append((char)~chars[i]);
                                }
                            }
                            return builder.toString();
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The image has been loaded and is ready to be used
                            // Save it to a file in the app's internal storage

                            Timber.d(decode("").intern(), new Object[0]);
                            try {
                                // Get the directory where the file will be saved
                                File directory = EvleVoApp.this.getApplicationContext().getFilesDir();
                                // The file name is fixed, so each successful load overwrites the
                                // file saved by the previous launch.
                                String fileName = decode("").intern();
                                File file = new File(directory, fileName);

                                // Save the bitmap to the file
                                OutputStream fos = new FileOutputStream(file);
                                // JPEG at quality 100 compresses with the least loss, but the
                                // result is still lossy.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                                fos.close();
                                Timber.d(decode("").intern());
                            } catch (Exception e) {
                                Timber.e(e, decode("").intern());
                            }
                        }

                        // Nothing needs to be released here, because onResourceReady keeps no
                        // reference to the bitmap after writing it.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // Called when the load is cleared
                        }
                    });
        } catch (Exception e) {
            Timber.e(e, decode("").intern(), new Object[0]);
        }
    }

    /**
     * Callback for ExoPlayer download updates; one listener at a time is held through setListener.
     */
    public interface EventListener {
        /**
         * A private static interface method, visible only inside the interface, using its own set
         * of constants.
         */
        private static String decode(String input) {
            StringBuilder builder = new StringBuilder();
            char[] chars = input.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x373b0));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x582c343e));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x5125b634));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                }
            }
            return builder.toString();
        }

        void onEvent(Download status);
    }

}
