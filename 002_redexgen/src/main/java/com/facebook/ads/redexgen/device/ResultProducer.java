package com.facebook.ads.redexgen.device;

/**
 * A collector: one signal read from its provider (a BaseSignalCollector) each time collect is called.
 */
public interface ResultProducer {
    ProducedResult collect();
}
