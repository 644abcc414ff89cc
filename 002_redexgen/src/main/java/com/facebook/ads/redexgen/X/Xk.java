/*
 * Builds a digest of the app's declared activity names. A5D reads the activity array from the Xj
 * inspector and joins the names in array order with a one-character separator. It encodes the text
 * with a charset named by a decoded string and hashes it through _72.A08 with _71.A05. The result
 * goes back through the inspector's A09, or A08 with _6p.A07 when there are no activities.
 */
package com.facebook.ads.redexgen.X;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class Xk implements _6e {
    public static byte[] A01;
    public static String[] A02;
    public final Xj A00;

    public Xk(Xj packageInspector) {
        this.A00 = packageInspector;
    }

    @Override
    public final _6t A5D() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // A null array, whether from a failed lookup or no declared activities, returns the
        // _6p.A07 status instead of hashing an empty string.
        if (Xj.A0A(this.A00) == null) {
            return this.A00.A08(_6p.A07);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Xj.A0A(this.A00).length; i++) {
            sb.append(Xj.A0A(this.A00)[i].name);
            if (A02[4].charAt(7) == A02[6].charAt(7)) {
                throw new RuntimeException();
            }
            A02[3] = "pMgCFP";
            // The separator goes only between entries: for activities a, b, c, two separators are
            // appended and no trailing one.
            if (i != Xj.A0A(this.A00).length - 1) {
                sb.append(A00(0, 1, 91));
            }
        }
        // The charset name comes from the byte table. The exceptions declared on this method
        // propagate to the caller and are not caught.
        return this.A00.A09(_72.A08(sb.toString().getBytes(A00(1, 5, 69)), _71.A05));
    }

    // Decodes a slice of the byte table by shifting each byte back by the key.
    public static String A00(int offset, int length, int key) {
        byte[] copyOfRange = Arrays.copyOfRange(A01, offset, offset + length);
        int i = 0;
        while (true) {
            if (A02[3].length() == 21) {
                throw new RuntimeException();
            }
            A02[5] = "Gt4OnxjEQ3wOHWSxbN2tN6jHA6pG7ADx";
            A02[2] = "SxsGXvt8TZApWxGx5gMh1VMO0wnobeVy";
            if (i >= copyOfRange.length) {
                break;
            }
            // Subtracts the key plus 55 from each byte, keeping the low 8 bits.
            copyOfRange[i] = (byte) ((copyOfRange[i] - key) - 55);
            i++;
        }
        return new String(copyOfRange);
    }

    public static void A01() {
        A01 = new byte[]{-100, -47, -48, -62, -87, -76};
    }

    public static void A02() {
        A02 = new String[]{"Ly", "I6hF0Bxy7sqbT6nvyVm3tcRMrdKKUOOC", "jwMvveLYwDzZvAxxHiDZDMp9UUudEsE6", "sjkMs", "g55rZlmwiZNviajvLPcPJr4Z0BYa34fG", "s2uqxfE0w03lV8gxk2NK70zO2qyfWQF4", "LNyeXboLvYg04ApsaqOKGc2M2ZOYiC5B", "oiitczkbHWlSIzoYofLUqPwb5sn3iWgF"};
    }

    static {
        A02();
        A01();
    }
}
