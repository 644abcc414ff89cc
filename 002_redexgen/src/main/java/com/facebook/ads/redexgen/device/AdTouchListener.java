/*
 * Turns a finished touch on the ad view into a click on the holder's controller, and reports every
 * touch as consumed.
 */
package com.facebook.ads.redexgen.device;

import android.view.MotionEvent;
import android.view.View;

public final class AdTouchListener implements View.OnTouchListener
{
    // Guard values checked on touch; a mismatch throws.
    public static String[] guardStrings;

    public final AdViewHolder holder;

    public AdTouchListener(AdViewHolder adViewHolder)
    {
        this.holder = adViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        int action;
        // With no controller set, the touch is still consumed and nothing else happens.
        if (AdViewHolder.getController(this.holder) != null)
        {
            action = motionEvent.getAction();
            String[] properties = guardStrings;
            if (properties[0].length() == properties[2].length())
            {
                throw new RuntimeException();
            }
            guardStrings[6] = "";
            // 1 is MotionEvent.ACTION_UP
            if (action == 1)
            {
                AdViewHolder.getController(this.holder).handleClick();
            }
        }
        // Returning true for ACTION_DOWN is what lets this view receive the later ACTION_UP.
        return true;
    }

    public static void initGuardStrings()
    {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }

    static
    {
        initGuardStrings();
    }
}
