/*
 * Turns a data frame into a PacketEvent made of a short event type and a string, or null when the
 * frame has fewer than two bytes.
 */
package unnamed

internal object PacketDecoder {
    fun decode(frame: PacketFrame.Data): PacketEvent? {
        if (frame.bytes.size < 2) return null
        val buffer = PacketBuffer()
        buffer.writeBytes(frame.bytes)
        val eventType = buffer.readShort()
        val msg = StringEncoder.readString(buffer)
        return PacketEvent(eventType, msg)
    }
}
