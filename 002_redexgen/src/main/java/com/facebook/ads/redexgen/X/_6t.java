package com.facebook.ads.redexgen.X;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One collector's result: the value it read, or the _6p code it reported instead.
 */
public final class _6t {
    @Nullable
    public final Object A00;
    @Nullable
    public final _6p A01;

    public _6t(@Nullable Object value, @Nullable _6p code) {
        this.A00 = value;
        this.A01 = code;
    }

    /**
     * Puts the code's name, or else the value (a list as an array, a map as an object), under key,
     * the way _6l.AEM does for the value objects.
     */
    public final JSONObject AEM(Object key, JSONObject in) throws JSONException {
        return in.put((String) key, this.A01 != null ? this.A01.name() : JSONObject.wrap(this.A00));
    }
}
