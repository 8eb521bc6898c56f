/*
 * Seek index for one track that keeps block numbers and byte offsets in parallel arrays with
 * seekPointCount entries. seekPoints turns a time into a block number, finds the nearest indexed
 * block at or before it, and returns that point alone or together with the following one.
 * seekPointAt converts an entry into a time and an offset. The constructor builds a four-byte
 * signature from the track type and the track number.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekIndex {
    public final int tagPrefix;
    public long[] offsets;
    public final int signature;
    public final StreamHeader header;
    public final long durationUs;
    public int bytesWritten;
    public int blocksWritten;
    public final TrackOutput source;
    public long lastTimeUs;
    public int[] blockIndices;
    public int lastBlock;
    public int seekPointCount;
    public int lastOffset;
    public int samplesPerBlock;

    public final SeekPointPair seekPoints(long timeUs) {
        // With no entries, both bounds are a point at time 0 whose position is lastTimeUs, which
        // the constructor sets to -1.
        if (this.seekPointCount == 0) {
            SeekPoint seekPoint = new SeekPoint(0L, this.lastTimeUs);
            return new SeekPointPair(seekPoint, seekPoint);
        }
        long blockSamples = samplesPerBlock;
        // Each block lasts durationUs / samplesPerBlock; with durationUs 10,000,000 and
        // samplesPerBlock 100 that is 100,000 µs, so time 250,000 maps to block 2.
        int block = (int) (timeUs / (this.durationUs / blockSamples));
        int index = Constants.binarySearchFloor(this.blockIndices, block, true, true);
        if (blockIndices[index] == block) {
            SeekPoint seekPoint = this.seekPointAt(index);
            return new SeekPointPair(seekPoint, seekPoint);
        }
        SeekPoint seekPoint = this.seekPointAt(index);
        int nextIndex = index + 1;
        if (nextIndex < this.offsets.length) {
            return new SeekPointPair(seekPoint, this.seekPointAt(index + 1));
        }
        return new SeekPointPair(seekPoint, seekPoint);
    }

    public final SeekPoint seekPointAt(int index) {
        long blockIndex = blockIndices[index];
        long blockSamples = samplesPerBlock;
        long positionUs = durationUs / blockSamples * blockIndex;
        long offset = this.offsets[index];
        return new SeekPoint(positionUs, offset);
    }

    public SeekIndex(int trackNumber, StreamHeader header, TrackOutput source) {
        int sampleRate = header.length;
        this.header = header;
        int type = header.getTrackType();
        boolean valid = true;
        if (type != 1) {
            if (type == 2) {
                type = 2;
            } else {
                valid = false;
            }
        }
        InstanceFactory.checkArgument(valid);
        int prefix = type == 2 ? 1667497984 : 1651965952;
        // Track number 3 gives 48 | 51 << 8, which is ASCII '0' in the low byte and '3' in the
        // next; only 0 to 99 yield two digits.
        int digits = trackNumber / 10 + 48 | trackNumber % 10 + 48 << 8;
        this.signature = prefix | digits;
        this.durationUs = Constants.scaleLargeValue(sampleRate, header.scale * 1000000L, header.rate, RoundingMode.DOWN);
        this.source = source;
        this.tagPrefix = type == 2 ? 0x62640000 | digits : -1;
        this.lastTimeUs = -1L;
        this.offsets = new long[512];
        this.blockIndices = new int[512];
        this.samplesPerBlock = sampleRate;
    }
}
