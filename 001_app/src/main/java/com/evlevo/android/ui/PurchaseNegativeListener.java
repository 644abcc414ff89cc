package com.evlevo.android.ui;

import android.content.DialogInterface;

/**
 * A class that implements the onClick method to call
 * the navigateAfterPurchaseError method in the PurchaseResultCallback class.
 */

public final class PurchaseNegativeListener implements DialogInterface.OnClickListener {

    /**
     * The callback that receives the click. It is fixed at construction, so this listener always
     * forwards to the same owner, and a null owner is stored without a check.
     */
    public final PurchaseResultCallback owner;

    public PurchaseNegativeListener(PurchaseResultCallback owner) {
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
                        builder.append((char) (cs[i] ^ 0x452d3));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587f6829));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xb8cad5c0));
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
        owner.navigateAfterPurchaseError(dialogInterface, i);
    }
}
