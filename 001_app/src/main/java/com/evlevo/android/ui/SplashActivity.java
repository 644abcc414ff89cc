/*
 * Runs once at app launch and hands off to BoardingActivity. onCreate locks orientation if
 * configured, installs the system splash screen, resets ad state and warms up a shared muted
 * ExoPlayer. It then logs analytics for reminder-related launch extras, increments the stored
 * launch count and makes sure a reminder is scheduled. Finally it posts openBoardingActivity,
 * which forwards the media, campaign, content-URI and reminder values as extras and finishes this
 * activity. The static player is built once by getOrCreatePlayer and shared by every caller until
 * releasePlayer clears it; the next call after that builds a new one.
 */
package com.evlevo.android.ui;

import app.account.PlayerDataSources;
import app.account.PrefsStore;
import app.account.SupportUtils;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import com.firebase.ui.auth.AuthUI;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.evlevo.android.R;
import logging.Logger;
import app.reminder.AlarmScheduler;
import app.reminder.NotificationScheduler;
import app.reminder.ReminderSettings;

import java.util.List;

public class SplashActivity extends AppCompatActivity {
  /**
   * Process-wide player shared through getOrCreatePlayer; null means none has been built yet or
   * releasePlayer has run.
   */
  private static ExoPlayer player;
  /**
   * Used as the splash screen's keep-on-screen condition; the system splash stays up while this
   * returns true.
   */
  private static boolean canProceed() {
    return true;
  }

  // Decodes an obfuscated string literal.
  private static String decryptString(String s) {
    StringBuilder builder = new StringBuilder();
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      switch (i % 4) {
        case 0:
          builder.append((char) (cs[i] ^ 0x26e32));
          break;
        case 1:
          builder.append((char) (cs[i] ^ 0x56a2fff7));
          break;
        case 2:
          builder.append((char) (cs[i] ^ 0x48ba5247));
          break;
        default:
          builder.append((char) ~cs[i]);
          break;
      }
    }
    return builder.toString();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Orientation is requested before the splash is installed and before super.onCreate, so the
    // first frame is already portrait on configurations where portrait_only is true.
    if (getResources().getBoolean(R.bool.portrait_only)){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // androidx SplashScreen requires installSplashScreen to be called before super.onCreate.
    SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
    SupportUtils.resetAdsState();
    super.onCreate(savedInstanceState);

        // The return value is ignored; the call only makes sure the shared player is built and
        // preparing before later screens ask for it.
        getOrCreatePlayer(this);

    Intent mainIntent = getIntent();

              splashScreen.setKeepOnScreenCondition(() -> canProceed());

              // Each reminder flag defaults to false, so a normal launch logs none of these
              // events; a launch with several flags set logs each matching event.
              if(mainIntent.getBooleanExtra(decryptString("").intern(), false)) {
                  Analytics.getInstance().logEvent(this, AnalyticsEvent.REMINDER_OPENED_APP);
              }

              if(mainIntent.getBooleanExtra(decryptString("").intern(), false)) {
                  Analytics.getInstance().logEvent(this, AnalyticsEvent.RETENTION_REMINDER_OPENED_APP);
              }

              AlarmScheduler.schedule(this);
              boolean byDayReminderOpened = mainIntent.getBooleanExtra(decryptString("").intern(), false);
              if(byDayReminderOpened) {
                  Analytics.getInstance().logEvent(this, AnalyticsEvent.ACTIVATION_REMINDER_OPENED_APP);
              }

              String mediaId = mainIntent.getStringExtra(decryptString("").intern());
              String campaignId = mainIntent.getStringExtra(decryptString("").intern());
              // Read-then-write increment, e.g. a stored count of 4 becomes 5.
              long launchCount = PrefsStore.getInstance(this).getLaunchCount();
              PrefsStore.getInstance(this).setLaunchCount(launchCount + 1);

              // With no alarm recorded, the next reminder time is computed from loaded settings
              // and the default-reminder event is logged only if those settings are enabled. With
              // an alarm set but not through the alarm-clock method, notifications are
              // rescheduled. When both are true nothing runs here, but AlarmScheduler.schedule
              // above has already run unconditionally.
              if (!PrefsStore.getInstance(this).isAlarmSet()) {
                  ReminderSettings settings = ReminderSettings.load(this);
                  NotificationScheduler.nextReminderTime(this, settings);
                  if (settings.isEnabled()) {
                      Analytics.getInstance().logEvent(this, AnalyticsEvent.SET_DEFAULT_WEEKLY_REMINDER);
                  } else {
                      String msgTxt = decryptString("").intern();
                      Logger.log(msgTxt);
                  }
              } else if (!PrefsStore.getInstance(this).isAlarmClockMethod()) {
                  NotificationScheduler.schedule(this);
              }

              // The intent's data URI is forwarded only when AuthUI reports that it can handle
              // this intent; otherwise null goes to BoardingActivity.
              openBoardingDelayed(AuthUI.canHandleIntent(mainIntent) ? mainIntent.getData().toString() : null, mediaId, campaignId, byDayReminderOpened);

  }

    /**
     * Lazily builds the shared player with the app's renderer and media-source factories. It is
     * muted and not set to play, its media items are built from previewUri, and prepare starts
     * loading so a later caller finds it ready. Later calls return the same instance until
     * releasePlayer.
     */
    public static ExoPlayer getOrCreatePlayer(Activity activity) {
        if (player != null) {
            return player;
        }

        String message = decryptString("").intern();
        Logger.log(message);
        player = new ExoPlayer.Builder(activity)
                .setRenderersFactory(PlayerDataSources.createRenderersFactory(activity))
                .setMediaSourceFactory(PlayerDataSources.createMediaSourceFactory(activity))
                .build();

        player.setPlayWhenReady(false);
        player.setVolume(0f);

        String previewUri = decryptString("").intern();
        List<MediaItem> mediaItems = PlayerDataSources.createMediaItems(previewUri, 0, Long.MIN_VALUE);
        // The true argument resets the playback position to the start of the new items.
        player.setMediaItems(mediaItems, true);
        player.prepare();

        return player;
    }

    private void openBoardingDelayed(String contentUri, String mediaId, String campaignId, boolean day7ReminderOpened) {
        // Posting on a Handler bound to the main thread's looper defers the launch until after
        // onCreate has returned.
        new Handler().post(() -> openBoardingActivity(mediaId, campaignId, contentUri, day7ReminderOpened));
    }

    /**
     * Can be called when no player exists. It always nulls the field, so the next
     * getOrCreatePlayer builds a fresh instance.
     */
    public static void releasePlayer() {
        if (player != null) player.release();
        player = null;
    }

    private void openBoardingActivity(String mediaId, String campaignId, String contentUri, boolean day7ReminderOpened) {
        Intent intent = new Intent(SplashActivity.this, BoardingActivity.class);
        String mediaIdKey = decryptString("").intern();
        intent.putExtra(mediaIdKey, mediaId);
        String campaignIdKey = decryptString("").intern();
        intent.putExtra(campaignIdKey, campaignId);
        String contentUriKey = decryptString("").intern();
        intent.putExtra(contentUriKey, contentUri);
        String reminderKey = decryptString("").intern();
        intent.putExtra(reminderKey, day7ReminderOpened);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back in BoardingActivity does
        // not return here.
        finish();
    }
}
