package com.facebook.ads.redexgen.X;

/**
 * A collector: one signal read from its provider (a _6V) each time A5D is called.
 */
public interface _6e {
    _6t A5D() throws Throwable;
}
