package com.facebook.ads.redexgen.device;

/**
 * The collector made by TelephonyCollector.getSignalStrengthCollector. What it reads is not in this source, so it
 * reports UNAVAILABLE.
 */
public final class SignalStrengthCollector implements ResultProducer {
    public final TelephonyCollector telephony;

    public SignalStrengthCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }
}
