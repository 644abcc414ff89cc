/*
 * Scores a grid of cells with four separate penalty rules, and decides for each of eight mask
 * formulas whether a given cell's formula value is zero. Every scorer reads the ByteMatrix backing
 * array directly, treats only the value 1 as dark and leaves the matrix unchanged.
 */
package app.qrcode;

final class MatrixPenalty {
    // Penalty for runs of five or more same-coloured modules, in rows and in columns
    static int calculateRunPenalty(ByteMatrix matrix) {
        return runPenalty(matrix, true) + runPenalty(matrix, false);
    }

    /**
     * The same loop scans rows when horizontal is true and columns otherwise, by swapping which
     * dimension is the outer one.
     */
    private static int runPenalty(ByteMatrix matrix, boolean horizontal) {
        int outerLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] bits = matrix.getBits();
        int penalty = 0;

        for (int outer = 0; outer < outerLimit; ++outer) {
            // Starting previous at -1 makes the first cell open a run of length one; a run of 5
            // scores 3, a run of 7 scores 5, a run of 4 scores nothing.
            byte previous = -1;
            int runLength = 0;

            for (int inner = 0; inner < innerLimit; ++inner) {
                byte current;
                if (horizontal) {
                    current = bits[outer][inner];
                } else {
                    current = bits[inner][outer];
                }

                if (current == previous) {
                    ++runLength;
                } else {
                    if (runLength >= 5) {
                        penalty += runLength - 2;
                    }

                    previous = current;
                    runLength = 1;
                }
            }

            // A run that reaches the end of the line never hits the else branch, so it is scored
            // here.
            if (runLength >= 5) {
                penalty += runLength - 2;
            }
        }

        return penalty;
    }

    // Penalty for every 2x2 block of same-coloured modules
    static int blockPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;

        // Blocks overlap, so a uniform 3x3 area holds four 2x2 blocks and scores 12.
        for (int y = 0; y < height - 1; ++y) {
            byte[] row = bits[y];

            for (int x = 0; x < width - 1; ++x) {
                byte value = row[x];
                if (value == row[x + 1] && value == bits[y + 1][x] && value == bits[y + 1][x + 1]) {
                    ++count;
                }
            }
        }

        return count * 3;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four light modules on either side
    static int finderPatternPenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                byte[] row = bits[y];
                // Matches dark, light, three dark, light, dark starting at x, with a light margin
                // over x-4..x-1 or over x+7..x+10; each hit adds 40.
                if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1 && (allZeroInRow(row, x - 4, x) || allZeroInRow(row, x + 7, x + 11))) {
                    ++count;
                }

                // The same test read downward from (x, y); one cell can start both a row match and
                // a column match.
                if (y + 6 < height && bits[y][x] == 1 && bits[y + 1][x] == 0 && bits[y + 2][x] == 1 && bits[y + 3][x] == 1 && bits[y + 4][x] == 1 && bits[y + 5][x] == 0 && bits[y + 6][x] == 1 && (allZeroInColumn(bits, x, y - 4, y) || allZeroInColumn(bits, x, y + 7, y + 11))) {
                    ++count;
                }
            }
        }

        return count * 40;
    }

    // Penalty for the deviation of the dark-module ratio from 50%, in steps of 5%
    static int balancePenalty(ByteMatrix matrix) {
        byte[][] bits = matrix.getBits();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCount = 0;

        for (int y = 0; y < height; ++y) {
            byte[] row = bits[y];

            for (int x = 0; x < width; ++x) {
                if (row[x] == 1) {
                    ++darkCount;
                }
            }
        }

        int total = matrix.getHeight() * matrix.getWidth();
        // Integer division truncates, so a dark share within 5% of half scores 0; with 441 cells
        // and 300 dark, |600-441|*10/441 = 3, giving 30. A matrix with no cells divides by zero
        // and throws ArithmeticException.
        return Math.abs((darkCount << 1) - total) * 10 / total * 10;
    }

    /**
     * Returns true when the formula is zero: pattern 2 at x=3 gives 0, so true, and at x=4 gives
     * 1, so false. Patterns outside 0..7 throw.
     */
    static boolean isMaskedBit(int maskPattern, int x, int y) {
        int maskBit;
        switch (maskPattern) {
            case 0:
                maskBit = (x + y & 1);
                break;
            case 1:
                maskBit = y & 1;
                break;
            case 2:
                maskBit = x % 3;
                break;
            case 3:
                maskBit = (x + y) % 3;
                break;
            case 4:
                maskBit = (y / 2 + x / 3 & 1);
                break;
            case 5:
                // Cases 5 and 6 overwrite x with the product x*y, so the later terms use the
                // product, not the column.
                x *= y;
                maskBit = (x & 1) + x % 3;
                break;
            case 6:
                x *= y;
                maskBit = ((x & 1) + x % 3 & 1);
                break;
            case 7:
                maskBit = ((y * x % 3 + (x + y & 1)) & 1);
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + String.valueOf(maskPattern));
        }

        return maskBit == 0;
    }

    /**
     * The window is clipped to the row, so near an edge fewer cells are checked and a window
     * wholly outside counts as light; a match at x=0 therefore passes the left test.
     */
    private static boolean allZeroInRow(byte[] row, int from, int to) {
        from = Math.max(from, 0);
        to = Math.min(to, row.length);

        for (int x = from; x < to; ++x) {
            if (row[x] == 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Column counterpart of allZeroInRow, clipping the window to the row count the same way.
     */
    private static boolean allZeroInColumn(byte[][] bits, int column, int from, int to) {
        from = Math.max(from, 0);
        to = Math.min(to, bits.length);

        for (int y = from; y < to; ++y) {
            if (bits[y][column] == 1) {
                return false;
            }
        }

        return true;
    }
}
