package com.facebook.ads.redexgen.X;

/**
 * Codes a collector reports instead of a value: A05 the API level is too low for the reading, A07
 * its source (a manager, the package info) is missing.
 */
public enum _6p {
    A05,
    A07
}
