/*
 * Reports the network operator name as a string signal through the owning TelephonyCollector,
 * which supplies the TelephonyManager and the result factories. When that collector holds no
 * TelephonyManager, an UNAVAILABLE result is produced instead.
 */
package com.facebook.ads.redexgen.device;

public final class CarrierNameCollector implements ResultProducer {
    public static String[] guardStrings;
    public final TelephonyCollector telephony;

    static {
        initGuardStrings();
    }

    public CarrierNameCollector(TelephonyCollector telephonyCollector) {
        this.telephony = telephonyCollector;
    }

    @Override
    public final ProducedResult collect() {
        if (TelephonyCollector.getTelephonyManager(this.telephony) != null) {
            TelephonyCollector telephonyCollector = this.telephony;
            if (guardStrings[6].length() == guardStrings[7].length()) {
                throw new RuntimeException();
            }
            guardStrings[5] = "";
            guardStrings[0] = "";
            // The operator name is passed unchanged to produceString; no trimming or fallback is
            // applied here.
            return telephonyCollector.produceString(TelephonyCollector.getTelephonyManager(telephonyCollector).getNetworkOperatorName());
        }
        return this.telephony.produceResult(ResultCode.UNAVAILABLE);
    }

    public static void initGuardStrings() {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
