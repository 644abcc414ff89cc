/*
 * Handles a tap on the download button once AccountManager reports the user's access. For a
 * subscriber it logs an analytics event and then toggles the download. For anyone else it opens
 * the paywall for AUDIO_DOWNLOAD.
 */
package com.evlevo.android.ui;

import java.util.HashMap;
import java.util.Map;
import app.account.AccountManager;
import app.account.ShotType;
import app.analytics.Analytics;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsParam;

class AudioSummaryActivity$DownloadCallback implements AccountManager.AccessCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$DownloadCallback(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribed(String content) {
    // The event carries the book title and the audio URL, both read from the activity's state, so
    // both must be set before access is checked.
    Map<AnalyticsParam, Object> evt = new HashMap<>();
    evt.put(AnalyticsParam.ITEM_NAME, AudioSummaryActivity.getBook(this.activity).getTitle());
    evt.put(AnalyticsParam.SOURCE, AudioSummaryActivity.getAudioUrl(this.activity));
    // EXTEND_SESSION is sent as the integer 1, not a boolean.
    evt.put(AnalyticsParam.EXTEND_SESSION, 1);
    Analytics.getInstance().logEvent(this.activity, AnalyticsEvent.TAPPED_TO_DOWNLOAD_AUDIO, evt);
    // The toggle runs only after the event is logged, and only on the subscribed path.
    AudioSummaryActivity.toggleDownloadFor(this.activity);
  }

  @Override
  public void onUnsubscribed() {
    PurchaseActivity.showPaywall(this.activity, ShotType.AUDIO_DOWNLOAD);
  }

  @Override
  public void onError() {}

  private static String _t(String encoded) {
    StringBuilder sb = new StringBuilder();
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      switch (i % 4) {
        case 0:
          sb.append((char) (chars[i] ^ 0x3086b));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x56dafc24));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x15e20d70));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
