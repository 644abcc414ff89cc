/*
 * Decides how audio playback starts once AccountManager reports the user's access to offline
 * listening. A subscriber goes straight to the player service. An unsubscribed user gets a dialog
 * that cannot be dismissed, with three routes: the AUDIO_LISTEN_OFFLINE paywall, playing the
 * remote audio URL, or leaving through the activity's finish-or-ad step. Access errors are
 * ignored.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.net.Uri;
import app.account.AccountManager;
import app.account.ShotType;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class AudioSummaryActivity$OfflineListenCallback
    implements AccountManager.AccessCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$OfflineListenCallback(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribed(String content) {
    AudioSummaryActivity.startPlayerService(this.activity);
  }

  @Override
  public void onUnsubscribed() {
    // With setCancelable(false), back presses and outside taps do nothing, so the dialog closes
    // only through one of its three buttons.
    new MaterialAlertDialogBuilder(this.activity)
        .setTitle(_t("").intern())
        .setMessage(_t("").intern())
        .setPositiveButton(_t("").intern(), (dialog, which) -> this.showOfflinePurchase(dialog, which))
        .setNegativeButton(_t("").intern(), (dialog, which) -> this.resolveLocation(dialog, which))
        .setNeutralButton(_t("").intern(), (dialog, which) -> this.clearSelection(dialog, which))
        .setCancelable(false)
        .show();
  }

  @Override
  public void onError() {}

  private void showOfflinePurchase(DialogInterface dialog, int which) {
    PurchaseActivity.showPaywall(this.activity, ShotType.AUDIO_LISTEN_OFFLINE);
  }

  /**
   * The audio URI is set from the remote URL first, because the next line uses that URI to ask the
   * download tracker about it.
   */
  private void resolveLocation(DialogInterface dialog, int which) {
    AudioSummaryActivity.setAudioUri(this.activity, Uri.parse(AudioSummaryActivity.getAudioUrl(this.activity)));
    // If the tracker already has a download for the URI, the download is toggled and the activity
    // is told to resume after the download. Otherwise playback starts at once through the player
    // service.
    if (AudioSummaryActivity.getDownloadTracker(this.activity).getDownload(AudioSummaryActivity.getAudioUri(this.activity)) != null) {
      AudioSummaryActivity.toggleDownloadFor(this.activity);
      AudioSummaryActivity.setResumeAfterDownload(this.activity, true);
    } else {
      AudioSummaryActivity.startPlayerService(this.activity);
    }
  }

  private void clearSelection(DialogInterface dialog, int which) {
    // The neutral button hands control to the activity to either finish or show an ad.
    AudioSummaryActivity.finishOrShowAd(this.activity);
  }

  /**
   * Each character is transformed by its position modulo 4. Positions 0 to 2 are XORed with their
   * own mask, and the fourth is bit-inverted. The result is cast to char, so only the low 16 bits
   * of each mask have any effect.
   */
  private static String _t(String encoded) {
    StringBuilder sb = new StringBuilder();
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      switch (i % 4) {
        case 0:
          sb.append((char) (chars[i] ^ 0x27479));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x56ad16ae));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x77228285));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
