/*
 * Handles the "read and listen" action once AccountManager reports the user's access. A subscriber
 * has the current book's EPUB opened through ShotDownloader. Others get the paywall for
 * AUDIO_READ_LISTEN, and errors do nothing.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;
import app.shot.ShotDownloader;

class AudioSummaryActivity$ReadListenCallback implements AccountManager.AccessCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$ReadListenCallback(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribed(String content) {
    // The book comes from the activity's state at the time of the callback, not when access was
    // requested.
    ShotDownloader.openEpubShot(this.activity, AudioSummaryActivity.getBook(this.activity));
  }

  @Override
  public void onUnsubscribed() {
    PurchaseActivity.showPaywall(this.activity, ShotType.AUDIO_READ_LISTEN);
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
          sb.append((char) (chars[i] ^ 0x618b1));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x5a4519e6));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x70f47ea1));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
