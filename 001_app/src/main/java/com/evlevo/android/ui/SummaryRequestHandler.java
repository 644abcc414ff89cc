package com.evlevo.android.ui;

public final class SummaryRequestHandler implements vd.w_2 {
  @Override // vd.w_2
  public final vd.D_2 a(vd.w_2.a_2 chain) {
    return TextSummaryActivity.LoadTextTask.fetchResponse(chain);
  }

  // Decodes an obfuscated string literal.
  private static String decryptString(String s) {
    StringBuilder builder = new StringBuilder();
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      switch (i % 4) {
        case 0:
          builder.append((char) (cs[i] ^ 0x4291a));
          break;
        case 1:
          builder.append((char) (cs[i] ^ 0x5870e7c9));
          break;
        case 2:
          builder.append((char) (cs[i] ^ 0x842b015f));
          break;
        default:
          builder.append((char) ~cs[i]);
          break;
      }
    }
    return builder.toString();
  }
}
