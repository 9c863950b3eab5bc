/*
 * Immutable point with float x and y, compared by exact value. The static distance helper
 * delegates to w6.d_2.r.
 */
package barcode.core;

import B.t_2;

public class ResultPoint {
    public final float x;
    public final float y;

    public ResultPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float distance(ResultPoint first, ResultPoint second) {
        return w6.d_2.r(first.x, first.y, second.x, second.y);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ResultPoint)) {
            return false;
        }
        ResultPoint resultPoint = (ResultPoint) obj;
        return this.x == resultPoint.x && this.y == resultPoint.y;
    }

    @Override
    public final int hashCode() {
        // Built from the float bit patterns: the point (0, 1) hashes to 0*31 + 1065353216, which
        // is the bit pattern of 1.0f.
        return Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(25);
        sb.append('(');
        sb.append(this.x);
        sb.append(',');
        // Builds "(x," and passes the builder, y and ')' to t_2.n, whose return value is the
        // string.
        return t_2.n(sb, this.y, ')');
    }
}
