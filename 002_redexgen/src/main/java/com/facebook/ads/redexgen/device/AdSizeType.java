/*
 * Seven ad size kinds, as plain constants with no data attached.
 */
package com.facebook.ads.redexgen.device;

public enum AdSizeType {
    BANNER,
    LARGE_BANNER,
    RECTANGLE,
    TABLET,
    PHONE_PORTRAIT,
    PHONE_LANDSCAPE,
    DEFAULT
}
