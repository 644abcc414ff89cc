package com.facebook.ads.redexgen.device;

import android.content.Context;

/**
 * Provider that keeps the context for the collectors that read broadcasts (BatteryCollector).
 */
public final class SignalManager extends BaseSignalCollector {
    public final Context context;

    public SignalManager(Context context, SessionConfig sessionConfig) {
        super(context, sessionConfig);
        this.context = context;
    }

    public static Context getContext(SignalManager signalManager) {
        return signalManager.context;
    }
}
