/*
 * Collects bytes into a growable array while started is set. Each append copies a slice of data at
 * position and moves position past it; while started is false, append does nothing.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBufferWriter {

    public static final byte[] START_CODE = {0, 0, 1};

    public boolean started;
    public byte[] buffer;
    public int position;
    public int limit;

    public final void append(int offset, int limit, byte[] data) {
        if (!started) {
            return;
        }
        // The limit parameter shadows the field and is an exclusive end index, so offset 2 and
        // limit 10 copy 8 bytes.
        final int inputLength = limit - offset;

        byte[] buffer = this.buffer;
        // Example: position 100, 50 new bytes and a 120-byte array give a new array of 300 bytes.
        if (buffer.length < position + inputLength) {
            // grow to twice the required size
            buffer = Arrays.copyOf(buffer, (position + inputLength) * 2);
            this.buffer = buffer;
        }
        System.arraycopy(data, offset, buffer, position, inputLength);
        this.position += inputLength;
    }
}
