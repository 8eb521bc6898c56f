/*
 * Converts integer PCM sample buffers into 32-bit float samples. onConfigure reports an output
 * format with encoding 4 at the same sample rate and channel count for the handled inputs;
 * queueInput reads each sample by its byte layout, left-aligns it in an int and lets
 * putFixedAsFloat scale it to about -1..1 and append the float's bits.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcn;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Converts 16-, 24- and 32-bit integer PCM (little and big endian) to 32-bit float PCM.
 */
public final class PcmFloatEncoder extends BaseAudioProcessor {
    public static final int FLOAT_NAN_BITS = Float.floatToIntBits(Float.NaN);

    /**
     * Divides the int by 2^31 - 1, so Integer.MAX_VALUE becomes 1.0 and a 16-bit sample 0x4000
     * shifted to 0x40000000 becomes about 0.5.
     */
    public static void putFixedAsFloat(int value, ByteBuffer byteBuffer) {
        double d = value;
        // 1 / (2^31 - 1)
        double scale = 4.656612875245797e-10;
        int floatToIntBits = Float.floatToIntBits((float) (d * scale));
        if (floatToIntBits == FLOAT_NAN_BITS) {
            floatToIntBits = Float.floatToIntBits(0.0f);
        }
        byteBuffer.putInt(floatToIntBits);
    }

    @Override // unnamed.BaseAudioProcessor
    public final void queueInput(ByteBuffer byteBuffer) {
        ByteBuffer outputBuffer;
        int position = byteBuffer.position();
        int limit = byteBuffer.limit();
        int size = limit - position;
        int encoding = this.activeInputFormat.encoding;
        if (encoding == 2) {
            // Two input bytes become four output bytes, so the buffer is twice the input size.
            outputBuffer = replaceOutputBuffer(size + size);
            for (int index = position; index < limit; index += 2) {
                // Byte index+1 is the high byte and lands in bits 24-31, byte index in bits 16-23;
                // the high byte needs no mask because the shift discards its sign extension.
                putFixedAsFloat((byteBuffer.get(index + 1) << 24) | ((byteBuffer.get(index) & 255) << 16), outputBuffer);
            }
        } else if (encoding != 1342177280) {
            if (encoding == 1610612736) {
                outputBuffer = replaceOutputBuffer(size);
                for (int index = position; index < limit; index += 4) {
                    // Byte index is the most significant and index+3 the least.
                    putFixedAsFloat((byteBuffer.get(index + 3) & 255) | ((byteBuffer.get(index + 2) & 255) << 8) | ((byteBuffer.get(index + 1) & 255) << 16) | ((byteBuffer.get(index) & 255) << 24), outputBuffer);
                }
            } else if (encoding != 21) {
                if (encoding != 22) {
                    Errors.throwIllegalState();
                    return;
                }
                outputBuffer = replaceOutputBuffer(size);
                for (int index = position; index < limit; index += 4) {
                    putFixedAsFloat((byteBuffer.get(index) & 255) | ((byteBuffer.get(index + 1) & 255) << 8) | ((byteBuffer.get(index + 2) & 255) << 16) | ((byteBuffer.get(index + 3) & 255) << 24), outputBuffer);
                }
            } else {
                // Three-byte samples grow to four bytes each, so 300 input bytes give 100 samples
                // and 400 output bytes.
                outputBuffer = replaceOutputBuffer((size / 3) * 4);
                for (int index = position; index < limit; index += 3) {
                    // Byte index+2 is the most significant; the 24-bit value sits in the top three
                    // bytes, leaving the low byte zero.
                    putFixedAsFloat(((byteBuffer.get(index + 2) & 255) << 24) | ((byteBuffer.get(index) & 255) << 8) | ((byteBuffer.get(index + 1) & 255) << 16), outputBuffer);
                }
            }
        } else {
            outputBuffer = replaceOutputBuffer((size / 3) * 4);
            for (int index = position; index < limit; index += 3) {
                // Here byte index is the most significant and index+2 the least, again
                // left-aligned in the top three bytes.
                putFixedAsFloat(((byteBuffer.get(index + 2) & 255) << 8) | ((byteBuffer.get(index) & 255) << 24) | ((byteBuffer.get(index + 1) & 255) << 16), outputBuffer);
            }
        }
        ((Buffer) byteBuffer).position(byteBuffer.limit());
        ((Buffer) outputBuffer).flip();
    }

    @Override // unnamed.BaseAudioProcessor
    public final PcmFormat onConfigure(PcmFormat inputFormat) throws zzcn {
        int encoding = inputFormat.encoding;
        String info = Constants.INFO;
        if (encoding == 21 || encoding == 1342177280 || encoding == 22 || encoding == 1610612736) {
            return new PcmFormat(inputFormat.sampleRate, inputFormat.channelCount, 4);
        }
        // Input already in encoding 4 yields PcmFormat.NOT_SET instead of a converted format.
        if (encoding == 4) {
            return PcmFormat.NOT_SET;
        }
        if (encoding != 2) {
            throw new zzcn("Unhandled input format:", inputFormat);
        }
        return new PcmFormat(inputFormat.sampleRate, inputFormat.channelCount, 4);
    }
}
