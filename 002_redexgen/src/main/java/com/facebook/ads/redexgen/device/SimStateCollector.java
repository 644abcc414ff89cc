package com.facebook.ads.redexgen.device;

/**
 * The collector made by TelephonyCollector.getSimStateCollector. What it reads is not in this source, so it
 * reports UNAVAILABLE.
 */
public final class SimStateCollector implements ResultProducer {
    public final TelephonyCollector telephony;

    public SimStateCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }
}
