package com.facebook.ads.redexgen.X;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value object that makes its own JSON object (Xd, Yx).
 */
public interface _6k {
    JSONObject AEL() throws JSONException;

    boolean A82(Object other);

    int AE0();
}
