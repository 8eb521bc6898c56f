/*
 * Declares one operation that passes a byte range, given by a start offset and a length, to an
 * output sink.
 */
package unnamed;

public interface ByteWriter {
   void writeBytes(byte[] b, int start, int length, OutputSink sink);
}
