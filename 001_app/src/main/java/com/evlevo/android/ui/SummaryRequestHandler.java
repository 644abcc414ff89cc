/*
 * An OkHttp interceptor with no logic of its own. Each call is forwarded to
 * TextSummaryActivity.LoadTextTask.interceptRequest, whose response is returned unchanged, and any
 * IOException it throws propagates to OkHttp.
 */
package com.evlevo.android.ui;

public final class SummaryRequestHandler implements okhttp3.Interceptor {
  @Override // okhttp3.Interceptor
  public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
    return TextSummaryActivity.LoadTextTask.interceptRequest(chain);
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
