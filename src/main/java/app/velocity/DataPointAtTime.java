/*
 * Mutable pair of a timestamp and a float sample, reused in place by the tracker's ring buffer.
 */
package app.velocity;

import app.util.HashUtil;

// A sampled value together with the time it was taken at.
public final class DataPointAtTime {
    public long time;
    public float dataPoint;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataPointAtTime)) return false;
        DataPointAtTime other = (DataPointAtTime) o;
        // Float.compare treats NaN as equal to NaN and keeps 0.0 and -0.0 apart. This matches
        // Float.hashCode below, so equal points hash alike.
        return this.time == other.time &&
                Float.compare(dataPoint, other.dataPoint) == 0;
    }

    @Override
    public final int hashCode() {
        // Both fields are mutable, so a point's hash changes when its slot is reused. Keep points
        // out of hash-based collections while they can still change.
        int result = Long.hashCode(time);
        result = result * 31;
        result += Float.hashCode(dataPoint);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataPointAtTime(time=").append(this.time).append(", dataPoint=");
        return HashUtil.appendFloatField(sb, this.dataPoint, ')');
    }
}
