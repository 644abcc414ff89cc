/*
 * Responds to each outcome of the notification permission check for the audio summary screen. A
 * granted permission goes back to the activity. Each of the three negative outcomes shows a dialog
 * with a "not now" button. The rationale dialog's positive button requests the permission again
 * through the activity's launcher. The blocked-channel and permanently-denied dialogs instead open
 * this app's system details page.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import app.account.PermissionChecker;
import com.evlevo.android.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.result.ActivityResultLauncher;

class AudioSummaryActivity$SettingsDialogListener
    implements PermissionChecker.PermissionCallback {
  final AudioSummaryActivity activity;

  AudioSummaryActivity$SettingsDialogListener(AudioSummaryActivity activity) {
    this.activity = activity;
  }

  /**
   * Shown when the system says a rationale is needed before asking again. Here the permission can
   * still be requested from inside the app.
   */
  @Override
  public void onRationaleNeeded() {
    new MaterialAlertDialogBuilder(this.activity)
        .setTitle(R.string.notification_permission_title)
        .setMessage(_t("").intern())
        .setPositiveButton(_t("").intern(), (dialog, which) -> this.requestAction(dialog, which))
        .setNegativeButton(R.string.notification_permission_not_now, (dialog, which) -> noOpNeutral(dialog, which))
        .show();
  }

  /**
   * This is the only outcome that takes no input from the user.
   */
  @Override
  public void onGranted() {
    AudioSummaryActivity.onPermissionGranted(this.activity);
  }

  /**
   * For a blocked channel, a new permission request would not help, so the positive button leads
   * to the system settings.
   */
  @Override
  public void onChannelBlocked() {
    new MaterialAlertDialogBuilder(this.activity)
        .setTitle(R.string.notification_permission_title)
        .setMessage(_t("").intern())
        .setPositiveButton(_t("").intern(), (dialog, which) -> this.openAppDetails(dialog, which))
        .setNegativeButton(R.string.notification_permission_not_now, (dialog, which) -> noOpCancel(dialog, which))
        .show();
  }

  /**
   * After a permanent denial the system no longer shows a request prompt, so settings are the only
   * route left.
   */
  @Override
  public void onPermanentlyDenied() {
    new MaterialAlertDialogBuilder(this.activity)
        .setTitle(R.string.notification_permission_title)
        .setMessage(_t("").intern())
        .setPositiveButton(R.string.notification_permission_settings, (dialog, which) -> this.openAppDetailsAlt(dialog, which))
        .setNegativeButton(R.string.notification_permission_not_now, (dialog, which) -> noOpSkip(dialog, which))
        .show();
  }

  /**
   * The request goes through the launcher the activity registered, so the result arrives in that
   * launcher's callback in the activity, not here.
   */
  private void requestAction(DialogInterface dialog, int which) {
    ActivityResultLauncher<String> permissionLauncher = AudioSummaryActivity.getPermissionLauncher(this.activity);
    final String tag = _t("").intern();
    permissionLauncher.launch(_t("").intern());
  }

  /**
   * Builds a URI that holds this app's package name and starts an intent with it.
   * FLAG_ACTIVITY_NEW_TASK opens the target in its own task.
   */
  private void openAppDetails(DialogInterface dialog, int which) {
    String packageName = this.activity.getPackageName();
    final String tag = _t("").intern();
    Uri uri = Uri.fromParts(_t("").intern(), packageName, null);
    final String tag1 = _t("").intern();
    final String tag2 = _t("").intern();
    this.activity.startActivity(new Intent(tag2, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  /**
   * Performs the same steps as openAppDetails and is reached from the permanently-denied dialog.
   */
  private void openAppDetailsAlt(DialogInterface dialog, int which) {
    String packageName = this.activity.getPackageName();
    final String tag = _t("").intern();
    Uri uri = Uri.fromParts(_t("").intern(), packageName, null);
    final String tag2 = _t("").intern();
    final String tag1 = _t("").intern();
    this.activity.startActivity(new Intent(tag1, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  /**
   * These handlers are empty, so a "not now" tap only closes the dialog through the builder's
   * default dismissal.
   */
  private static void noOpCancel(DialogInterface dialog, int which) {}
  private static void noOpNeutral(DialogInterface dialog, int which) {}
  private static void noOpSkip(DialogInterface dialog, int which) {}

  /**
   * Each character is transformed by its position modulo 4. Positions 0 to 2 are XORed with their
   * own mask, and the fourth is bit-inverted. The cast to char keeps only the low 16 bits of each
   * result.
   */
  private static String _t(String encoded) {
    StringBuilder sb = new StringBuilder();
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      switch (i % 4) {
        case 0:
          sb.append((char) (chars[i] ^ 0x5a87a));
          break;
        case 1:
          sb.append((char) (chars[i] ^ 0x5a24de8b));
          break;
        case 2:
          sb.append((char) (chars[i] ^ 0x563d491));
          break;
        default:
          sb.append((char) ~chars[i]);
      }
    }
    return sb.toString();
  }
}
