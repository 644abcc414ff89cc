/*
 * Reacts to PermissionChecker outcomes for BoardingActivity's permission prompt. A rationale
 * outcome shows a dialog whose Allow listener holds this object, and requestPermission launches
 * the request through the activity's permission launcher. A permanent denial shows a dialog
 * leading toward openAppSettings, which opens a system screen for this package; granted and
 * blocked-channel outcomes show nothing. The static methods expose the private handlers to other
 * classes.
 */
package com.evlevo.android.ui;

import app.account.PermissionChecker;

import com.evlevo.android.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

class SettingsDialogCallback implements PermissionChecker.PermissionCallback {
    /**
     * Supplies the dialog context, the package name and the permission launcher.
     */
    final BoardingActivity activity;

    SettingsDialogCallback(BoardingActivity activity_param) {
        activity = activity_param;
    }

    /**
     * Static entry points for dialog button clicks; the skip and cancel variants forward to
     * handlers that do nothing.
     */
    public static void handlePermissionRequest(SettingsDialogCallback settingsDialogCallback, DialogInterface dialog_param, int which_param) {
        settingsDialogCallback.requestPermission(dialog_param, which_param);
    }

    public static void onSkipClick(DialogInterface dialog_param, int which_param) {
        onNoopClick(dialog_param, which_param);
    }

    public static void onCancelClick(DialogInterface dialog_param, int which_param) {
        onNoopCancel(dialog_param, which_param);
    }

    // Reverses the character masking applied to the embedded string constants.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x48870));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x588f463b));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xede96b25));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    public static void openSettingsStatic(SettingsDialogCallback settingsDialogCallback, DialogInterface dialog_param, int which_param) {
        settingsDialogCallback.openAppSettings(dialog_param, which_param);
    }

    /**
     * The launcher is private to BoardingActivity, so it is fetched through its package bridge;
     * the answer arrives in BoardingActivity.onPermissionResult.
     */
    private void requestPermission(DialogInterface dialog_param, int which_param) {
        androidx.activity.result.ActivityResultLauncher<String> launcher = BoardingActivity.getPermissionLauncher(activity);
        decodeString("").intern();
        launcher.launch(decodeString("").intern());
    }

    private static void onNoopCancel(DialogInterface dialog_param, int which_param) {
    }

    /**
     * Builds a URI from a fixed scheme and this app's package name and starts an intent with a
     * fixed action; FLAG_ACTIVITY_NEW_TASK lets it open as its own task.
     */
    private void openAppSettings(DialogInterface dialog_param, int which_param) {
        String packageName_param = activity.getPackageName();
        decodeString("").intern();
        Uri uri = Uri.fromParts(decodeString("").intern(), packageName_param, null);
        decodeString("").intern();
        String intentAction_param = decodeString("").intern();
        final Intent intent = new Intent(intentAction_param, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static void onNoopClick(DialogInterface dialog_param, int which_param) {
    }

    /**
     * Once a permission is permanently denied the system no longer shows its own prompt, so this
     * dialog points to settings instead of requesting again; cancel only dismisses.
     */
    @Override
    public void onPermanentlyDenied() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity).setTitle(R.string.msg_push_permission_denied)
                .setMessage(R.string.details_push_permission_denied);
        OpenSettingsClickListener listener = new OpenSettingsClickListener(this);
        decodeString("").intern();
        builder.setPositiveButton(decodeString("").intern(), listener)
                .setNegativeButton(R.string.action_cancel, new SettingsCancelClickListener())
                .show();
    }

    @Override
    public void onChannelBlocked() {
    }

    @Override
    public void onGranted() {
    }

    /**
     * The Allow listener receives this object, and handlePermissionRequest is the static route
     * from such a listener to requestPermission; Cancel leaves the permission unrequested.
     */
    @Override
    public void onRationaleNeeded() {
        new MaterialAlertDialogBuilder(activity).setTitle(R.string.msg_push_permission_denied)
                .setMessage(R.string.details_push_permission_denied)
                .setPositiveButton(R.string.action_allow, new RequestPermissionClickListener(this))
                .setNegativeButton(R.string.action_cancel, new RationaleCancelClickListener())
                .show();
    }
}
