/*
 * Wraps a TextSummaryUpdater as a Runnable, so each run hands the stored updater to the static
 * refresh method.
 */
package com.evlevo.android.ui;

public final class TextSummaryRefreshTask implements Runnable {

    /**
     * Passed unchanged on every run; the constructor does not check it for null.
     */
    public final TextSummaryActivity.TextSummaryUpdater target;

    public TextSummaryRefreshTask(TextSummaryActivity.TextSummaryUpdater target) {
        this.target = target;
    }

    // Applies a per-position XOR or bitwise NOT to each character.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        // The key depends on the index modulo four, so index 5 uses the case 1 key; each result is
        // cast to char, keeping only its low 16 bits.
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x42abd));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587145df));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x8570f310));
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
    public final void run() {
        // Refresh is static and takes the target as its argument.
        TextSummaryActivity.TextSummaryUpdater.refresh(target);
    }
}
