/*
 * Pairs an integer type tag with a ByteBuffer payload, held by reference and not copied.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferPacket {
    public final int type;
    public final ByteBuffer payload;

    public ByteBufferPacket(int type, ByteBuffer payload) {
        this.type = type;
        this.payload = payload;
    }
}
