package com.facebook.ads.redexgen.device;

public final class ScreenSizeUtil {
    /**
     * A screen whose smaller side is at least 600 dp is a tablet.
     */
    public static boolean isTablet(int widthDp, int heightDp) {
        return Math.min(widthDp, heightDp) >= 600;
    }
}
