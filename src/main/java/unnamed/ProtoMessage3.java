/*
 * Protocol-buffer-style message with two int fields, kind and mode, each paired with a presence
 * bit in bitField0_. A single default instance is built and registered when the class loads.
 * newBuilder and the request handler u then create builders, fresh messages and a lazily built
 * parser from that instance.
 */
package unnamed;

public final class ProtoMessage3 extends r29 {
    public static final int KIND_FIELD_NUMBER = 1;
    public static final int MODE_FIELD_NUMBER = 2;
    private static volatile n39 parser;
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    /**
     * Bit value 1 records that kind was set and bit value 2 records that mode was set. The shown
     * code only sets these bits and never clears them.
     */
    private int bitField0_;
    private int kind_;
    private int mode_;

    static {
        ProtoMessage3 protoMessage3 = new ProtoMessage3();
        DEFAULT_INSTANCE = protoMessage3;
        r29.s(ProtoMessage3.class, protoMessage3);
    }

    public static ProtoMessage3Builder newBuilder() {
        return (ProtoMessage3Builder) DEFAULT_INSTANCE.p();
    }

    public final void setKind(int i) {
        // The raw value is passed through GroupKeyHelper.forNumber before it is stored.
        this.kind_ = GroupKeyHelper.forNumber(i);
        this.bitField0_ |= 1;
    }

    // Answers the runtime's requests, selected by operation code
    @Override
    public final Object u(int i, r29 message) {
        // The codes tested are the output of GroupKeyHelper.forNumber(i), not i itself. Code 0
        // gives 1, 2 gives a descriptor of the default instance, 3 gives an empty message, 4 gives
        // a builder, 5 gives the default instance and 6 gives the shared parser. Any other code
        // throws NullPointerException.
        switch (GroupKeyHelper.forNumber(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new r39(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoDefaults.fieldOne, "", ProtoDefaults.fieldTwo});
            case 3:
                return new ProtoMessage3();
            case 4:
                return new ProtoMessage3Builder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                n39 parser2 = parser;
                // Double-checked lazy creation: the volatile field is read again inside the lock,
                // so concurrent first calls build only one parser.
                if (parser2 == null) {
                    synchronized (ProtoMessage3.class) {
                        parser2 = parser;
                        if (parser2 == null) {
                            parser2 = new p29(DEFAULT_INSTANCE);
                            parser = parser2;
                        }
                    }
                }
                return parser2;
            default:
                throw null;
        }
    }

    // Stores 1, 2, 3 and 4 as 0, 1, 2 and 4
    public final void setMode(int i) {
        int i2 = 1;
        if (i != 1) {
            if (i != 2) {
                i2 = 2;
                if (i != 3) {
                    i2 = 4;
                    if (i != 4) {
                        // Input outside 1 to 4 throws NullPointerException here, so mode_ and its
                        // presence bit are left unchanged.
                        throw null;
                    }
                }
            }
        } else {
            i2 = 0;
        }
        this.mode_ = i2;
        this.bitField0_ |= 2;
    }
}
