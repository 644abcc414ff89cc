/*
 * Removes several patterns from a string in sequence. clean builds four regular expressions with
 * decode and deletes every match of each one from the output of the previous pass. Input that
 * StringUtils.isBlank accepts is returned exactly as given, with no pass applied.
 */
package com.evlevo.android.objectmodel;

import app.account.StringUtils;

public final class StringCleaner {
    public static String clean(String in) {
        if (StringUtils.isBlank(in)) {
            return in;
        }
        // intern returns the pooled instance, so equal decoded strings share a single object.
        String before = decode("").intern();
        String match = decode("").intern();
        String afterBefore = decode("").intern();
        // replaceAll compiles its first argument as a regex, so characters such as dots or
        // brackets in a decoded pattern act as metacharacters. Each pass runs on the previous
        // pass's result, so a later pattern can match text that only forms once an earlier match
        // has been removed.
        String afterMatchBefore = in.replaceAll(match, "");
        String afterAfterBefore = decode("").intern();
        String afterMatchAfterBefore = afterMatchBefore.replaceAll(afterAfterBefore, "");
        String afterAfterAfterBefore = decode("").intern();
        String afterMatchAfterAfterBefore = afterMatchAfterBefore.replaceAll(afterAfterAfterBefore, "");
        String afterAfterAfterAfterBefore = decode("").intern();
        String afterMatchAfterAfterAfterBefore = afterMatchAfterAfterBefore.replaceAll(afterAfterAfterAfterBefore, "");
        return afterMatchAfterAfterAfterBefore;
    }

    /**
     * Maps each char by its position. Indices 0, 1 and 2 modulo 4 are XORed with their own
     * constant, and index 3 modulo 4 is bitwise complemented. Each result is cast back to char,
     * which keeps only the low 16 bits.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x40860));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5863aa42));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x524cc699));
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
}
