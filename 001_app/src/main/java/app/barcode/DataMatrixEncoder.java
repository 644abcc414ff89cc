/*
 * Encodes a string into a DataMatrix symbol and returns it as a scaled, centered bit matrix. The
 * five-argument encode checks its input and reads optional shape and size hints. It then runs the
 * ZXing steps in order: high-level encoding to data codewords, symbol lookup from the codeword
 * count, ECC200 error correction and module placement. buildMatrix wraps each data region of the
 * placed grid with its solid and alternating edge lines, and renderBitmap scales the finished grid
 * by a whole-number factor into the requested size. Nothing is kept between calls.
 */
package app.barcode;

import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import app.qrcode.ByteMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import java.util.Map;

/** Writer that encodes contents as a DataMatrix symbol. */
public final class DataMatrixEncoder implements Writer {

    /**
     * Scales the grid by the largest whole factor that fits both requested dimensions and centers
     * it. If either requested dimension is below the symbol's, the result is the symbol at 1:1
     * size with no padding. Example: a 10x10 grid asked for at 35x25 gives multiple min(3, 2) = 2,
     * left padding (35 - 20) / 2 = 7 and top padding (25 - 20) / 2 = 2, in a 35x25 output.
     */
    private static com.google.zxing.common.BitMatrix renderBitmap(ByteMatrix byteMatrix, int width, int height) {
        int matrixWidth = byteMatrix.getWidth();
        int matrixHeight = byteMatrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // The max calls above keep both ratios at 1 or more, so the multiple cannot be zero for a
        // non-empty grid.
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);

        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        com.google.zxing.common.BitMatrix output;

        // Requested size smaller than the symbol: render at the symbol's own size without padding.
        if (height < matrixHeight || width < matrixWidth) {
            output = new com.google.zxing.common.BitMatrix(matrixWidth, matrixHeight);
            leftPadding = 0;
            topPadding = 0;
        } else {
            // Otherwise leave leftPadding so that we can center.
            output = new com.google.zxing.common.BitMatrix(width, height);
        }

        output.clear();
        // Each input cell maps to a multiple-by-multiple block starting at the padding offset;
        // only cells reading 1 are painted, and the rest stay clear.
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the bitmap
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (byteMatrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    /**
     * Builds the full symbol grid from the placed data modules. Every data region of matrixWidth x
     * matrixHeight modules gets an alternating top row, a solid left column, an alternating right
     * column and a solid bottom row. With one 8x8 region and a 10-wide symbol, data module (x, y)
     * lands at (x + 1, y + 1).
     */
    private static com.google.zxing.common.BitMatrix buildMatrix(DefaultPlacement placement, SymbolInfo symbolInfo, int width, int height) {
        int symbolDataWidth = symbolInfo.getSymbolDataWidth();
        int symbolDataHeight = symbolInfo.getSymbolDataHeight();

        ByteMatrix matrixOut = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        // placementY moves ahead of matrixY by one for each edge row already written, so output
        // rows and data rows are counted separately.
        for (int matrixY = 0, placementY = 0; matrixY < symbolDataHeight; matrixY++) {
            // Fill the top edge with alternate 0 / 1.
            if (matrixY % symbolInfo.matrixHeight == 0) {
                for (int matrixX = 0, placementX = 0; matrixX < symbolInfo.getSymbolWidth(); matrixX++) {
                    // Even columns are dark and odd columns light, across the whole symbol width
                    // including the edge columns.
                    matrixOut.setBit(placementX, placementY, matrixX % 2 == 0);
                    placementX++;
                }
                placementY++;
            }

            for (int matrixX = 0, placementX = 0; matrixX < symbolDataWidth; matrixX++) {
                // Fill the left edge with full 1.
                if (matrixX % symbolInfo.matrixWidth == 0) {
                    matrixOut.setBit(placementX, placementY, true);
                    placementX++;
                }

                // Place the module.
                matrixOut.setBit(placementX, placementY, placement.getBit(matrixX, matrixY));
                placementX++;

                // Fill the right edge with alternate 0 / 1.
                if (matrixX % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                    // The right edge follows the parity of the data row, not of the output row:
                    // rows with even matrixY get a dark cell.
                    matrixOut.setBit(placementX, placementY, matrixY % 2 == 0);
                    placementX++;
                }
            }

            placementY++;
            // Fill the bottom edge with full 1.
            if (matrixY % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                for (int matrixX = 0, placementX = 0; matrixX < symbolInfo.getSymbolWidth(); matrixX++) {
                    matrixOut.setBit(placementX, placementY, true);
                    placementX++;
                }
                placementY++;
            }
        }

        return renderBitmap(matrixOut, width, height);
    }

    @Override
    public com.google.zxing.common.BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        // Null hints fall back to the defaults below: no forced shape and no size limits.
        return encode(contents, format, width, height, null);
    }

    /**
     * Throws IllegalArgumentException for empty contents, a format other than DATA_MATRIX, or a
     * negative width or height. Zero dimensions are accepted and yield the symbol at its own size.
     */
    @Override
    public com.google.zxing.common.BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + "x" + height);
        }

        SymbolShapeHint symbolShape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            // Each hint value must have the matching type; any other type fails the cast with
            // ClassCastException.
            SymbolShapeHint requestedShape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                symbolShape = requestedShape;
            }
            Dimension requestedMinSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (requestedMinSize != null) {
                minSize = requestedMinSize;
            }
            Dimension requestedMaxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (requestedMaxSize != null) {
                maxSize = requestedMaxSize;
            }
        }

        // 1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, symbolShape, minSize, maxSize);

        // 2. step: ECC generation
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), symbolShape, minSize, maxSize, true);
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        // 3. step: module placement
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(), symbolInfo.getSymbolDataHeight());
        // place() fills the module grid that buildMatrix reads through getBit, so it has to run
        // before buildMatrix.
        placement.place();

        // 4. step: add the alignment edges and render
        return buildMatrix(placement, symbolInfo, width, height);
    }
}
