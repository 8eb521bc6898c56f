/*
 * Provides the shared state for one audio processing stage. configure records the input format and
 * stores the subclass's output format, flush copies those pending formats into the active ones,
 * and reset sets every format back to NOT_SET and both buffers back to EMPTY_BUFFER. Subclasses
 * write into the buffer that replaceOutputBuffer returns, which then becomes the pending output.
 * getOutput hands that output over once and clears it, and isEnded turns true only after
 * queueEndOfStream and once that output has been drained.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcn;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseAudioProcessor implements AudioProcessor {
    public ByteBuffer buffer;
    public AudioFormat inputFormat;
    public AudioFormat outputFormat;
    public ByteBuffer outputBuffer;
    public boolean endOfStreamQueued;
    public AudioFormat activeInputFormat;
    public AudioFormat activeOutputFormat;

    public BaseAudioProcessor() {
        ByteBuffer byteBuffer = AudioProcessor.EMPTY_BUFFER;
        this.buffer = byteBuffer;
        this.outputBuffer = byteBuffer;
        AudioFormat audioFormat = AudioFormat.NOT_SET;
        this.inputFormat = audioFormat;
        this.outputFormat = audioFormat;
        this.activeInputFormat = audioFormat;
        this.activeOutputFormat = audioFormat;
    }

    @Override
    public final void queueEndOfStream() {
        this.endOfStreamQueued = true;
        this.onQueueEndOfStream();
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer byteBuffer = this.outputBuffer;
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        return byteBuffer;
    }

    @Override
    public boolean isEnded() {
        // The check compares references, so only the shared EMPTY_BUFFER instance counts as
        // drained; an empty buffer that is a different instance does not.
        return this.endOfStreamQueued && this.outputBuffer == AudioProcessor.EMPTY_BUFFER;
    }

    @Override
    public boolean isActive() {
        return this.outputFormat != AudioFormat.NOT_SET;
    }

    @Override
    public final void flush(StreamInfo streamInfo) {
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        this.endOfStreamQueued = false;
        this.activeInputFormat = this.inputFormat;
        this.activeOutputFormat = this.outputFormat;
        this.onFlush();
    }

    @Override
    public final void reset() {
        this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
        this.endOfStreamQueued = false;
        this.buffer = AudioProcessor.EMPTY_BUFFER;
        this.inputFormat = AudioFormat.NOT_SET;
        this.outputFormat = AudioFormat.NOT_SET;
        this.activeInputFormat = AudioFormat.NOT_SET;
        this.activeOutputFormat = AudioFormat.NOT_SET;
        this.onReset();
    }

    @Override
    public final AudioFormat configure(AudioFormat inputAudioFormat) throws zzcn {
        this.inputFormat = inputAudioFormat;
        this.outputFormat = this.onConfigure(inputAudioFormat);
        // A subclass marks itself inactive by returning NOT_SET from onConfigure, and the caller
        // then receives NOT_SET as well.
        return this.isActive() ? this.outputFormat : AudioFormat.NOT_SET;
    }

    public abstract AudioFormat onConfigure(AudioFormat inputAudioFormat) throws zzcn;

    public void onQueueEndOfStream() {
    }

    public void onFlush() {
    }

    public void onReset() {
    }

    public final ByteBuffer replaceOutputBuffer(int outputSize) {
        // The direct buffer is reused whenever it is large enough. For example, a capacity of 4096
        // with an outputSize of 1024 only clears it, and clear sets the limit to the capacity, not
        // to outputSize.
        if (this.buffer.capacity() < outputSize) {
            this.buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        } else {
            ((Buffer) this.buffer).clear();
        }

        this.outputBuffer = this.buffer;
        return this.buffer;
    }
}
