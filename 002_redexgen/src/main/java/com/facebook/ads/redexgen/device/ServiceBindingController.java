/*
 * Keeps one service binding's state in plain fields and exposes it through static helpers that
 * take the controller as their first argument, so callers set the messenger and the bound flag
 * from outside. Events go to the log under this class's simple name as the numeric code, a space
 * and the message: code 3 with message "gone" logs "3 gone", and a null message prints as "null".
 */
package com.facebook.ads.redexgen.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * The state of one binding to another app's service, which MessengerServiceConnection sends data
 * to: the data, the messenger while bound, and the events, written to the log.
 */
public final class ServiceBindingController {
    public static final String TAG = ServiceBindingController.class.getSimpleName();
    public final Context context;
    public final Bundle data;
    @Nullable
    public Messenger messenger;
    /**
     * Starts false and changes only through setBound.
     */
    public boolean bound;

    public ServiceBindingController(Context context, Bundle data) {
        this.context = context;
        this.data = data;
    }

    public static void logEvent(ServiceBindingController controller, int code, ErrorInfo errorInfo) {
        Log.i(TAG, code + " " + errorInfo.message);
    }

    public static void logError(ServiceBindingController controller, int code, ErrorInfo errorInfo) {
        // Unlike logEvent, this logs at error level and passes the cause, so its stack trace is
        // written too; the cause is null when the ErrorInfo was built from a message.
        Log.e(TAG, code + " " + errorInfo.message, errorInfo.cause);
    }

    public static void setBound(ServiceBindingController controller, boolean bound) {
        controller.bound = bound;
    }

    public static void setMessenger(ServiceBindingController controller, @Nullable Messenger messenger) {
        controller.messenger = messenger;
    }

    public static Bundle getData(ServiceBindingController controller) {
        return controller.data;
    }

    public static Messenger getMessenger(ServiceBindingController controller) {
        return controller.messenger;
    }

    public static Context getContext(ServiceBindingController controller) {
        return controller.context;
    }
}
