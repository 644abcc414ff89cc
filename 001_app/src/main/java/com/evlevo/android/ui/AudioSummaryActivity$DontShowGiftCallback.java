/*
 * Decides what happens when the user picks the "don't show gift" option on the audio summary
 * screen, once AccountManager has reported the user's access through this callback. A subscribed
 * user has the choice saved and the screen closed. An error only closes the screen. An
 * unsubscribed user gets the paywall for AUDIO_DONT_SHOW_GIFT.
 */
package com.evlevo.android.ui;

import app.account.AccountManager;
import app.account.ShotType;

class AudioSummaryActivity$DontShowGiftCallback implements AccountManager.AccessCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$DontShowGiftCallback(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribed(String content) {
    // The choice is saved before finish() is called, so the save runs while the activity is still
    // open.
    AudioSummaryActivity.saveDontShowGift(this.activity);
    this.activity.finish();
  }

  @Override
  public void onError() {
    // Nothing is saved on error, so the choice is not recorded.
    this.activity.finish();
  }

  @Override
  public void onUnsubscribed() {
    // This is the only outcome that does not finish the activity.
    PurchaseActivity.showPaywall(this.activity, ShotType.AUDIO_DONT_SHOW_GIFT);
  }

  private static String _t(String encoded) {
    StringBuilder sb = new StringBuilder();
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      switch (i % 4) {
        case 0:
          sb.append((char) (chars[i] ^ 0x32d0f));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x5810ea76));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0xebf9d2c7));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
