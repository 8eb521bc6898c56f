/*
 * Adapts a SignatureExtractor to the ContainerExtractor interface, choosing at construction which
 * signature and MIME type the delegate checks. Every sniff, read, seek and init call is forwarded
 * unchanged to that one delegate, so callers use it like any other extractor and the kind matters
 * only when the object is built.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhx;

public final class BitmapExtractorWrapper implements ContainerExtractor {
    /**
     * Chosen at construction; after that, both branches of each forwarding switch do the same
     * thing.
     */
    public final int kind;
    /**
     * Created once in the constructor and used by every forwarded call, so its state carries
     * across sniff, init, read and seek.
     */
    public final SignatureExtractor delegate;

    public BitmapExtractorWrapper(int i) {
        this.kind = i;
        // Kind 1 matches the PNG file signature, every other kind the BMP one.
        if (i != 1) {
            this.delegate = new SignatureExtractor(16973, 2, "image/bmp");
        } else {
            this.delegate = new SignatureExtractor(35152, 2, "image/png");
        }
    }

    private final void clearState() {
    }

    private final void reset() {
    }

    @Override // unnamed.ContainerExtractor
    public final boolean sniff(InputSource input) {
        int i = this.kind;
        SignatureExtractor delegate = this.delegate;
        switch (i) {
            case 0:
                return delegate.sniff(input);
            default:
                return delegate.sniff(input);
        }
    }

    @Override // unnamed.ContainerExtractor
    public final void release() {
        int i = this.kind;
    }

    /**
     * Returns whatever status the delegate's read gives, and a zzhx thrown by the delegate
     * propagates unchanged.
     */
    @Override // unnamed.ContainerExtractor
    public final int read(InputSource input, SeekTarget output) throws zzhx {
        int i = this.kind;
        SignatureExtractor delegate = this.delegate;
        switch (i) {
            case 0:
                return delegate.read(input, output);
            default:
                return delegate.read(input, output);
        }
    }

    @Override // unnamed.ContainerExtractor
    public final void seek(long position, long timeUs) {
        int i = this.kind;
        SignatureExtractor delegate = this.delegate;
        switch (i) {
            case 0:
                delegate.seek(position, timeUs);
                return;
            default:
                delegate.seek(position, timeUs);
                return;
        }
    }

    @Override // unnamed.ContainerExtractor
    public final void init(OutputSink output) {
        int i = this.kind;
        SignatureExtractor delegate = this.delegate;
        switch (i) {
            case 0:
                delegate.init(output);
                return;
            default:
                delegate.init(output);
                return;
        }
    }
}
