package com.evlevo.android.ui;

import android.content.DialogInterface;

/**
 * A class that implements the onClick method to call
 * the finishOnDismiss method in the PurchaseResultCallback class.
 */

public final class PurchasePositiveListener implements DialogInterface.OnClickListener {

    /**
     * The callback that receives the click. It is fixed at construction, so this listener always
     * forwards to the same owner, and a null owner is stored without a check.
     */
    public final PurchaseResultCallback owner;

    public PurchasePositiveListener(PurchaseResultCallback owner) {
        this.owner = owner;
    }

    // Applies a per-position XOR or bitwise NOT to each character.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x43f06));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x58739320));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x876cb136));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Passes the dialog and the pressed button index through unchanged to the owner.
        owner.finishOnDismiss(dialogInterface, i);
    }
}
