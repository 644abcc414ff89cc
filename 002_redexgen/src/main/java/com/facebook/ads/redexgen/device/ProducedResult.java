package com.facebook.ads.redexgen.device;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One collected signal: its value, when it was read, and its type. A plain value (a string, a
 * boolean or a result code) goes into JSON under its type's name; the value classes that extend
 * this give their own size, JSON and equality.
 */
public class ProducedResult<T> {
    public final long timestamp;
    @Nullable
    public final SignalListener listener;
    public final T value;
    public final SignalType type;

    public ProducedResult(long timestamp, @Nullable SignalListener signalListener, T value, SignalType type) {
        this.timestamp = timestamp;
        this.listener = signalListener;
        this.value = value;
        this.type = type;
    }

    public final T getValue() {
        return this.value;
    }

    public int getSizeInBytes() {
        return String.valueOf(this.value).getBytes().length;
    }

    public JSONObject populateJson(JSONObject json) throws JSONException {
        return json.put(this.type.name(), JSONObject.wrap(this.value));
    }

    public boolean isValueEqual(ProducedResult<T> other) {
        return this.value == null ? other.value == null : this.value.equals(other.value);
    }
}
