package unnamed;

import android.util.Pair;

/**
 * A seek map that approximates seek operations by interpolating between known pairs of position
 * and time.
 */
public final class InterpolatedSeekMap implements SeekMap2 {

    public final long[] positions;
    public final long[] timesMs;
    public final long durationUs;

    /**
     * Creates a new instance with the given position to time mapping.
     *
     * @param positions  The position of each seek point.
     * @param timesMs    The time of each seek point, in milliseconds.
     * @param durationUs The duration in microseconds, or -9223372036854775807 if unknown, in which
     *     case it is estimated from the last seek point.
     */
    public InterpolatedSeekMap(long[] positions, long[] timesMs, long durationUs) {
        this.positions = positions;
        this.timesMs = timesMs;
        // With an unknown duration, the last seek point's time is used. timesMs must then be
        // non-empty, or this throws.
        this.durationUs =
                durationUs == -9223372036854775807L ? Constants.msToUs(timesMs[timesMs.length - 1]) : durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        // Clamps the request to [0, durationUs] before converting to milliseconds.
        long timeMs = Constants.usToMs(Math.max(0L, Math.min(timeUs, durationUs)));
        Pair<Long, Long> timeMsAndPosition = interpolate(timeMs, timesMs, positions);
        SeekPoint seekPoint = new SeekPoint(Constants.msToUs(timeMsAndPosition.first), timeMsAndPosition.second);
        // The interpolated point serves as both bounds, so a seek lands exactly on it.
        return new SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public long getTimeUsForPosition(long position) {
        // Same interpolation with the arrays swapped, mapping a byte position to a time.
        return Constants.msToUs(interpolate(position, positions, timesMs).second);
    }

    @Override
    public long getStartTimeUs() {
        return -1L;
    }

    @Override
    public int getUnsetInt() {
        return -2147483647;
    }

    /**
     * Linearly interpolates the value in {@code values} for {@code key}, using the floor entry of
     * {@code keys} and the entry after it.
     */
    public static Pair<Long, Long> interpolate(long key, long[] keys, long[] values) {
        int index = Constants.binarySearchFloor(keys, key, true);
        long leftKey = keys[index];
        long leftValue = values[index];
        int nextIndex = index + 1;
        // Past the last key there is no right neighbour, so the last point is returned as-is.
        if (nextIndex == keys.length) {
            return Pair.create(leftKey, leftValue);
        } else {
            long rightKey = keys[nextIndex];
            // Equal neighbouring keys give ratio 0, avoiding division by zero.
            double ratio = rightKey == leftKey ? 0.0 : ((double) key - leftKey) / (rightKey - leftKey);
            long rightValue = values[nextIndex];
            long interpolatedValue = (long) (ratio * (rightValue - leftValue));
            // Example: keys {0, 1000}, values {0, 5000}, key 250 gives ratio 0.25 and value 1250.
            long finalValue = interpolatedValue + leftValue;
            // Returns the queried key itself, not the floor key, paired with the interpolated
            // value.
            return Pair.create(key, finalValue);
        }
    }
}
