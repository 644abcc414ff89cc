/*
 * Checks BitVector against ZXing's BitArray: both receive the same 52 bits (3, then 33 single
 * bits, then 16), and their sizes, packed bytes and one sampled bit must match. It also checks
 * toString and the argument checks.
 */
package app.util.bits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.common.BitArray;
import org.junit.Test;

public class BitVectorTest {
    @Test
    public void appendsAndPacksBitsAsZxingBitArray() {
        BitVector vector = new BitVector();
        BitArray oracle = new BitArray();
        vector.appendBits(0b101, 3);
        oracle.appendBits(0b101, 3);
        // The 33 single bits take the total from 3 to 36, past 32.
        for (int i = 0; i < 33; i++) {
            vector.append(i % 3 == 0);
            oracle.appendBit(i % 3 == 0);
        }
        vector.appendBits(0xCAFE, 16);
        oracle.appendBits(0xCAFE, 16);

        assertEquals(oracle.getSize(), vector.size());
        assertEquals(oracle.getSizeInBytes(), vector.sizeInBytes());
        byte[] expected = new byte[oracle.getSizeInBytes()];
        byte[] actual = new byte[vector.sizeInBytes()];
        oracle.toBytes(0, expected, 0, expected.length);
        vector.toBytes(0, actual, 0, actual.length);
        assertArrayEquals(expected, actual);
        assertEquals(oracle.get(35), vector.get(35));
        BitVector three = new BitVector();
        three.appendBits(0b101, 3);
        // A space comes before the first bit, then X for each set bit and . for each clear one.
        assertEquals(" X.X", three.toString());
    }

    @Test
    public void rejectsMoreThan32BitsAndUnequalXor() {
        BitVector vector = new BitVector();
        // 33 bits is more than one int holds.
        assertThrows(IllegalArgumentException.class, () -> vector.appendBits(1, 33));
        BitVector other = new BitVector();
        other.append(true);
        // xor needs equal sizes, so 0 bits against 1 throws.
        assertThrows(IllegalArgumentException.class, () -> vector.xor(other));
    }
}
