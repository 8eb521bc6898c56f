/*
 * Wraps a possibly null ByteBuffer as a raw outgoing payload.
 */
package unnamed

import java.nio.ByteBuffer

public class ByteBufferRequestBody(
    public val buffer: ByteBuffer?
) : OutgoingPayload.Raw()
