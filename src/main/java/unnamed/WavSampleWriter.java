/*
 * Writes PCM audio from a WAV stream to a track output in chunks of whole frames. The constructor
 * checks the header's block size and derives the stream format, and startSegment announces the
 * seek map and format. readSamples then copies bytes into the output and commits each run of full
 * frames as one sample with a computed timestamp. seek resets the counters so that timestamps
 * restart from the new position.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzat;
import com.google.android.gms.internal.ads.zzhx;

import java.math.RoundingMode;

public final class WavSampleWriter implements WavWriterInterface {

    public final ExtractorOutput outputTrack;
    public final TrackOutput extractorOutput;
    public final WavAudioFormat wavFormat;
    public final StreamFormat format;
    public final int maxInputSize;
    public int bytesWritten;
    public long framesWritten;
    public long basePositionUs;

    public WavSampleWriter(
            ExtractorOutput trackOutput,
            TrackOutput extractorOutput,
            WavAudioFormat wavFormat,
            String mimeType,
            int pcmEncoding
    ) throws zzat {
        this.outputTrack = trackOutput;
        this.extractorOutput = extractorOutput;
        this.wavFormat = wavFormat;

        // Example: 16-bit stereo gives 16 × 2 / 8 = 4 bytes per frame, and blockSize must equal
        // that.
        int bytesPerSample = wavFormat.bitsPerSample * wavFormat.channelCount / 8;
        if (wavFormat.blockSize != bytesPerSample) {
            throw zzat.a(
                    null,
                    KoinGlobals.appendTwoPairs(
                            bytesPerSample,
                            wavFormat.blockSize,
                            "Expected block size: ",
                            "; got: ",
                            new StringBuilder(String.valueOf(bytesPerSample).length() + 28 + String.valueOf(wavFormat.blockSize).length())
                    )
            );
        }

        int byteRate = wavFormat.sampleRate * bytesPerSample;
        int bitRate = byteRate * 8;
        // At 44,100 Hz that is 176,400 bytes per second, so maxInputSize is 17,640, a tenth of a
        // second. The max keeps it at least one frame.
        this.maxInputSize = Math.max(bytesPerSample, byteRate / 10);
        final FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.setContainerMimeType("audio/wav");
        formatBuilder.setSampleMimeType(mimeType);
        formatBuilder.averageBitrate = bitRate;
        formatBuilder.peakBitrate = bitRate;
        formatBuilder.maxInputSize = maxInputSize;
        formatBuilder.channelCount = wavFormat.channelCount;
        formatBuilder.sampleRate = wavFormat.sampleRate;
        formatBuilder.pcmEncoding = pcmEncoding;
        this.format = new StreamFormat(formatBuilder);
    }

    @Override
    public final void startSegment(int segmentIndex, long startTimeUs) {
        final WavSeekMap segmentFormat = new WavSeekMap(
                this.wavFormat,
                1,
                segmentIndex,
                startTimeUs
        );
        this.outputTrack.w(segmentFormat);
        this.extractorOutput.b(this.format);
    }

    @Override
    public final boolean readSamples(ExtractorInput input, long bytesLeft) throws zzhx {
        while (bytesLeft > 0 && this.bytesWritten < this.maxInputSize) {
            // The min is bounded by maxInputSize, so the cast to int cannot lose bits.
            final int bytesToRead = (int) Math.min(this.maxInputSize - this.bytesWritten, bytesLeft);
            final int bytesRead = this.extractorOutput.e(input, bytesToRead, true);
            // -1 means the input ended, so the loop stops and the method reports the data as done.
            if (bytesRead == -1) {
                bytesLeft = 0;
            } else {
                this.bytesWritten += bytesRead;
                bytesLeft -= bytesRead;
            }
        }
        // Example: 17,642 pending bytes with 4-byte frames give 4,410 frames, so 17,640 bytes are
        // committed and the last 2 stay pending for the next call.
        final int frameCount = this.bytesWritten / this.wavFormat.blockSize;
        if (frameCount > 0) {
            // The timestamp counts frames since the last seek: 44,100 frames written at 44,100 Hz
            // add 1,000,000 microseconds to basePositionUs.
            final long writeTimeUs = this.basePositionUs +
                    Constants.scale(
                            this.framesWritten,
                            1000000L,
                            this.wavFormat.sampleRate,
                            RoundingMode.DOWN
                    );
            final int frameSize = frameCount * this.wavFormat.blockSize;
            final int bytesRemaining = this.bytesWritten - frameSize;
            this.extractorOutput.d(writeTimeUs, 1, frameSize, bytesRemaining, null);
            this.framesWritten += frameCount;
            this.bytesWritten = bytesRemaining;
        }
        return bytesLeft <= 0;
    }

    @Override
    public final void seek(long positionUs) {
        this.basePositionUs = positionUs;
        this.bytesWritten = 0;
        this.framesWritten = 0L;
    }
}
