/*
 * A Runnable that, when run, asks a loaded text summary task to show its content in the web view.
 */
package com.evlevo.android.ui;

public final class ShowInWebViewRunnable implements Runnable {
  public final TextSummaryActivity.LoadTextTask summary;

  public ShowInWebViewRunnable(TextSummaryActivity.LoadTextTask summary) {
    this.summary = summary;
  }

  @Override
  public final void run() {
    // The work is done by a static method of the task class, which receives the task explicitly.
    TextSummaryActivity.LoadTextTask.showInWebView(summary);
  }

  // Decodes an obfuscated string literal.
  private static String decryptString(String s) {
    // Each character is XORed with one of three constants, chosen by its position modulo 4, and
    // every fourth one is bitwise-inverted; the char cast keeps the low 16 bits, and the length is
    // unchanged.
    StringBuilder builder = new StringBuilder();
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      switch (i % 4) {
        case 0:
          builder.append((char) (cs[i] ^ 0x554bd));
          break;
        case 1:
          builder.append((char) (cs[i] ^ 0x59fe9d57));
          break;
        case 2:
          builder.append((char) (cs[i] ^ 0x1849c3eb));
          break;
        default:
          builder.append((char) ~cs[i]);
          break;
      }
    }
    return builder.toString();
  }
}
