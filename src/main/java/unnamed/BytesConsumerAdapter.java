/*
 * Passes a byte array to the owner's process method with a ProcessingMode(2) and always returns
 * null. Kind 0 sends a false flag, and any other kind sends true.
 */
package unnamed;

public final class BytesConsumerAdapter implements Transformer {
    public final int kind;
    public final ByteProcessor owner;

    public BytesConsumerAdapter(ByteProcessor byteProcessor, int i) {
        this.kind = i;
        this.owner = byteProcessor;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                this.owner.process(new ProcessingMode(2), (byte[]) obj, false);
                return null;
            default:
                this.owner.process(new ProcessingMode(2), (byte[]) obj, true);
                return null;
        }
    }
}
