package com.facebook.ads.redexgen.X;

import android.content.Context;

/**
 * Provider of the OS build details (Yg reads the security patch through it).
 */
public final class YV extends _6V {
    public YV(Context context, _5v sessionConfig) {
        super(context, sessionConfig);
    }
}
