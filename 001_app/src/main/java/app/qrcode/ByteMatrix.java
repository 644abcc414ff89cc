/*
 * Stores a fixed width-by-height grid of byte cells addressed as (x, y) but held as rows, so every
 * accessor indexes [y][x]. MatrixPenalty reads the grid in bulk through getBits.
 */
package app.qrcode;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ByteMatrix {
    // Indexed as bits[y][x]
    private final byte[][] bits;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // Creates byte[height][width] with every cell zero, so bits[y] is one row of width cells.
        this.bits = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.width = width;
        this.height = height;
    }

    public void fill(byte value) {
        byte[][] rows = this.bits;
        int rowCount = rows.length;

        for (int row = 0; row < rowCount; ++row) {
            Arrays.fill(rows[row], value);
        }

    }

    public byte get(int x, int y) {
        return this.bits[y][x];
    }

    /**
     * Returns the live backing array, so writes through it change this matrix.
     */
    public byte[][] getBits() {
        return this.bits;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Keeps only the low eight bits of value: 256 becomes 0 and 255 becomes -1.
     */
    public void set(int x, int y, int value) {
        this.bits[y][x] = (byte) value;
    }

    public void setBit(int x, int y, boolean value) {
        this.bits[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(this.width * 2 * this.height + 2);

        for (int y = 0; y < this.height; ++y) {
            byte[] row = this.bits[y];

            for (int x = 0; x < this.width; ++x) {
                // Prints 0 as " 0", 1 as " 1" and any other value as two spaces, with a newline
                // ending each row.
                byte value = row[x];
                if (value != 0) {
                    if (value != 1) {
                        builder.append("  ");
                    } else {
                        builder.append(" 1");
                    }
                } else {
                    builder.append(" 0");
                }
            }

            builder.append('\n');
        }

        return builder.toString();
    }
}
