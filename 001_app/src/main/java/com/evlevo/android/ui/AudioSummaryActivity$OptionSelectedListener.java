/*
 * Listens for a track choice in the book adapter's list and moves the audio summary screen to that
 * entry. The chosen index is stored in the activity and the track is then loaded.
 */
package com.evlevo.android.ui;

import app.audiolist.BookAdapter;

class AudioSummaryActivity$OptionSelectedListener
    implements BookAdapter.AudioChangeListener {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$OptionSelectedListener(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onIndexSelected(int index) {
    // The index is passed on without a bounds check, so its range is whatever the adapter reports.
    // It is stored before loadTrack runs.
    AudioSummaryActivity.setQueueIndex(this.activity, index);
    AudioSummaryActivity.loadTrack(this.activity);
  }

  private static String _t(String encoded) {
    StringBuilder sb = new StringBuilder();
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      switch (i % 4) {
        case 0:
          sb.append((char) (chars[i] ^ 0x3414f));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x581cc364));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x1c30cced));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
