package com.facebook.ads.redexgen.X;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value object that writes itself under a key of a given JSON object (Xa, Y4, YK).
 */
public interface _6l {
    JSONObject AEM(Object key, JSONObject in) throws JSONException;

    boolean A82(Object other);

    int AE0();
}
