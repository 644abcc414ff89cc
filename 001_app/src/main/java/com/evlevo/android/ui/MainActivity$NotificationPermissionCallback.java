/*
 * Reacts to the main screen's notification-permission check. Granted goes straight to the app
 * rater. A needed rationale or a permanent denial shows a dialog, but only while the activity is
 * neither finishing nor destroyed. A blocked channel does nothing. The small dialog listener
 * classes reach this object's private handlers through the static forwarding methods, which take
 * the instance as their first argument. Both dialogs show the app rater when they are dismissed,
 * so the rater follows whichever button is chosen.
 */
package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evlevo.android.R;

import app.account.PermissionChecker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.activity.result.ActivityResultLauncher;

class MainActivity$NotificationPermissionCallback implements PermissionChecker.PermissionCallback {
	/**
	 * The screen whose permission launcher, package name and app rater every handler here uses.
	 */
	final MainActivity mainActivity;

    MainActivity$NotificationPermissionCallback(MainActivity mainActivity1) {
        super();
        mainActivity = mainActivity1;
    }

    /**
     * Static entry points let the separate listener classes call the private handlers; each one
     * only forwards its arguments.
     */
    public static void onOpenSettingsClick(MainActivity$NotificationPermissionCallback callback, DialogInterface dialoginterface, int i) {
        callback.openAppSettings(dialoginterface, i);
    }

    public static void onDeniedDialogDismiss(MainActivity$NotificationPermissionCallback callback, DialogInterface dialoginterface) {
        callback.onDeniedDialogDismissed(dialoginterface);
    }


    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
        // Each character is XORed with one of three constants, chosen by its position modulo 4,
        // and every fourth character is bitwise-inverted instead; the char cast keeps only the low
        // 16 bits, so the output is as long as the input.
        final StringBuilder sb = new StringBuilder();
        final char[] stringCharArr = string.toCharArray();
        for(int i=0; i<stringCharArr.length; i++) {
            switch(i%4) {
                case 0:
                    sb.append((char)(stringCharArr[i] ^ 0x4a43f));
                    break;
                case 1:
                    sb.append((char)(stringCharArr[i] ^ 0x59c3f232));
                    break;
                case 2:
                    sb.append((char)(stringCharArr[i] ^ 0x6bb5ad11));
                    break;
                default:
                    sb.append((char)~stringCharArr[i]);
            }
        }
        return sb.toString();
    }

    public static void onRequestAgainClick(MainActivity$NotificationPermissionCallback callback, DialogInterface dialoginterface, int i) {
        callback.requestPermissionAgain(dialoginterface, i);
    }

    public static void onRationaleDismiss(MainActivity$NotificationPermissionCallback callback, DialogInterface dialoginterface) {
        callback.onRationaleDismissed(dialoginterface);
    }

    private void requestPermissionAgain(DialogInterface dialoginterface, int i) {
        ActivityResultLauncher launcher = MainActivity.getPermissionLauncher(mainActivity);
        decodeString("").intern();
        String s1 = decodeString("").intern();
        // The decoded string is the launcher's input; the outcome comes back through the callback
        // the activity registered for this launcher.
        launcher.launch(s1);
    }

    private void onRationaleDismissed(DialogInterface dialoginterface) {
        MainActivity.showAppRaterFor(mainActivity);
    }

    private void openAppSettings(DialogInterface dialoginterface, int j) {
        String packageName = mainActivity.getPackageName();
        decodeString("").intern();
        // The URI is built from a decoded scheme, with the app's package name as its
        // scheme-specific part and no fragment.
        Uri uri = Uri.fromParts(decodeString("").intern(), packageName, null);
        decodeString("").intern();
        String action = decodeString("").intern();
        Intent intent = new Intent(action, uri);
        // NEW_TASK lets the target activity start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainActivity.startActivity(intent);
    }

    private void onDeniedDialogDismissed(DialogInterface dialoginterface) {
        MainActivity.showAppRaterFor(mainActivity);
    }

    @Override
    public void onRationaleNeeded() {
        MaterialAlertDialogBuilder builder;
        // Showing a dialog on a finishing or destroyed activity fails, so in that case the
        // rationale is skipped.
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            builder = (new MaterialAlertDialogBuilder(mainActivity)).setTitle(R.string.permission_dialog_title).setMessage(R.string.permission_dialog_desc);
            decodeString("").intern();
            // The positive button asks for the permission again. Cancel has no listener and only
            // closes the dialog, after which the dismiss listener still shows the app rater.
            builder.setPositiveButton(decodeString("").intern(), new OpenSettingsClickListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener(new RationaleDismissListener(this))
                    .show();
        }
    }

    @Override
    public void onChannelBlocked() {}

    @Override
    public void onGranted() {
        MainActivity.showAppRaterFor(mainActivity);
    }

    @Override
    public void onPermanentlyDenied() {
        MaterialAlertDialogBuilder alertdialogbuilder;
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            alertdialogbuilder = (new MaterialAlertDialogBuilder(mainActivity)).setTitle(R.string.permission_dialog_title).setMessage(R.string.permission_dialog_desc);
        }
        else {
            return;
        }
        // Settings opens the app's settings and Cancel only closes the dialog; either way the
        // dismiss listener then shows the app rater.
        alertdialogbuilder.setPositiveButton(R.string.settings, new SettingsClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(new DialogDismissListener(this))
                .show();
    }
}
