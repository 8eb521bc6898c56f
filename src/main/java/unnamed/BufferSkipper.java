/*
 * NamedBox variant whose skip consumes a ByteBuffer: kind 0 moves the position to the limit, and
 * any other kind leaves the buffer untouched.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BufferSkipper extends NamedBox {
    public final int kind;

    public BufferSkipper(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    private final void ignoreBuffer(ByteBuffer byteBuffer) {}

    @Override
    public final void skip(ByteBuffer byteBuffer) {
        // For a buffer at position 3 with limit 10, remaining is 7, so kind 0 sets the position to
        // 10 and nothing is left to read.
        switch (kind) {
            case 0:
                {
                    // Moves the position past all remaining bytes
                    int position = byteBuffer.position();
                    ((Buffer) byteBuffer).position(byteBuffer.remaining() + position);
                    return;
                }
            default:
                return;
        }
    }
}
