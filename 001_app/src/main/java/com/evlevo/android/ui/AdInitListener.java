/*
 * Passes the Google Mobile Ads initialization-complete callback on to a static handler, handing it
 * the host object given at construction. A private helper also rewrites a string character by
 * character.
 */
package com.evlevo.android.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener
{
    public final MainActivity$AdsInitListener host;
    public AdInitListener(MainActivity$AdsInitListener h) { this.host = h; }

    private static String decryptString(String encrypted)
    {
        StringBuilder out = new StringBuilder();
        char[] chars = encrypted.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The position modulo 4 picks the transform, so positions 0, 4, 8 and so on all use
            // the first constant.
            int action = i % 4;
            char c = chars[i];
            switch (action)
            {
                case 0:
                    // The compound XOR narrows back to char, so only the constant's low 16 bits
                    // affect c.
                    c ^= 0x000386E8;
                    out.append(c);
                    break;
                case 1:
                    c ^= 0x5838_0261;
                    out.append(c);
                    break;
                case 2:
                    c ^= 0xD95C_9BE2;
                    out.append(c);
                    break;
                default:
                    // Every fourth character has all 16 bits inverted instead of XORed.
                    c = (char) ~c;
                    out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status)
    {
        // The handler is static, so the stored host is passed in explicitly.
        MainActivity$AdsInitListener.onInitComplete(host, status);
    }
}
