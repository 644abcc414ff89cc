package com.facebook.ads.redexgen.device;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * A map of named values (the system properties SystemPropertiesCollector reads).
 */
public final class PropertyMapSignalValue<V> extends ProducedResult<HashMap<String, V>> {
    public PropertyMapSignalValue(long timestamp, @Nullable SignalListener signalListener, HashMap<String, V> map, SignalType type) {
        super(timestamp, signalListener, map, type);
    }
}
