/*
 * Implements a lite protobuf message with two boolean fields and one int field, whose setters
 * record presence in bitField0. The static block builds and registers a shared default instance.
 * dispatchMethod answers the runtime's requests for the schema, new instances, builders, the
 * default instance and a parser created on first request.
 */
package unnamed;

public final class ProtoFlagsMessage extends ProtoMessageBase {
    private static final ProtoFlagsMessage DEFAULT_INSTANCE;
    public static final int FIELD_NUMBER_1 = 1;
    public static final int FIELD_NUMBER_2 = 2;
    public static final int FIELD_NUMBER_3 = 3;
    private static volatile ProtoParser PARSER;
    /**
     * Presence bits are 1 for enabled_, 2 for verbose_ and 4 for level_. For example,
     * setEnabled(false) then setLevel(3) leaves 5, so a field set to false or 0 still counts as
     * set.
     */
    private int bitField0;
    private boolean enabled_;
    private boolean verbose_;
    private int level_;

    static {
        ProtoFlagsMessage registerFieldPresence = new ProtoFlagsMessage();
        DEFAULT_INSTANCE = registerFieldPresence;
        ProtoMessageBase.registerDefaultInstance(ProtoFlagsMessage.class, DEFAULT_INSTANCE);
    }

    public static FlagsBuilder newBuilder() {
        return (FlagsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setEnabled(boolean z) {
        this.bitField0 |= 1;
        this.enabled_ = z;
    }

    public final void setVerbose(boolean z) {
        this.bitField0 |= 2;
        this.verbose_ = z;
    }

    public final void setLevel(int i) {
        this.bitField0 |= 4;
        this.level_ = i;
    }

    @Override
    public final Object dispatchMethod(int i, ProtoMessageBase message) {
        int methodType = GroupKeyHelper.ordinal(i);
        // The ordinal from GroupKeyHelper picks the request, and 0 is answered with byte 1. Any
        // ordinal not handled below, such as 1, ends in throw null, which raises a
        // NullPointerException.
        if (methodType == 0) {
            return (byte) 1;
        }
        if (methodType == 2) {
            Object[] objects = {"", "", "", ""};
            return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        if (methodType == 3) {
            return new ProtoFlagsMessage();
        }
        if (methodType != 4) {
            if (methodType != 5) {
                if (methodType == 6) {
                    // Double-checked locking: the volatile read skips the lock once a parser
                    // exists, and the recheck inside the class lock keeps two threads from each
                    // installing a LazyParser.
                    ProtoParser protoParser = PARSER;
                    if (protoParser != null) {
                        return protoParser;
                    }
                    ProtoParser protoParser2;
                    synchronized (ProtoFlagsMessage.class) {
                        protoParser2 = PARSER;
                        if (protoParser2 == null) {
                            protoParser2 = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = protoParser2;
                        }
                    }
                    return protoParser2;
                }
                throw null;
            } else {
                return DEFAULT_INSTANCE;
            }
        } else {
            return new FlagsBuilder(DEFAULT_INSTANCE);
        }
    }
}
