/*
 * Seeks in a stream of sync-word-delimited frames by scanning for frame headers. findTimestamp
 * moves the peek position forward a byte at a time until two big-endian bytes equal syncWord and
 * FrameHeaderChecker accepts the header after them; it then returns timestamps.value, the holder
 * passed to that check. Near the end of input it returns totalSamples instead. seek calls
 * findTimestamp twice, the second time after skipping at least six bytes, and compares both values
 * with the target.
 */
package unnamed;

import java.nio.ByteOrder;

public final class SeekMapImpl implements SeekMap {
    public final StreamMetadata format;
    public final int syncWord;
    public final SampleNumberRef timestamps;

    public SeekMapImpl(StreamMetadata format, int syncWord) {
        this.format = format;
        this.syncWord = syncWord;
        // Reused across scans; each accepted header leaves its value here.
        this.timestamps = new SampleNumberRef();
    }

    public final long findTimestamp(ExtractorInput input) {
        SampleNumberRef timestamps;
        StreamMetadata format;

        while (true) {
            long inputPosition = input.peekPosition();
            long limit = input.length();

            timestamps = this.timestamps;
            format = this.format;

            // Stops once fewer than six bytes remain past the peek position: with length 100, the
            // loop stops at peek position 94.
            if (inputPosition >= limit + -6L) break;

            long startPos = input.peekPosition();
            // 17 bytes hold the 2 sync bytes plus up to 15 header bytes.
            ParsableBuffer buffer = new ParsableBuffer(17);
            byte[] data = buffer.data;
            input.peekFully(0, 2, data);
            char syncValue = buffer.peekChar(0, ByteOrder.BIG_ENDIAN);

            if (syncValue != this.syncWord) {
                input.resetPeek();
                // resetPeek rewinds to position(); skipping startPos minus position puts the peek
                // cursor back where this iteration began.
                int toSkip = (int) (startPos - input.position());
                input.skipPeek(toSkip);
            } else {
                byte[] data2 = buffer.data;
                int dataSize = 0;
                int bytesRead;

                // Peek up to 15 bytes of frame header after the sync word
                for (; dataSize < 15; dataSize += bytesRead) {
                    bytesRead = input.peek(2 + dataSize, 15 - dataSize, data2);
                    if (bytesRead == -1) break;
                }

                // Adds back the sync bytes: a full read gives a limit of 17, and one cut off after
                // 5 header bytes gives 7.
                dataSize += 2;

                buffer.setLimit(dataSize);
                input.resetPeek();
                int toSkip = (int) (startPos - input.position());
                input.skipPeek(toSkip);

                int sync = this.syncWord;

                // On acceptance the loop exits before the one-byte skip, so the peek position
                // stays at the start of the accepted frame.
                if (FrameHeaderChecker.check(buffer, format, sync, timestamps)) break;
            }

            // Reached after a mismatch or a rejected header, and moves the scan forward by exactly
            // one byte.
            input.skipPeek(1);
        }

        if (input.peekPosition() >= input.length() + -6L) {
            // Moves the peek cursor to the end of input before returning the stream total.
            int toSkipFinal = (int) (input.length() - input.peekPosition());
            input.skipPeek(toSkipFinal);

            return format.totalSamples;
        }

        return timestamps.value;
    }

    @Override
    public final SeekResult seek(ExtractorInput input, long timeUs) {
        // The position before any scanning; it is returned when the target precedes the first
        // frame found.
        long pos = input.position();

        long timeUs2 = findTimestamp(input);
        long pos2 = input.peekPosition();

        StreamMetadata format = this.format;

        // Skips max(6, minFrameSize) bytes, for example 6 when minFrameSize is 4, so the second
        // scan starts past the frame just found.
        int skip = Math.max(6, format.minFrameSize);

        input.skipPeek(skip);

        long timeUs3 = findTimestamp(input);
        long pos3 = input.peekPosition();

        // With scan values 1000 and 2000, a target of 1500 gives code 0 at pos2, 2500 gives -2
        // with 2000 at pos3, and 500 gives -1 with 1000 at the original position.
        if (timeUs2 <= timeUs && timeUs3 > timeUs) {
            return new SeekResult(0, -9223372036854775807L, pos2);
        }

        if (timeUs3 <= timeUs)
            return new SeekResult(-2, timeUs3, pos3);

        return new SeekResult(-1, timeUs2, pos);
    }
}
