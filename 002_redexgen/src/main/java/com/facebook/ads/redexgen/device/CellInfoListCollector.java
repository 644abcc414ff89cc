package com.facebook.ads.redexgen.device;

/**
 * The collector made by TelephonyCollector.getCellInfoListCollector. What it reads is not in this source, so it
 * reports UNAVAILABLE.
 */
public final class CellInfoListCollector implements ResultProducer {
    public final TelephonyCollector telephony;

    public CellInfoListCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }
}
