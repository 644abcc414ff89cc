package com.facebook.ads.redexgen.device;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.Nullable;

/**
 * Base of the providers (TelephonyCollector, SystemPropertiesCollector, SignalManager). Each
 * subclass keeps what it reads from the context and settings; its collectors hand their values
 * back through these methods, which make the results, stamped with the time they were read.
 */
public abstract class BaseSignalCollector {
    public BaseSignalCollector(Context context, SessionConfig sessionConfig) {
    }

    /**
     * Nothing in this source registers a listener, so the results carry none.
     */
    @Nullable
    public final SignalListener getListener() {
        return null;
    }

    public final ProducedResult produceResult(ResultCode resultCode) {
        return new ProducedResult<>(SystemClock.elapsedRealtime(), getListener(), resultCode.name(), SignalType.CODE);
    }

    public final ProducedResult produceString(@Nullable String value) {
        return new ProducedResult<>(SystemClock.elapsedRealtime(), getListener(), value, SignalType.STRING);
    }

    public final ProducedResult produceBoolean(boolean value) {
        return new ProducedResult<>(SystemClock.elapsedRealtime(), getListener(), value, SignalType.BOOLEAN);
    }
}
