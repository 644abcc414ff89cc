package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Amplitude's {@code Identify}: the user properties to set. */
public class Identify {

    final JSONObject userProperties = new JSONObject();

    public Identify set(String property, String value) {
        return put(property, value);
    }

    public Identify set(String property, boolean value) {
        return put(property, value);
    }

    private Identify put(String property, Object value) {
        try {
            userProperties.put(property, value);
        } catch (JSONException e) {
            // a property JSON cannot hold is left out
        }
        return this;
    }
}
