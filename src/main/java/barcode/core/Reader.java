/*
 * Decodes a BinaryBitmap with a hints map into a Result, or throws one of three checked
 * exceptions.
 */
package barcode.core;

import java.util.Map;

public interface Reader {
    Result decode(BinaryBitmap image, Map hints) throws NotFoundException, FormatException, ChecksumException;

    void reset();
}
