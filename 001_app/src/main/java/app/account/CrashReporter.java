/*
 * Static helpers that send "tag:msg" log lines and string custom keys to Firebase Crashlytics.
 */
package app.account;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
  public static void logMessage(int ignore, final String tag, final String msg) {
    FirebaseCrashlytics.getInstance().log(String.format("%s:%s", tag, msg));
  }

  public static void setCustomKey2(final String key, final String value) {
    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
  }
}
