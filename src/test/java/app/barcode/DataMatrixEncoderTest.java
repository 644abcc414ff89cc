/*
 * Checks DataMatrixEncoder in three ways: ZXing's Data Matrix decoder must read its output back, a
 * symbol must scale into a requested size, and bad input must be rejected. A width and height of 0
 * give the bare symbol with no scaling.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.decoder.Decoder;
import org.junit.Test;

public class DataMatrixEncoderTest {
    private static String decode(BitMatrix symbol) throws Exception {
        return new Decoder().decode(symbol).getText();
    }

    @Test
    public void encodesSymbolsThatZxingReadsBack() throws Exception {
        BitMatrix small = new DataMatrixEncoder().encode("A", BarcodeFormat.DATA_MATRIX, 0, 0);
        // One character fits the smallest Data Matrix symbol, 10 by 10 modules.
        assertEquals(10, small.getWidth());
        assertEquals("A", decode(small));

        String text = "Summaries to read, hear and watch: 0123456789";
        BitMatrix large = new DataMatrixEncoder().encode(text, BarcodeFormat.DATA_MATRIX, 0, 0);
        assertTrue(large.getWidth() > small.getWidth());
        assertEquals(text, decode(large));
    }

    @Test
    public void scalesIntoTheRequestedSize() {
        // A 10-module symbol in 100 by 80 scales by min(100/10, 80/10) = 8, giving 80 by 80. The
        // 20 spare columns split into 10 on each side, and the height has no spare rows.
        BitMatrix scaled = new DataMatrixEncoder().encode("A", BarcodeFormat.DATA_MATRIX, 100, 80);
        assertEquals(100, scaled.getWidth());
        // factor 8, left padding 10: the symbol's dark corner module fills (10..17, 0..7)
        assertTrue(scaled.get(10, 0) && scaled.get(17, 7));
        // Column 9 lies in the left padding, so it stays light.
        assertTrue(!scaled.get(9, 0));
    }

    @Test
    public void rejectsWhatItCannotEncode() {
        DataMatrixEncoder encoder = new DataMatrixEncoder();
        // An empty text, a format other than Data Matrix and a negative size each throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> encoder.encode("", BarcodeFormat.DATA_MATRIX, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> encoder.encode("A", BarcodeFormat.QR_CODE, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> encoder.encode("A", BarcodeFormat.DATA_MATRIX, -1, 0));
    }
}
