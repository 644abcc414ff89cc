package com.facebook.ads.redexgen.X;

/**
 * An item that _09 wraps with its two flags.
 */
public interface _03<T> {
}
