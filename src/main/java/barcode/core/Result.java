/*
 * Decoded barcode holding the text, raw bytes, located points and format, plus a metadata map that
 * is created only when first needed.
 */
package barcode.core;

import java.util.EnumMap;
import java.util.Map;

public final class Result {
    public final String text;
    public final byte[] rawBytes;
    public ResultPoint[] resultPoints;
    public final BarcodeFormat format;
    public EnumMap metadata;

    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, 0);
        System.currentTimeMillis();
    }

    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format, int reserved) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
        this.metadata = null;
    }

    /**
     * A null map is ignored. When no metadata exists yet, the given map itself is stored, so later
     * putMetadata calls also change the caller's map. Otherwise its entries are copied in,
     * replacing values under equal keys.
     */
    public final void mergeMetadata(EnumMap enumMap) {
        if (enumMap != null) {
            Map map = this.metadata;
            if (map == null) {
                this.metadata = enumMap;
            } else {
                map.putAll(enumMap);
            }
        }
    }

    public final void putMetadata(ResultMetadataType type, Object value) {
        if (this.metadata == null) {
            // Created lazily, so a Result that never gets metadata keeps metadata null.
            this.metadata = new EnumMap(ResultMetadataType.class);
        }
        this.metadata.put(type, value);
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
