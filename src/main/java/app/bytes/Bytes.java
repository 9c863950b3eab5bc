/*
 * Wraps a byte array in a value object that copies the bytes on construction, so later writes to
 * the caller's array do not show through. Equality and the hash come from the array contents, so
 * two instances holding the same bytes are equal.
 */
package app.bytes;

import java.util.Arrays;

import app.ui.Dimens;

public final class Bytes {
    public final byte[] data;

    /**
     * Allocates an array of exactly size bytes and fills it from the start of source. A size
     * larger than source.length makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public Bytes(int size, byte[] source) {
        byte[] copy = new byte[size];
        this.data = copy;
        System.arraycopy(source, 0, copy, 0, size);
    }

    public static Bytes copyOf(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        int length = data.length;
        if (length > data.length) {
            length = data.length;
        }
        return new Bytes(length, data);
    }

    /**
     * Returns a fresh copy on each call, so writes to the returned array never reach data.
     */
    public final byte[] toByteArray() {
        byte[] source = this.data;
        byte[] result = new byte[source.length];
        System.arraycopy(source, 0, result, 0, source.length);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Bytes)) {
            return false;
        }
        return Arrays.equals(((Bytes) other).data, this.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    @Override
    public final String toString() {
        return "Bytes(" + Dimens.format(this.data) + ")";
    }
}
