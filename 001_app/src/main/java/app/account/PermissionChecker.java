/*
 * Decides which of four callbacks to run for a runtime permission and an optional notification
 * channel. A denied permission leads either to a rationale or to a permanent denial, tracked by a
 * per-permission flag in the checked_permissions preferences. A held permission then depends on
 * whether the channel is enabled.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionChecker {

    public static void checkPermission(Context context, String permission, String notificationChannel, PermissionCallback callback) {
        if (isPermissionDenied(context, permission)) {
            // shouldShowRequestPermissionRationale also returns false for a permission never
            // requested before, so the first check of each permission, kept here, asks as well.
            SharedPreferences checked = context.getSharedPreferences("checked_permissions", Context.MODE_PRIVATE);
            // The context is cast to Activity here, so callers must pass an Activity whenever the
            // permission can be denied. On a first denial with no rationale the flag is false, so
            // onRationaleNeeded runs and the flag is set; the next such check gives
            // onPermanentlyDenied.
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)
                    || !checked.getBoolean(permission, false)) {
                checked.edit().putBoolean(permission, true).apply();
                callback.onRationaleNeeded();
            } else {
                callback.onPermanentlyDenied();
            }
        } else {
            // Check if notification channel(s) are enabled
            if (StringUtils.isBlank(notificationChannel) || SupportUtils.isChannelEnabled(context, notificationChannel)) {
                callback.onGranted();
            } else {
                callback.onChannelBlocked();
            }
        }
    }

    private static boolean isPermissionDenied(Context context, String permission) {
        // Below API 33 this always returns false, so older devices go straight to the channel
        // check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onRationaleNeeded();
        void onGranted();
        void onChannelBlocked();
        void onPermanentlyDenied();
    }
}
