/*
 * Kinds of collected signal values; ProducedResult.populateJson uses each name as a JSON key.
 */
package com.facebook.ads.redexgen.device;

public enum SignalType {
    DATA,
    FLOAT,
    INT_MAP,
    PROPERTY_MAP,
    STRING,
    BOOLEAN,
    CODE
}
