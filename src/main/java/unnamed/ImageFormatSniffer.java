/*
 * Detects and reads one of two still-image formats: formatId 1 builds a webp decoder and any other
 * id an avif one, while sniff checks id 0 one way and every other id another. init, read and seek
 * delegate to the FormatDecoder the same way for every id.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhx;

public final class ImageFormatSniffer implements ImageExtractor {

    public final int formatId;



    /**
     * Four-byte scratch area that each sniff step peeks into and reads back as one unsigned int.
     */
    public final ByteBuffer2 scratchBuffer;
    public final FormatDecoder formatDecoder;




    public ImageFormatSniffer(int formatId) {
        this.formatId = formatId;
        switch (formatId) {
            case 1:
                this.scratchBuffer = new ByteBuffer2(4);
                this.formatDecoder = new FormatDecoder(-1, -1, "image/webp");
                break;
            default:
                this.scratchBuffer = new ByteBuffer2(4);
                this.formatDecoder = new FormatDecoder(-1, -1, "image/avif");
                break;
        }
    }

    @Override
    public final boolean sniff(ExtractorInput input) {
        switch (this.formatId) {
            case 0:
                StreamExtractorInput defaultExtractorInput = (StreamExtractorInput) input;
                defaultExtractorInput.advancePeekPosition(4, false);
                this.scratchBuffer.skipBytes(4);
                defaultExtractorInput.peekFully(this.scratchBuffer.data, 0, 4, false);
                if (this.scratchBuffer.readUnsignedInt() != 1718909296) {
                    return false;
                }
                this.scratchBuffer.skipBytes(4);
                defaultExtractorInput.peekFully(this.scratchBuffer.data, 0, 4, false);
                if (this.scratchBuffer.readUnsignedInt() == 1635150182) {
                    return true;
                }
                return false;
            default:
                this.scratchBuffer.skipBytes(4);
                StreamExtractorInput streamInput = (StreamExtractorInput) input;
                streamInput.peekFully(this.scratchBuffer.data, 0, 4, false);
                if (this.scratchBuffer.readUnsignedInt() == 1380533830) {
                    streamInput.advancePeekPosition(4, false);
                    this.scratchBuffer.skipBytes(4);
                    streamInput.peekFully(this.scratchBuffer.data, 0, 4, false);
                    if (this.scratchBuffer.readUnsignedInt() == 1464156752) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public final void release() {
        switch (this.formatId) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final int read(ExtractorInput extractorInput, ExtractorOutputParams extractorOutputImpl) throws zzhx {
        switch (this.formatId) {
            case 0:
                return this.formatDecoder.read(extractorInput, extractorOutputImpl);
            default:
                return this.formatDecoder.read(extractorInput, extractorOutputImpl);
        }
    }

    @Override
    public final void seek(long j, long j2) {
        switch (this.formatId) {
            case 0:
                this.formatDecoder.seek(j, j2);
                return;
            default:
                this.formatDecoder.seek(j, j2);
                return;
        }
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        switch (this.formatId) {
            case 0:
                this.formatDecoder.init(extractorOutput);
                return;
            default:
                this.formatDecoder.init(extractorOutput);
                return;
        }
    }

    private final void flushState() {
    }

    private final void resetState() {
    }


}
