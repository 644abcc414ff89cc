package com.evlevo.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evlevo.android.R;

import app.account.PermissionChecker;
import dialog.AlertDialogBuilder;
import androidx.activity.result.ActivityResultLauncher;

class MainActivity$RateAppDialogListener implements PermissionChecker.PermissionCallback {
	final MainActivity mainActivity;

    MainActivity$RateAppDialogListener(MainActivity mainActivity1) {
        super();
        mainActivity = mainActivity1;
    }

    public static void onRateLaterClick(MainActivity$RateAppDialogListener mainactivity$rateappdialoglistener, DialogInterface dialoginterface, int i) {
        mainactivity$rateappdialoglistener.openAppStore(dialoginterface, i);
    }

    public static void onRateLaterCancel(MainActivity$RateAppDialogListener mainactivity$rateappdialoglistener, DialogInterface dialoginterface) {
        mainactivity$rateappdialoglistener.onRatingCancelled(dialoginterface);
    }


    // Decodes an obfuscated string literal.
    private static String decodeString(String string) {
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

    public static void onRateNowClick(MainActivity$RateAppDialogListener mainactivity$rateappdialoglistener, DialogInterface dialoginterface, int i) {
        mainactivity$rateappdialoglistener.recordRatingPrompt(dialoginterface, i);
    }

    public static void onRateNowCancel(MainActivity$RateAppDialogListener mainactivity$rateappdialoglistener, DialogInterface dialoginterface) {
        mainactivity$rateappdialoglistener.dismissRatingDialog(dialoginterface);
    }

    private void recordRatingPrompt(DialogInterface dialoginterface, int i) {
        ActivityResultLauncher launcher = MainActivity.getPermissionLauncher(mainActivity);
        decodeString("").intern();
        String s1 = decodeString("").intern();
        launcher.launch(s1);
    }

    private void dismissRatingDialog(DialogInterface dialoginterface) {
        MainActivity.initPrivacyConsentFor(mainActivity);
    }

    private void openAppStore(DialogInterface dialoginterface, int j) {
        String packageName = mainActivity.getPackageName();
        decodeString("").intern();
        Uri uri = Uri.fromParts(decodeString("").intern(), packageName, null);
        decodeString("").intern();
        String action = decodeString("").intern();
        Intent intent = new Intent(action, uri);
        intent.addFlags(0x10000000);
        mainActivity.startActivity(intent);
    }

    private void onRatingCancelled(DialogInterface dialoginterface) {
        MainActivity.initPrivacyConsentFor(mainActivity);
    }

    @Override
    public void onRationaleNeeded() {
        AlertDialogBuilder builder;
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            builder = (new AlertDialogBuilder(mainActivity)).setTitleRes(R.string.permission_dialog_title).setMessageRes(R.string.permission_dialog_desc);
            OpenSettingsClickListener opensettingsclicklistener = new OpenSettingsClickListener(this);
            decodeString("").intern();
            builder.setPositiveText(decodeString("").intern(), opensettingsclicklistener)
                    .setNegativeButton(R.string.cancel, null)
                    .setDismissListener(new RationaleDismissListener(this))
                    .display();
        }
    }

    @Override
    public void onChannelBlocked() {}

    @Override
    public void onGranted() {
        MainActivity.initPrivacyConsentFor(mainActivity);
    }

    @Override
    public void onPermanentlyDenied() {
        AlertDialogBuilder alertdialogbuilder;
        if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            alertdialogbuilder = (new AlertDialogBuilder(mainActivity)).setTitleRes(R.string.permission_dialog_title).setMessageRes(R.string.permission_dialog_desc);
        }
        else {
            return;
        }
        SettingsClickListener settingsclicklistener = new SettingsClickListener(this);
        alertdialogbuilder.setPositiveButton(R.string.settings, settingsclicklistener)
                .setNegativeButton(R.string.cancel, null)
                .setDismissListener(new DialogDismissListener(this))
                .display();
    }
}
