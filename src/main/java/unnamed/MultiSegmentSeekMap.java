/*
 * Seek map over several track segments with a fixed duration. For a requested time it picks one or
 * two seek points from the default segment's sample table. It then lowers each point's byte
 * position to the smallest matching offset found in the other segments.
 */
package unnamed;

public final class MultiSegmentSeekMap implements SeekableSource {
    public final long durationUs;
    /**
     * Index into segments whose samples fix the seek times, or -1 when there is none, in which
     * case only the minimum search sets positions.
     */
    public final int defaultSegmentIndex;
    public final TrackSegment[] segments;

    public MultiSegmentSeekMap(long durationUs, TrackSegment[] segments, int defaultSegmentIndex) {
        this.durationUs = durationUs;
        this.segments = segments;
        this.defaultSegmentIndex = defaultSegmentIndex;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final SeekPositions getSeekPoints(long timeUs) {
        TrackSegment[] segments = this.segments;
        int length = segments.length;
        SeekPosition start = SeekPosition.START;
        // With no segments, or when the default segment yields no sample index, both points fall
        // back to SeekPosition.START.
        if (length == 0) {
            return new SeekPositions(start, start);
        }
        int defaultIndex = this.defaultSegmentIndex;
        long secondTimeUs;
        long firstPosition;
        long secondPosition;
        // The default segment decides the seek times; the other segments only lower the positions.
        if (defaultIndex != -1) {
            SampleTable table = segments[defaultIndex].sampleTable;
            int index = table.findEarlierIndex(timeUs);
            if (index == -1) {
                index = table.findLaterIndex(timeUs);
            }
            if (index == -1) {
                return new SeekPositions(start, start);
            }
            long[] timestamps = table.timestampsUs;
            long firstTimeUs = timestamps[index];
            long[] offsets = table.offsets;
            firstPosition = offsets[index];
            int nextIndex;
            // A second point is offered only when the first sample lies strictly before the
            // request, is not the last sample, and a later sample with a different index exists.
            if (firstTimeUs < timeUs && index < table.sampleCount - 1 && (nextIndex = table.findLaterIndex(timeUs)) != -1 && nextIndex != index) {
                secondTimeUs = timestamps[nextIndex];
                secondPosition = offsets[nextIndex];
            } else {
                // This sentinel time means there is no second point; later steps test for it
                // rather than for secondPosition.
                secondTimeUs = -9223372036854775807L;
                secondPosition = -1L;
            }
            // The request is snapped to the chosen sample's time, so the other segments are
            // searched at that time.
            timeUs = firstTimeUs;
        } else {
            // Starts at Long.MAX_VALUE so the first offset found wins the minimum; if no segment
            // yields an index, it stays Long.MAX_VALUE.
            firstPosition = Long.MAX_VALUE;
            secondTimeUs = -9223372036854775807L;
            secondPosition = -1L;
        }
        for (int i = 0; i < segments.length; i++) {
            if (i != defaultIndex) {
                SampleTable table = segments[i].sampleTable;
                long[] offsets = table.offsets;
                int index = table.findEarlierIndex(timeUs);
                if (index == -1) {
                    index = table.findLaterIndex(timeUs);
                }
                if (index != -1) {
                    // Example: a default sample at time 1,000,000 with offset 500, plus another
                    // segment's match at offset 420, gives a first point of (1,000,000, 420).
                    firstPosition = Math.min(offsets[index], firstPosition);
                }
                if (secondTimeUs != -9223372036854775807L) {
                    int secondIndex = table.findEarlierIndex(secondTimeUs);
                    if (secondIndex == -1) {
                        secondIndex = table.findLaterIndex(secondTimeUs);
                    }
                    if (secondIndex != -1) {
                        secondPosition = Math.min(offsets[secondIndex], secondPosition);
                    }
                }
            }
        }
        SeekPosition first = new SeekPosition(timeUs, firstPosition);
        if (secondTimeUs == -9223372036854775807L) {
            return new SeekPositions(first, first);
        }
        SeekPosition second = new SeekPosition(secondTimeUs, secondPosition);
        return new SeekPositions(first, second);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
