package com.facebook.ads;

/**
 * The size of a banner ad, in dp.
 */
public final class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
