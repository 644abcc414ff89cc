/*
 * Owns the device TelephonyManager and builds many small producers, each holding this collector.
 * Through it they read the manager via getTelephonyManager and create results via the inherited
 * methods. The manager is looked up once, in the constructor, and producers such as
 * CarrierNameCollector check it for null themselves. A static helper turns a CellInfo of one of
 * four radio kinds into its signal level.
 */
package com.facebook.ads.redexgen.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public final class TelephonyCollector extends BaseSignalCollector {
    public static byte[] stringBytes;
    public final TelephonyManager telephonyManager;

    static {
        initStringBytes();
    }

    public TelephonyCollector(Context context, SessionConfig sessionConfig) {
        super(context, sessionConfig);
        // getSystemService can return null, so telephonyManager may stay null for the whole life
        // of the collector.
        this.telephonyManager = (TelephonyManager) context.getSystemService(decodeString(0, 5, 30));
    }

    /**
     * Picks the branch by the concrete CellInfo subclass, since each subclass has its own
     * CellSignalStrength type, and returns its getLevel value. Null input throws
     * NullPointerException. API levels below 18 throw UnsupportedOperationException. Any subclass
     * other than CDMA, GSM, LTE or WCDMA throws UnsupportedOperationException naming that class.
     */
    public static int getCellSignalLevel(CellInfo cellInfo) {
        if (cellInfo == null) {
            throw new NullPointerException();
        } else if (Build.VERSION.SDK_INT >= 18) {
            if (cellInfo instanceof CellInfoCdma) {
                return ((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel();
            }
            if (cellInfo instanceof CellInfoGsm) {
                return ((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel();
            }
            if (cellInfo instanceof CellInfoLte) {
                return ((CellInfoLte) cellInfo).getCellSignalStrength().getLevel();
            }
            if (!(cellInfo instanceof CellInfoWcdma)) {
                throw new UnsupportedOperationException(cellInfo.getClass().getSimpleName());
            }
            return ((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Each getter returns a new producer holding this collector. Nothing is cached, so repeated
     * calls give separate instances.
     */
    public final ResultProducer getCellInfoCollector() {
        return new CellInfoCollector(this);
    }

    @SuppressLint({"MissingPermission", "CatchGeneralException"})
    public final ResultProducer getCellSignalCollector() {
        return new CellSignalCollector(this);
    }

    public final ResultProducer getDataConnectionCollector() {
        return new DataConnectionCollector(this);
    }

    public final ResultProducer getCarrierNameCollector() {
        return new CarrierNameCollector(this);
    }

    public final ResultProducer getNetworkTypeCollector() {
        return new NetworkTypeCollector(this);
    }

    public final ResultProducer getPhoneTypeCollector() {
        return new PhoneTypeCollector(this);
    }

    public final ResultProducer getCellLocationCollector() {
        return new CellLocationCollector(this);
    }

    public final ResultProducer getSimStateCollector() {
        return new SimStateCollector(this);
    }

    public final ResultProducer getDeviceIdCollector() {
        return new DeviceIdCollector(this);
    }

    public final ResultProducer getCellIdCollector() {
        return new CellIdCollector(this);
    }

    public final ResultProducer getServiceStateCollector() {
        return new ServiceStateCollector(this);
    }

    public final ResultProducer getSignalStrengthCollector() {
        return new SignalStrengthCollector(this);
    }

    @SuppressLint({"MissingPermission", "CatchGeneralException"})
    public final ResultProducer getCellInfoListCollector() {
        return new CellInfoListCollector(this);
    }

    /**
     * Static pass-through to getCellSignalLevel, with the same exceptions for null input and older
     * API levels.
     */
    public static int readSignalLevel(CellInfo cellInfo) {
        return getCellSignalLevel(cellInfo);
    }

    /**
     * Static accessor for the manager, which may be null; callers such as CarrierNameCollector
     * check it before use.
     */
    public static TelephonyManager getTelephonyManager(TelephonyCollector telephonyCollector) {
        return telephonyCollector.telephonyManager;
    }

    /**
     * Copies count bytes of stringBytes starting at offset, XORs each byte with key and then with
     * 5, and decodes the bytes as a string.
     */
    public static String decodeString(int offset, int count, int key) {
        byte[] bytes = Arrays.copyOfRange(stringBytes, offset, offset + count);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((bytes[i] ^ key) ^ 5);
        }
        return new String(bytes);
    }

    public static void initStringBytes() {
        stringBytes = new byte[0];
    }
}
