package com.facebook.ads.internal.botdetection.signals.library.nativesignals;

/**
 * The SDK's native system-property signals; this source uses only its value type.
 */
public final class SystemPropertiesSignalCollector {
    /**
     * One system property read by SystemPropertiesCollector.
     */
    public static final class SystemProperty {
    }
}
