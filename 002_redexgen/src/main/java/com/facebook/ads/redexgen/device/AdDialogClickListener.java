/*
 * Handles a dialog button press by getting the report data map for the held AdPreferences, adding
 * one decoded key-value pair to it, and handing the same map back to AdPreferences to send.
 */
package com.facebook.ads.redexgen.device;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.Map;

public final class AdDialogClickListener implements DialogInterface.OnClickListener
{
    public static byte[] encodedStrings;

    public final AdPreferences preferences;

    public AdDialogClickListener(AdPreferences adPreferences)
    {
        this.preferences = adPreferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        final Map map = AdPreferences.getReportData(preferences);
        map.put(decode(0, 11, 120), decode(11, 4, 6));
        AdPreferences.sendReport(preferences, map);
    }

    // Decodes a slice of the encoded string table.
    public static String decode(int offset, int length, int key)
    {
        // Works on a copy of the slice, so the shared table is never altered. Each byte is shifted
        // down by key plus 100, and the String is built with the platform default charset.
        final byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        for (int index = 0; index < bytes.length; index++)
        {
            bytes[index] = (byte) (bytes[index] - key - 100);
        }
        return new String(bytes);
    }

    public static void initEncodedStrings()
    {
        encodedStrings = new byte[]{};
    }

    static
    {
        initEncodedStrings();
    }
}
