/*
 * A seekable timeline snapshot with a fixed duration value. getSeekPoints builds one point from
 * the requested time and 0, and returns that same point as both entries.
 */
package unnamed;

public final class FixedTimeSource implements TimelineSnapshot {
    @Override
    public final long getDuration() {
        return -9223372036854775807L;
    }

    @Override
    public final q76 getSeekPoints(long j) {
        s76 seekPoint = new s76(j, 0L);
        return new q76(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
