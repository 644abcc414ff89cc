/*
 * Gates the sleep timer behind a subscription, based on the access reported by AccountManager. A
 * subscriber gets the activity's sleep-timer dialog. Others get the paywall for AUDIO_SLEEP_TIMER,
 * and an access error does nothing.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

class AudioSummaryActivity$SleepTimerCallback implements AccountManager.AccessCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$SleepTimerCallback(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribed(String content) {
    // The dialog is opened through the activity, so the activity stays in charge of the timer
    // state.
    AudioSummaryActivity.showSleepTimerDialog(this.activity);
  }

  @Override
  public void onUnsubscribed() {
    PurchaseActivity.showPaywall(this.activity, ShotType.AUDIO_SLEEP_TIMER);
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
          sb.append((char) (chars[i] ^ 0x35098));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x581e9156));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x1df7683f));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
