/*
 * Checks MatrixPenalty's four QR mask penalty rules and its mask predicate on small grids. Each
 * grid is built from digit strings, one string per row, where 1 is a dark module and 0 a light
 * one.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatrixPenaltyTest {
    private static ByteMatrix grid(String... rows) {
        // The width comes from the first row, so every row must be at least that long.
        ByteMatrix matrix = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                matrix.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return matrix;
    }

    @Test
    public void runsOfFiveOrMoreCostTheirLengthLessTwo() {
        // a row run of 5 (3) and one of 7 (5); the seven columns hold runs of 2 only
        assertEquals(3 + 5, MatrixPenalty.calculateRunPenalty(grid("1111100", "0000000")));
        // A run of 4 is under the threshold of 5, and in a one-row grid each column is a run of 1.
        assertEquals(0, MatrixPenalty.calculateRunPenalty(grid("1111")));
    }

    @Test
    public void eachSameColouredTwoByTwoBlockCostsThree() {
        // A 3 by 3 grid holds four overlapping 2 by 2 blocks, all one colour here: 4 * 3 = 12.
        assertEquals(12, MatrixPenalty.blockPenalty(grid("000", "000", "000")));
        // Only the top-left block is all dark, so the penalty is 3.
        assertEquals(3, MatrixPenalty.blockPenalty(grid("110", "111", "010")));
    }

    @Test
    public void finderLikePatternsWithLightSidesCostForty() {
        // The pattern 1011101 is followed by four light modules, and the second case has them
        // before it.
        assertEquals(40, MatrixPenalty.finderPatternPenalty(grid("10111010000")));
        assertEquals(40, MatrixPenalty.finderPatternPenalty(grid("00001011101")));
        // dark modules on both sides: no light run of four
        assertEquals(0, MatrixPenalty.finderPatternPenalty(grid("1000101110110001")));
    }

    @Test
    public void balanceCostsTenPerFivePercentFromHalf() {
        // All light: |0 * 2 - 4| * 10 / 4 = 10 steps of 10, so 100.
        assertEquals(100, MatrixPenalty.balancePenalty(grid("00", "00")));
        assertEquals(0, MatrixPenalty.balancePenalty(grid("10", "01")));
        // 3 dark of 4: |6 - 4| * 10 / 4 = 5 steps
        assertEquals(50, MatrixPenalty.balancePenalty(grid("11", "10")));
    }

    @Test
    public void maskPatterns() {
        // Mask 0 covers the origin but not the next module, as a checkerboard on x + y does.
        assertTrue(MatrixPenalty.isMaskedBit(0, 0, 0));
        assertFalse(MatrixPenalty.isMaskedBit(0, 1, 0));
        assertFalse(MatrixPenalty.isMaskedBit(5, 1, 1));
        // Mask number 8 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> MatrixPenalty.isMaskedBit(8, 0, 0));
    }
}
