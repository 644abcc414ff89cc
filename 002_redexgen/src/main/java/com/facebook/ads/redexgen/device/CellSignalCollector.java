package com.facebook.ads.redexgen.device;

/**
 * The collector made by TelephonyCollector.getCellSignalCollector. What it reads is not in this source, so it
 * reports UNAVAILABLE.
 */
public final class CellSignalCollector implements ResultProducer {
    public final TelephonyCollector telephony;

    public CellSignalCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }
}
