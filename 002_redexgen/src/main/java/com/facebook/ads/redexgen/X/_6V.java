package com.facebook.ads.redexgen.X;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the providers (Xj, YB, Z1, Zh, YV). Each subclass keeps what it reads from the context
 * and settings; its collectors hand their values back through these methods, which make the _6t
 * results.
 */
public abstract class _6V {
    public _6V(Context context, _5v sessionConfig) {
    }

    public final _6t A05(int value) {
        return new _6t(value, null);
    }

    public final _6t A07(long value) {
        return new _6t(value, null);
    }

    public final _6t A08(_6p code) {
        return new _6t(null, code);
    }

    public final _6t A09(@Nullable String value) {
        return new _6t(value, null);
    }

    /**
     * One named int, as a one-entry map.
     */
    public final _6t A0B(String name, int value) {
        HashMap<String, Integer> named = new HashMap<>();
        named.put(name, value);
        return A0D(named);
    }

    public final _6t A0D(HashMap<String, Integer> values) {
        return new _6t(values, null);
    }

    public final _6t A0F(List<String> values) {
        return new _6t(values, null);
    }

    public final _6t A0G(boolean value) {
        return new _6t(value, null);
    }
}
