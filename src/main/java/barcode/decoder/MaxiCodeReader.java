/*
 * Decodes a MaxiCode symbol from a binarized image. decode takes the box around all black pixels
 * and samples it as a 33-by-30 grid, then scatters the bits into 144 six-bit codewords through a
 * per-row position table. It corrects the primary codewords, reads the mode, corrects the
 * secondary codewords and turns the data into text according to the mode. The result carries the
 * errors corrected and the mode as metadata.
 */
package barcode.decoder;

import app.adapter.b_2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Reader {
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    /**
     * Created once and reused by every decode call. Its m return values are summed into
     * ERRORS_CORRECTED.
     */
    public final b_2 rsDecoder = new b_2(3, (byte) 0);

    // Returns {left, top, width, height} enclosing all set bits, or null if none are set.
    private static int[] findCornerSet(BitMatrix matrix) {
        // Starting left and top past the far edge, and right and bottom at -1, lets the first set
        // bit replace them. If no bit is set, right stays below left and null is returned.
        int left = matrix.getWidth();
        int top = matrix.getHeight();
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < matrix.getHeight(); y++) {
            int word = 0;
            while (true) {
                int rowSize = matrix.getRowSize();
                if (word >= rowSize) {
                    break;
                }
                // Each row holds getRowSize() ints of 32 columns; bit 0 of a word is its leftmost
                // column.
                int bits = matrix.d[(y * rowSize) + word];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    int base = word * 32;
                    if (base < left) {
                        int bit = 0;
                        // The shift drops every bit above position bit, so the loop stops at the
                        // lowest set bit, which is the leftmost column. Example: bits 0b10000100
                        // in word 1 gives bit 2 and x 34.
                        while ((bits << (31 - bit)) == 0) {
                            bit++;
                        }
                        int x = bit + base;
                        if (x < left) {
                            left = x;
                        }
                    }
                    if (base + 31 > right) {
                        int bit = 31;
                        // The unsigned shift keeps only bits at or above bit, so the loop stops at
                        // the highest set bit. For the example word it stops at 7, giving 39.
                        while ((bits >>> bit) == 0) {
                            bit--;
                        }
                        int x = base + bit;
                        if (x > right) {
                            right = x;
                        }
                    }
                }
                word++;
            }
        }
        if (right >= left && bottom >= top) {
            return new int[]{left, top, right - left + 1, bottom - top + 1};
        }
        return null;
    }

    @Override
    public final Result decode(BinaryBitmap source, Map map) throws ChecksumException, FormatException, NotFoundException {
        String postcode;
        BitMatrix matrix = source.getBlackMatrix();
        int[] cornerSet = findCornerSet(matrix);
        int i = 0;
        if (cornerSet != null) {
            int left = cornerSet[0];
            int top = cornerSet[1];
            int width = cornerSet[2];
            int height = cornerSet[3];
            int[] rows = new int[33];
            for (int y = 0; y < 33; y++) {
                // Samples the middle of each row band. Example: height 66 maps y 0 to 1 and y 32
                // to 2145 / 33 = 65, capped at height - 1.
                int sampleY = Math.min((height / 2 + y * height) / 33, height - 1) + top;
                for (int x = 0; x < 30; x++) {
                    // With width 60, x 0 samples column 1 on even rows and column 2 on odd rows.
                    int offset = (width / 2) + (x * width);
                    // odd rows of the hexagonal grid are shifted by half a module
                    if (matrix.get(Math.min((((y & 1) * width) / 2 + offset) / 30, width - 1) + left, sampleY)) {
                        // x / 32 is 0 for every x below 30, so grid row y is held in rows[y] with
                        // column x at bit x.
                        int index = x / 32 + y;
                        rows[index] = rows[index] | (1 << (x & 31));
                    }
                }
            }
            b_2 decoder = this.rsDecoder;
            byte[] codewords = new byte[144];
            for (int y = 0; y < 33; y++) {
                int[] bitPositions = c2.a_2.a[y];
                for (int x = 0; x < 30; x++) {
                    int position = bitPositions[x];
                    if (position >= 0 && ((rows[x / 32 + y] >>> (x & 31)) & 1) != 0) {
                        int index = position / 6;
                        // Position p sets bit 5 - p % 6 of codeword p / 6; for example, p 13 adds
                        // 16 to codeword 2. Grid cells whose table entry is negative are skipped.
                        codewords[index] = (byte) ((1 << (5 - (position % 6))) | codewords[index]);
                    }
                }
            }
            byte[] data;
            // Codewords 0 to 9, with 10 check codewords at 10 to 19, are corrected first, because
            // the mode comes from the low four bits of codeword 0.
            int errorsCorrected = decoder.m(codewords, 0, 10, 10, 0);
            int mode = codewords[0] & 15;
            if (mode == 2 || mode == 3 || mode == 4) {
                // Modes 2 to 4 use 84 data and 40 check codewords from index 20, corrected in two
                // calls, so data is 94 bytes. Mode 5 uses 68 and 56, so data is 78 bytes.
                errorsCorrected += decoder.m(codewords, 20, 84, 40, 1) + decoder.m(codewords, 20, 84, 40, 2);
                data = new byte[94];
            } else {
                if (mode != 5) {
                    throw FormatException.getFormatInstance();
                }
                errorsCorrected += decoder.m(codewords, 20, 68, 56, 1) + decoder.m(codewords, 20, 68, 56, 2);
                data = new byte[78];
            }
            // Skips the primary check codewords 10 to 19. In mode 4, codewords 20 to 103 land at
            // data indexes 10 to 93.
            System.arraycopy(codewords, 0, data, 0, 10);
            System.arraycopy(codewords, 20, data, 10, data.length - 10);
            StringBuilder sb = new StringBuilder(144);
            if (mode == 2 || mode == 3) {
                if (mode == 2) {
                    int postcodeValue = c2.a_2.a(data, c2.a_2.e);
                    int postcodeLength = c2.a_2.a(data, c2.a_2.d);
                    // Counts above 10 are rejected because the zero pattern has only ten digits. A
                    // count of 5 with value 1234 formats as 01234.
                    if (postcodeLength > 10) {
                        throw FormatException.getFormatInstance();
                    }
                    NumberFormat decimalFormat = new DecimalFormat("0000000000".substring(0, postcodeLength));
                    postcode = decimalFormat.format(postcodeValue);
                } else {
                    StringBuilder postcodeBuilder = new StringBuilder(6);
                    while (i < 6) {
                        postcodeBuilder.append(c2.a_2.g[0].charAt(c2.a_2.a(data, c2.a_2.f[i])));
                        i++;
                    }
                    postcode = postcodeBuilder.toString();
                }
                // Country and service are printed as three digits, so 1 becomes 001, and the
                // fields are joined by ASCII group separator 29.
                DecimalFormat threeDigitFormat = new DecimalFormat("000");
                String country = threeDigitFormat.format(c2.a_2.a(data, c2.a_2.b));
                String service = threeDigitFormat.format(c2.a_2.a(data, c2.a_2.c));
                sb.append(c2.a_2.b(10, 84, data));
                // If the text opens with the seven-character header, the prefix goes after
                // character 9, which is past the header and the two characters after it.
                if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                    sb.insert(9, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
                } else {
                    sb.insert(0, postcode + (char) 29 + country + (char) 29 + service + (char) 29);
                }
            } else if (mode == 4) {
                // The ranges 10 + 84, 1 + 93 and 1 + 77 end exactly at data's length. Starting at
                // 1 skips byte 0, which holds the mode.
                sb.append(c2.a_2.b(1, 93, data));
            } else if (mode == 5) {
                sb.append(c2.a_2.b(1, 77, data));
            }
            String text = sb.toString();
            String ecLevel = String.valueOf(mode);
            Integer correctedCount = Integer.valueOf(errorsCorrected);
            ResultPoint[] points = EMPTY_POINTS;
            Result result = new Result(text, data, points, BarcodeFormat.MAXICODE);
            result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, correctedCount);
            if (ecLevel != null) {
                result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
            }
            return result;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public final void reset() {
    }
}
