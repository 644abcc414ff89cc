/*
 * A click listener bound to one VideoSummaryActivity.SummaryHolder. Each click passes the holder
 * and the clicked view to SummaryHolder.onShareClicked, which performs the share action.
 */
package com.evlevo.android.ui;

import android.view.View;

public final class VideoSummaryShareListener implements View.OnClickListener {
  /**
   * Fixed at construction, so each instance always forwards clicks to the same holder.
   */
  public final VideoSummaryActivity.SummaryHolder owner;

  public VideoSummaryShareListener(VideoSummaryActivity.SummaryHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    VideoSummaryActivity.SummaryHolder.onShareClicked(owner, view);
  }

  // Decodes an obfuscated string literal.
  private static String decryptString(String s) {
    StringBuilder builder = new StringBuilder();
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      switch (i % 4) {
        case 0:
          builder.append((char) (cs[i] ^ 0x20a79));
          break;
        case 1:
          builder.append((char) (cs[i] ^ 0x56842924));
          break;
        case 2:
          builder.append((char) (cs[i] ^ 0xded134fb));
          break;
        default:
          builder.append((char) ~cs[i]);
          break;
      }
    }
    return builder.toString();
  }
}
