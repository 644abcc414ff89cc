package com.facebook.ads.redexgen.device;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value that makes its own JSON object (the value of a DataSignalValue).
 */
public interface JsonDescribable {
    JSONObject toJson() throws JSONException;

    int getSizeInBytes();

    boolean isValueEqual(JsonDescribable other);
}
