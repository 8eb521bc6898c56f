package unnamed

import java.io.Closeable
import java.io.IOException
import java.util.Random
import okio.Buffer
import unnamed.BufferedSink
import okio.ByteString

/**
 * A `WebSocketWriter` *is not thread safe*.
 */
internal class WebSocketWriter(
  private val isClient: Boolean,
  private val sink: BufferedSink,
  private val random: Random,
  private val perMessageDeflate: Boolean,
  private val noContextTakeover: Boolean,
  private val minimumDeflateSize: Long
) : Closeable {
  /** Set once a close frame has been written; no further frames are accepted. */
  private var closed = false

  /**
   * Created on first use. This is used for outgoing messages but not control frames.
   */
  private var deflater: MessageDeflater? = null

  /**
   * The [sink]'s buffer receives the frame headers and payloads.
   *
   * The [messageBuffer] holds a data message's payload while its frame is written. If the
   * deflater is in use, it is reused for each message.
   */
  private val frameBuffer = sink.buffer
  private val messageBuffer = Buffer()

  /**
   * Only clients mask their frames, so a server never allocates the key or the cursor.
   */
  private val maskKey = if (isClient) ByteArray(4) else null
  private val maskCursor = if (isClient) Buffer.UnsafeCursor() else null

  /** Send a ping with the supplied `payload`.  */
  fun writePing(payload: ByteString) {
    writeControlFrame(9, payload)
  }

  /** Send a pong with the supplied `payload`.  */
  fun writePong(payload: ByteString) {
    writeControlFrame(10, payload)
  }

  /**
   * Send a close frame with optional code and reason.
   *
   * @param code Status code or `0`.
   * @param reason Reason for shutting down or `null`.
   */
  fun writeClose(
    code: Int,
    reason: ByteString?
  ) {
    var payload = ByteString.EMPTY
    if (code != 0 || reason != null) {
      if (code != 0) {
        WebSocketProtocol.validateCloseCode(code)
      }
      val buffer = Buffer()
      buffer.writeShort(code)
      if (reason != null) {
        buffer.write(reason)
      }
      payload = buffer.readByteString()
    }

    // The writer counts as closed even if writing the frame throws, so nothing is sent after a
    // close attempt.
    try {
      writeControlFrame(8, payload)
    } finally {
      closed = true
    }
  }

  private fun writeControlFrame(
    opcode: Int,
    payload: ByteString
  ) {
    if (closed) throw IOException("closed")

    val length = payload.size
    // Control frames must fit the 7-bit length field, so their payload can be at most 125 bytes.
    require(length.toLong() <= 125L) {
      "Payload size must be less than or equal to 125"
    }

    // 0x80 sets the final-frame bit, because control frames are never fragmented.
    frameBuffer.writeByte(0x80 or opcode)

    if (isClient) {
      frameBuffer.writeByte(length or 0x80)
      val maskKey = this.maskKey!!
      random.nextBytes(maskKey)
      frameBuffer.write(maskKey)

      if (length > 0) {
        // Only the payload is masked, so the cursor starts at payloadStart and skips the header
        // bytes already in the buffer.
        val payloadStart = frameBuffer.size
        frameBuffer.write(payload)

        frameBuffer.readAndWriteUnsafe(maskCursor!!)
        maskCursor.seek(payloadStart)
        WebSocketProtocol.toggleMask(maskCursor, maskKey)
        // The cursor must be closed before the buffer is written to again.
        maskCursor.close()
      }
    } else {
      frameBuffer.writeByte(length)
      frameBuffer.write(payload)
    }

    sink.flush()
  }

  /**
   * Writes a data message as a single final frame, deflating the payload first when per-message
   * deflate is enabled and the payload is large enough.
   */
  fun writeMessageFrame(
    formatOpcode: Int,
    data: ByteString
  ) {
    if (closed) throw IOException("closed")

    // 0x80 marks the final frame of the message.
    var b0 = formatOpcode or 0x80
    val dataSize = data.size
    messageBuffer.write(data)

    // Short payloads are sent uncompressed. For example, with a minimum of 1024, a 500-byte
    // message is not deflated.
    val usedDeflater = perMessageDeflate && dataSize >= minimumDeflateSize
    if (usedDeflater) {
      if (deflater == null) {
        deflater = MessageDeflater(noContextTakeover)
      }
      deflater!!.deflate(messageBuffer)
      // 0x40 marks a compressed payload.
      b0 = b0 or 0x40
    }

    val byteCount = messageBuffer.size
    frameBuffer.writeByte(b0)

    val maskBit = if (isClient) 0x80 else 0
    // Length encoding works like this: 100 fits in the length byte, 1000 uses 126 plus 2 bytes,
    // and 70000 uses 127 plus 8 bytes.
    when {
      byteCount <= 125L -> {
        frameBuffer.writeByte(maskBit or byteCount.toInt())
      }
      byteCount <= 65535L -> {
        frameBuffer.writeByte(maskBit or 126)
        frameBuffer.writeShort(byteCount.toInt())
      }
      else -> {
        frameBuffer.writeByte(maskBit or 127)
        frameBuffer.writeLong(byteCount)
      }
    }

    if (isClient) {
      val maskKey = this.maskKey!!
      random.nextBytes(maskKey)
      frameBuffer.write(maskKey)

      if (byteCount > 0) {
        messageBuffer.readAndWriteUnsafe(maskCursor!!)
        // messageBuffer holds only this message, so masking starts at offset 0.
        maskCursor.seek(0)
        WebSocketProtocol.toggleMask(maskCursor, maskKey)
        maskCursor.close()
      }
    }

    // The payload is moved out, which leaves messageBuffer empty for the next message.
    frameBuffer.write(messageBuffer, byteCount)

    // Flush everything up to the layer creating frames.
    sink.flush()
  }

  /**
   * This sends no close frame. It only releases the deflater and the sink.
   */
  override fun close() {
    deflater?.closeQuietly()
    sink.closeQuietly()
  }
}
