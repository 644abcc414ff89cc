package com.facebook.ads.redexgen.device;

/**
 * Told of new signal values; the values carry it (nothing in this source registers one).
 */
public interface SignalListener {
}
