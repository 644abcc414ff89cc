package com.facebook.ads.redexgen.device;

/**
 * The collector made by TelephonyCollector.getCellIdCollector. What it reads is not in this source, so it
 * reports UNAVAILABLE.
 */
public final class CellIdCollector implements ResultProducer {
    public final TelephonyCollector telephony;

    public CellIdCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }
}
