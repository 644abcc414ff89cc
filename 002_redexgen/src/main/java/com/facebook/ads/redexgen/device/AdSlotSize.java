/*
 * Fixed banner slot sizes in dp, each able to make a matching AdSize.
 */
package com.facebook.ads.redexgen.device;

import com.facebook.ads.AdSize;

/**
 * The banner slots, with their width and height in dp.
 */
public enum AdSlotSize {
    BANNER(320, 50),
    LARGE_BANNER(320, 100),
    RECTANGLE(300, 250);

    public final int width;
    public final int height;

    AdSlotSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Each call builds a new AdSize, so BANNER always gives a fresh 320 by 50 object.
     */
    public final AdSize toAdSize() {
        return new AdSize(this.width, this.height);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
