/*
 * Wraps one private SharedPreferences file behind a lazily created, process-wide instance, with a
 * typed getter and setter per key. Remote-style flags are stored as strings, and the is... methods
 * turn them into booleans by accepting true, with or without surrounding double quotes, in any
 * case. Counters read the stored value, add or subtract one and write it back; some return the new
 * value. Every write uses apply(), so it reaches memory at once and disk asynchronously. AppRater
 * reads the launch count, last launch date and opt-out flag from here.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsStore {

  /**
   * Created once under the class lock; after that, the Context passed to getInstance is ignored.
   */
  private static PrefsStore instance = null;

  /**
   * Every key in this class lives in this one file, opened in private mode.
   */
  private final SharedPreferences prefs;

  private PrefsStore(Context context) {
    prefs = context.getSharedPreferences(
      "App_Preferences", Context.MODE_PRIVATE);
  }

  /**
   * Returns an existing instance without locking; only the first calls take the class lock, so two
   * racing callers still end up with one instance.
   */
  public static PrefsStore getInstance(Context context) {
    if (instance != null) {
      return instance;
    }

    synchronized (PrefsStore.class) {
      // has to be checked again, in case it was initialized before it was synchronized!
      if (instance == null) {
        // initialize
        instance = new PrefsStore(context);
      }
    }
    return instance;
  }

  /**
   * The promo getters return "" rather than null when a key was never written.
   */
  public String getPromoDiscount() {
    return prefs.getString("PromoDiscount", "");
  }

  public String getGiftLifetime() {
    return prefs.getString("giftLifetime", "");
  }

  public String getAnnualPromo() { return prefs.getString("annual_promo", ""); }

  /**
   * All three promo strings go in one edit, so they are applied together. A null value removes its
   * key, as the SharedPreferences editor defines.
   */
  public void setPromoFields(String promo_discount, String giftLifetime, String annual_promo) {
    prefs.edit().putString("PromoDiscount", promo_discount)
        .putString("giftLifetime", giftLifetime)
        .putString("annual_promo", annual_promo).apply();
  }

  /**
   * Each feature flag below is a raw string that defaults to "" when unset; its matching is...
   * method turns it into a boolean.
   */
  public String getToggleAiSummary() { return prefs.getString("toggle_ai_summary", ""); }
  public void setToggleAiSummary(String val) { prefs.edit().putString("toggle_ai_summary", val).apply(); }

  public String getInappMessagingEnabled() { return prefs.getString("inapp_messaging_enabled", ""); }
  public void setInappMessagingEnabled(String val) { prefs.edit().putString("inapp_messaging_enabled", val).apply(); }

  public String getOpenLinkInBrowser() { return prefs.getString("open_link_in_browser", ""); }
  public void setOpenLinkInBrowser(String val) { prefs.edit().putString("open_link_in_browser", val).apply(); }

  public String getEnableGiftPremium() { return prefs.getString("enable_gift_premium", ""); }
  public void setEnableGiftPremium(String val) { prefs.edit().putString("enable_gift_premium", val).apply(); }

  public String getEnableAppleSignin() { return prefs.getString("enable_apple_signin", ""); }
  public void setEnableAppleSignin(String val) { prefs.edit().putString("enable_apple_signin", val).apply(); }

  public String getEnableFlutterOnboarding() { return prefs.getString("enable_flutter_onboarding", ""); }
  public void setEnableFlutterOnboarding(String val) { prefs.edit().putString("enable_flutter_onboarding", val).apply(); }

  public String getEnableNewYear() { return prefs.getString("enable_new_year", ""); }
  public void setEnableNewYear(String val) { prefs.edit().putString("enable_new_year", val).apply(); }

  public String getForceUpdate() { return prefs.getString("force_update", ""); }
  public void setForceUpdate(String val) { prefs.edit().putString("force_update", val).apply(); }

  public String getIndianRbiEnabled() { return prefs.getString("indian_rbi_enabled", ""); }
  public void setIndianRbiEnabled(String val) { prefs.edit().putString("indian_rbi_enabled", val).apply(); }

  public String getUseQueryForWebsiteUrls() { return prefs.getString("use_query_for_website_urls", ""); }
  public void setUseQueryForWebsiteUrls(String val) { prefs.edit().putString("use_query_for_website_urls", val).apply(); }

  public String getCaptionsEnabled() { return prefs.getString("captions_enabled", ""); }
  public void setCaptionsEnabled(String val) { prefs.edit().putString("captions_enabled", val).apply(); }

  public String getVideoAutoplay() { return prefs.getString("video_autoplay", ""); }
  public void setVideoAutoplay(String val) { prefs.edit().putString("video_autoplay", val).apply(); }

  public String getPodcastingHost() { return prefs.getString("podcasting_host", ""); }
  public void setPodcastingHost(String val) { prefs.edit().putString("podcasting_host", val).apply(); }

  public String getTtsEnabled() { return prefs.getString("tts_enabled", ""); }
  public void setTtsEnabled(String val) { prefs.edit().putString("tts_enabled", val).apply(); }

  public String getRecurringWebSubscriptionEnabled() { return prefs.getString("recurring_web_subscription_enabled", ""); }
  public void setRecurringWebSubscriptionEnabled(String val) { prefs.edit().putString("recurring_web_subscription_enabled", val).apply(); }

  /**
   * Accepts true or "true" (literal quotes included) in any case. Anything else, including "" for
   * an unset key, reads as off. Example: a stored "TRUE" in quotes gives true, and yes gives
   * false.
   */
  public boolean isToggleAiSummaryOn() {
    String ret = getToggleAiSummary();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isInappMessagingEnabledOn() {
    String ret = getInappMessagingEnabled();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isOpenLinkInBrowser() {
    String ret = getOpenLinkInBrowser();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isEnableGiftPremium() {
    String ret = getEnableGiftPremium();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  /**
   * Backed by the enable_apple_signin key, using the same true test as the other flags.
   */
  public boolean isAdditionalProviderEnabled() {
    String ret = getEnableAppleSignin();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean useFlutterOnboarding() {
    String ret = getEnableFlutterOnboarding();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isEnableNewYear() {
    String ret = getEnableNewYear();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isForceUpdate() {
    String ret = getForceUpdate();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isIndianRbiEnabled() {
    String ret = getIndianRbiEnabled();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isUseQueryForWebsiteUrls() {
    String ret = getUseQueryForWebsiteUrls();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  public boolean isCaptionsEnabled() {
    String ret = getCaptionsEnabled();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  /**
   * Inverted test: true only when the stored string is false, with or without quotes. An unset key
   * ("") leaves autoplay not disabled.
   */
  public boolean isVideoAutoplayDisabled() {
    String ret = getVideoAutoplay();
    return "\"false\"".equalsIgnoreCase(ret) || "false".equalsIgnoreCase(ret);
  }

  public boolean isRecurringWebSubscriptionOn() {
    String ret = getRecurringWebSubscriptionEnabled();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  /**
   * Reads the giftLifetime string written by setPromoFields.
   */
  public boolean isGiftLifetime() {
    String ret = getGiftLifetime();
    return "\"true\"".equalsIgnoreCase(ret) || "true".equalsIgnoreCase(ret);
  }

  /// Increments the number of times MainFeed has been viewed
  public void incrementMainFeedViewCount()
  {
    // The count starts at 0, so the first call stores 1.
    long count = getMainFeedViewCount() + 1L;
    prefs.edit().putLong("MainFeedViewCount", count).apply();
  }

  public long getMainFeedViewCount()
  {
    return prefs.getLong("MainFeedViewCount", 0L);
  }

  public String getNotificationStatus()
  {
    // Returns null, not "", when unset, unlike the flag getters.
    return prefs.getString("SharedPrefKeyNotificationStatus", null);
  }

  public long getTextSummaryViewCount()
  {
    // Defaults to 1 when unset, so the first increment stores 2.
    return prefs.getLong("TextSummaryViewCount", 1L);
  }

  public void setNotificationStatus(String status)
  {
    prefs.edit().putString("SharedPrefKeyNotificationStatus", status).apply();
  }
  public String getChannelGeneralNotificationStatus()
  {
    return prefs.getString("ChannelGeneralNotificationStatus", null);
  }
  public void incrementTextSummaryViewCount()
  {
    long count = getTextSummaryViewCount() + 1L;
    prefs.edit().putLong("TextSummaryViewCount", count).apply();
  }
  public void setChannelGeneralNotificationStatus(String status)
  {
    prefs.edit().putString("ChannelGeneralNotificationStatus", status).apply();
  }
  public long getAudioSummaryViewCount()
  {
    // Also defaults to 1, so the first increment stores 2.
    return prefs.getLong("AudioSummaryViewCount", 1L);
  }

  public void incrementAudioSummaryViewCount() {
    long count = getAudioSummaryViewCount() + 1L;
    prefs.edit().putLong("AudioSummaryViewCount", count).apply();
  }

  // ========== Synched bookmarks ==========
  public boolean isSynchedBookmarks()
  {
    // The four sync markers are one-way: each setter writes true, and no method of this class
    // resets them to false.
    return prefs.getBoolean("SharedPrefKeySynchedBookmarks", false);
  }
  public void setSynchedBookmarks()
  {
    prefs.edit().putBoolean("SharedPrefKeySynchedBookmarks", true).apply();
  }

  // =========== Synched downloaded list ==============
  public boolean isSyncedDownloadedList()
  {
    return prefs.getBoolean("SharedPrefKeySyncedDownloadedList", false);
  }
  public void setSyncedDownloadedList()
  {
    prefs.edit().putBoolean("SharedPrefKeySyncedDownloadedList", true).apply();
  }
  // =========== Synched Finished ==============
  public boolean isSyncedFinished()
  {
    return prefs.getBoolean("SharedPrefKeySyncedFinished", false);
  }
  public void setSyncedFinished()
  {
    prefs.edit().putBoolean("SharedPrefKeySyncedFinished", true).apply();
  }

  // =========== Synched Resume List ==============
  public boolean isSyncedResumeList()
  {
    return prefs.getBoolean("SharedPrefKeySyncedResumeList", false);
  }
  public void setSyncedResumeList()
  {
    prefs.edit().putBoolean("SharedPrefKeySyncedResumeList", true).apply();
  }


  // ========= alarm clock settings ====
  public boolean isAlarmSet() {
    return prefs.getBoolean("IsAlarmSet", false);
  }

  public void setIsAlarmSet(boolean isAlarmSet) {
    prefs.edit().putBoolean("IsAlarmSet", isAlarmSet).apply();
  }

  public int getAlarmHour() {
    // With nothing stored, the alarm reads as 11:00 (hour 11, minute 0) on day 1.
    return prefs.getInt("AlarmHour", 11);
  }

  public void setAlarmHour(int hour) {
    prefs.edit().putInt("AlarmHour", hour).apply();
  }

  public int getAlarmMinute() {
    return prefs.getInt("AlarmMinute", 0);
  }

  public void setAlarmMinute(int minute) {
    prefs.edit().putInt("AlarmMinute", minute).apply();
  }

  public int getAlarmDay() {
    return prefs.getInt("AlarmDay", 1);
  }

  public void setAlarmDay(int day) {
    prefs.edit().putInt("AlarmDay", day).apply();
  }

  public boolean isAlarmIsDefault() {
    // Defaults to true, unlike the other alarm booleans.
    return prefs.getBoolean("AlarmIsDefault", true);
  }

  public void setAlarmIsDefault(boolean isDefault) {
    prefs.edit().putBoolean("AlarmIsDefault", isDefault).apply();
  }

  public boolean isAlarmIsDaily() {
    return prefs.getBoolean("AlarmIsDaily", false);
  }

  public void setAlarmIsDaily(boolean isDaily) {
    prefs.edit().putBoolean("AlarmIsDaily", isDaily).apply();
  }

  /**
   * Can only set the flag to true; no method of this class clears it.
   */
  public void setAlarmClockMethod() {
    prefs.edit().putBoolean("AlarmClockMethod", true).apply();
  }

  public boolean isAlarmClockMethod() {
    return prefs.getBoolean("AlarmClockMethod", false);
  }
  // ======== font size
  public int getTextSummaryFontSize()
  {
    // Unset font size reads as 16 and unset zoom as 100.
    return prefs.getInt("TextSummaryFontSize", 16);
  }

  public void setTextSummaryFontSize(int textSummaryFontSize)
  {
    prefs.edit().putInt("TextSummaryFontSize", textSummaryFontSize).apply();
  }

  public int getTextSummaryTextZoom()
  {
    return prefs.getInt("TextSummaryTextZoom", 100);
  }

  public void setTextSummaryTextZoom(int zoom)
  {
    prefs.edit().putInt("TextSummaryTextZoom", zoom).apply();
  }

  public long getLastLaunchDate() {
    // an unset date is stored as now, but 0 is still returned this time
    long lastLaunchDate = prefs.getLong("LastLaunchDate3", 0);
    if (lastLaunchDate == 0) {
      updateLastLaunchDate();
    }
    // Returning the old 0 matters to AppRater: 0 plus six days is long past, so it resets the date
    // instead of showing the dialog on that first run.
    return lastLaunchDate;
  }

  public void updateLastLaunchDate() {
    // Wall-clock milliseconds, so a device clock change shifts the rate-dialog window.
    final long now = System.currentTimeMillis();
    prefs.edit().putLong("LastLaunchDate3", now).apply();
  }

  /**
   * Sets both audio flags in two separate edits, each applied on its own; the main-feed method
   * below batches its pair in one edit.
   */
  public void markAudioSummaryCoachMarksShown() {
    prefs.edit().putBoolean("AudioSummaryCoachMarkShown", true).apply();
    prefs.edit().putBoolean("AudioSummaryCoachMarkShown2", true).apply();
  }

  public void markMainFeedCoachMarksShown() {
    prefs.edit()
        .putBoolean("MainFeedCoachMarkShown", true)
        .putBoolean("MainFeed2CoachMarkShown", true)
        .apply();
  }

  public boolean isAudioSummaryCoachMarkShown() {
    return prefs.getBoolean("AudioSummaryCoachMarkShown", false);
  }

  public boolean isAudioSummaryCoachMarkShown2() {
    return prefs.getBoolean("AudioSummaryCoachMarkShown2", false);
  }

  public boolean isMainFeedCoachMarkShown() {
    // Counts as shown only when both flags are true; markMainFeedCoachMarksShown sets them
    // together.
    return prefs.getBoolean("MainFeedCoachMarkShown", false) &&
        prefs.getBoolean("MainFeed2CoachMarkShown", false);
  }

  public void setDefaultNightMode(int defaultNightMode) {
    prefs.edit().putInt("DefaultNightMode", defaultNightMode).apply();
  }

  public int getDefaultNightMode() {
    // With nothing stored, API levels below 29 get 3 and newer levels get -1.
    int defaultMode = Build.VERSION.SDK_INT < 29 ? 3 : -1;
    return prefs.getInt("DefaultNightMode", defaultMode);
  }

  public void markBookDetailCoachMarkPart1Shown() {
    prefs.edit().putBoolean("BookDetailCoachMarkShownPart1", true).apply();
  }

  public void markBookDetailCoachMarkPart2Shown() {
    prefs.edit().putBoolean("BookDetailCoachMarkShownPart2", true).apply();
  }

  public boolean isBookDetailCoachMarkShownPart1() {
    // Either the BookDetailCoachMarkShown3 key or the part-specific key counts as shown. No method
    // of this class writes the ...3 key; it is only read.
    return prefs.getBoolean("BookDetailCoachMarkShown3", false) ||
        prefs.getBoolean("BookDetailCoachMarkShownPart1", false);
  }

  public boolean isBookDetailCoachMarkShownPart2() {
    return prefs.getBoolean("BookDetailCoachMarkShown3", false) ||
        prefs.getBoolean("BookDetailCoachMarkShownPart2", false);
  }

  public void markTextShotCoachMarkShown() {
    prefs.edit().putBoolean("TextShotCoachMarkShown", true).apply();
  }

  public boolean isTextShotCoachMarkShown() {
    return prefs.getBoolean("TextShotCoachMarkShown", false);
  }

  /**
   * Despite the get prefix, each call increments and stores the count before returning it, so the
   * first call returns 1. The video method below works the same way.
   */
  public int getCompletedListenCount() {
    int count = prefs.getInt("CompletedAudioShots", 0) + 1;
    prefs.edit().putInt("CompletedAudioShots", count).apply();
    return count;
  }

  public int getVideoWatchCount() {
    int count = prefs.getInt("CompletedVideoShots", 0) + 1;
    prefs.edit().putInt("CompletedVideoShots", count).apply();
    return count;
  }


  public void setLaunchCount(long launchCount) {
    // AppRater shows its dialog only once this count reaches 6.
    prefs.edit().putLong("LaunchCount3", launchCount).apply();
  }

  public long getLaunchCount() { return prefs.getLong("LaunchCount3", 0); }

  public boolean isTtsEnabled() {
    String TtsEnabled = getTtsEnabled();
    return "\"true\"".equalsIgnoreCase(TtsEnabled) || "true".equalsIgnoreCase(TtsEnabled);
  }

  public boolean isDontShowAgain() {
    // Defaults to false; setDontShowAgain only ever writes true, so the opt-out is permanent.
    return prefs.getBoolean("DontShowAgain1", false);
  }

  public void setDontShowAgain() {
    prefs.edit().putBoolean("DontShowAgain1", true).apply();
  }

  public boolean isCouldGiftSubscription() {
    return prefs.getBoolean("CouldGiftSubscription", false);
  }

  public void setCouldGiftSubscription() {
    prefs.edit().putBoolean("CouldGiftSubscription", true).apply();
  }

  public void clearGiftData() {
    // Removes the gift flag and the Kindle email together, but leaves GiftDontShowAgain.
    prefs.edit().remove("CouldGiftSubscription").remove("kindle_email_key").apply();
  }

  public boolean isGiftDontShowAgain() {
    return prefs.getBoolean("GiftDontShowAgain", false);
  }

  public void markGiftDontShowAgain() {
    prefs.edit().putBoolean("GiftDontShowAgain", true).apply();
  }

  public void setKindleEmail(String email) {
    prefs.edit().putString("kindle_email_key", email).apply();
  }

  public String getKindleEmail() {
    // Returns null when no email was stored.
    return prefs.getString("kindle_email_key", null);
  }

  public int getReadingChallengeCount() {
    return prefs.getInt("ReadingChallengeCount", 0);
  }

  public void resetReadingChallenge(int challengeCount) {
    // Sets a new target and zeroes FinishedCount, in two separate edits.
    prefs.edit().putInt("ReadingChallengeCount", challengeCount).apply();
    prefs.edit().putInt("FinishedCount", 0).apply();
  }

  public int incrementFinishedCount() {
    int count = prefs.getInt("FinishedCount", 0) + 1;
    prefs.edit().putInt("FinishedCount", count).apply();
    return count;
  }

  public void decrementFinishedCount() {
    // With nothing stored, the default 1 makes the result 0; a stored 0 becomes -1, since no lower
    // bound is applied.
    int count = prefs.getInt("FinishedCount", 1) - 1;
    prefs.edit().putInt("FinishedCount", count).apply();
  }

  public boolean getCaptionSettings() {
    return prefs.getBoolean("CaptionSettings", false);
  }

  public void setCaptionSettings(boolean isSettings) {
    prefs.edit().putBoolean("CaptionSettings", isSettings).apply();
  }

  public long incrementVideoSummaryViewCount() {
    // Starts from 0, unlike the text and audio view counts that start at 1, so the first call
    // returns 1.
    long count = prefs.getLong("VideoSummaryViewCount", 0) + 1;
    prefs.edit().putLong("VideoSummaryViewCount", count).apply();
    return count;
  }

  public boolean isAudiobookOption() {
    return prefs.getBoolean("audiobook_option", false);
  }

  // returns whether audiobook_option is true after this
  public boolean toggleAudiobookOption() {
    // An unset key counts as false, so the first toggle stores and returns true.
    boolean audiobook_option = !prefs.getBoolean("audiobook_option", false);
    prefs.edit().putBoolean("audiobook_option", audiobook_option).apply();
    return audiobook_option;
  }

  public void disableAudiobookOption() {
    prefs.edit().putBoolean("audiobook_option", false).apply();
  }

  public float getPlaybackRate(String type) {
    // Unknown types, including null, have no key, so they read as 1.0 and are never stored.
    String key = playbackRateKey(type);
    if (key != null) {
      return prefs.getFloat(key, 1F);
    }
    return 1F;
  }

  public void setPlaybackRate(String type, float playbackRate) {
    String key = playbackRateKey(type);
    if (key != null) {
      prefs.edit().putFloat(key, playbackRate).apply();
    }
  }

  private String playbackRateKey(String type) {
    String key = null;
    // Matching ignores case; audio and premium_audio share one key, and any other type yields
    // null.
    if ("audio".equalsIgnoreCase(type) || "premium_audio".equalsIgnoreCase(type)) {
      key = "main_audio_playback_rate_key";
    } else if ("audiobook".equalsIgnoreCase(type)) {
      key = "long_audio_playback_rate_key";
    } else if ("machine_generated_audiobook".equalsIgnoreCase(type)) {
      key = "machine_generated_audiobook_playback_rate_key";
    }
    return key;
  }

  public boolean consumePushPermissionRequest() {
    // Allows counts 0 through 6, so it returns true seven times. From the eighth call on, it
    // returns false and stops writing.
    int count = prefs.getInt("push_permission_count2", 0);
    if (count <= 6) {
      prefs.edit().putInt("push_permission_count2", count + 1).apply();
      return true;
    }

    return false;
  }

  /**
   * These three flags default to false, and no setter in this class writes them.
   */
  public boolean shouldHideAltAffiliateLinks() { return prefs.getBoolean("hide_alt_affiliate_links", false); }

  public boolean isEnableFlutterRecommendedShelf() { return prefs.getBoolean("enable_flutter_recommended_shelf", false); }

  public boolean isTrialUser() { return prefs.getBoolean("trial_user", false); }
}
