package com.facebook.ads.redexgen.device;

/**
 * One system property a ListCollector is asked for.
 */
public final class SystemPropertyReference {
}
