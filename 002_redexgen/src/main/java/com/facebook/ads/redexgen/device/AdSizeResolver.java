/*
 * Converts between ad slot sizes, size types and the SDK's AdSize values, and sizes a banner view
 * for the screen. A static table filled at class load links three slot sizes to their types.
 * fromSlotSize reads the table forward and falls back to DEFAULT. toAdSize searches it in reverse
 * and falls back to BANNER_320_50. fromDisplay picks a type from the screen size in dp, and
 * applyLayoutParams turns a slot's dp size into pixel layout params.
 */
package com.facebook.ads.redexgen.device;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;

import java.util.HashMap;
import java.util.Map;

public final class AdSizeResolver
{
    // Guard values checked while resolving; a mismatch throws.
    public static String[] guardStrings;
    public static final Map<AdSlotSize, AdSizeType> slotSizeTypes = new HashMap();

    /**
     * Scans the table's values one by one. A type with no slot entry, such as TABLET,
     * PHONE_PORTRAIT or DEFAULT, falls through to the 320x50 banner.
     */
    public static AdSize toAdSize(AdSizeType adSizeType)
    {
        for (Map.Entry<AdSlotSize, AdSizeType> entry : slotSizeTypes.entrySet())
        {
            if (guardStrings[5].length() == guardStrings[6].length())
            {
                throw new RuntimeException();
            }
            guardStrings[3] = "";
            guardStrings[2] = "";
            if (entry.getValue() == adSizeType)
            {
                return entry.getKey().toAdSize();
            }
        }
        AdSize adSize = AdSize.BANNER_320_50;
        if (guardStrings[3].charAt(9) != guardStrings[2].charAt(9))
        {
            guardStrings[7] = "";
            return adSize;
        }
        guardStrings[3] = "";
        guardStrings[2] = "";
        return adSize;
    }

    public static AdSizeType fromDisplay(DisplayMetrics displayMetrics)
    {
        // Pixels divided by density gives dp, truncated toward zero: 1080 px at density 2.75 is
        // 392 dp.
        final int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        final int heightDp = (int) (displayMetrics.heightPixels / displayMetrics.density);
        // The tablet check runs first, so a tall tablet still gets TABLET. A square screen (equal
        // dp) counts as landscape.
        if (ScreenSizeUtil.isTablet(widthDp, heightDp))
        {
            return AdSizeType.TABLET;
        }
        else if (heightDp > widthDp)
        {
            if (guardStrings[5].length() == guardStrings[6].length())
            {
                throw new RuntimeException();
            }
            guardStrings[7] = "";
            return AdSizeType.PHONE_PORTRAIT;
        }
        else
        {
            return AdSizeType.PHONE_LANDSCAPE;
        }
    }

    public static AdSizeType fromSlotSize(AdSlotSize adSlotSize)
    {
        AdSizeType adSizeType = slotSizeTypes.get(adSlotSize);
        if (adSizeType == null)
        {
            return AdSizeType.DEFAULT;
        }
        return adSizeType;
    }

    // Uses the full screen width when it fits the slot, otherwise the slot width; centers the view horizontally.
    public static void applyLayoutParams(DisplayMetrics displayMetrics, View view, AdSlotSize adSlotSize)
    {
        final int calculatedWidth;
        // Example: a 1080 px screen at density 3 is 360 dp, which fits a 320 dp slot, so the width
        // is 1080 px. A 900 px screen (300 dp) gives ceil(320*3) = 960 px instead.
        calculatedWidth = (int) (displayMetrics.widthPixels / displayMetrics.density) >= adSlotSize.getWidth() ? displayMetrics.widthPixels : (int) Math.ceil(adSlotSize.getWidth() * displayMetrics.density);
        final int calculatedHeight = (int) Math.ceil(adSlotSize.getHeight() * displayMetrics.density);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(calculatedWidth, calculatedHeight);
        // 14 is RelativeLayout.CENTER_HORIZONTAL and -1 is RelativeLayout.TRUE.
        layoutParams.addRule(14, -1);
        view.setLayoutParams(layoutParams);
    }

    public static void initGuardStrings()
    {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }

    static
    {
        initGuardStrings();
        // Only these three slots are mapped. Any other slot resolves to DEFAULT in fromSlotSize.
        final Map<AdSlotSize, AdSizeType> map = slotSizeTypes;
        map.put(AdSlotSize.BANNER, AdSizeType.BANNER);
        map.put(AdSlotSize.LARGE_BANNER, AdSizeType.LARGE_BANNER);
        map.put(AdSlotSize.RECTANGLE, AdSizeType.RECTANGLE);
    }
}
