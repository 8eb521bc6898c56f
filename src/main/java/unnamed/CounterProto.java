/*
 * Lite protobuf message holding a single int. It has one shared default instance registered when
 * the class loads and a parser created lazily on first request. dynamicMethod is the hook the
 * GeneratedMessageLite runtime calls with an operation code. It answers the initialized check,
 * message info, new instances, builders, the default instance and the parser. newBuilder starts
 * from the default instance, so a fresh builder begins with value 0.
 */
package unnamed;

public final class CounterProto extends GeneratedMessageLite {
    private static final CounterProto DEFAULT_INSTANCE;
    /**
     * Despite its name, this holds the message's only value; setValue and getValue read and write
     * it directly.
     */
    private int bitField;
    private static volatile ProtoParser parser;

    static {
        CounterProto defaultInstance = new CounterProto();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering in the static initializer makes the default instance known to the runtime as
        // soon as the class loads.
        GeneratedMessageLite.registerDefaultInstance(CounterProto.class, defaultInstance);
    }

    public static CounterProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static CounterProtoBuilder newBuilder() {
        return (CounterProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setValue(int i) {
        this.bitField = i;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite defaultInstance) {
        // Code 0 returns 1 and code 2 returns message info. Code 3 gives a new instance, 4 a
        // builder, 5 the default instance and 6 the parser. Code 1 and any other code reach throw
        // null, which raises NullPointerException.
        int dynamicMethod = ProtoMethods.ordinalOf(i);
        if (dynamicMethod != 0) {
            if (dynamicMethod != 2) {
                if (dynamicMethod != 3) {
                    if (dynamicMethod != 4) {
                        if (dynamicMethod != 5) {
                            if (dynamicMethod == 6) {
                                // Double-checked locking on the class. The volatile field lets the
                                // unlocked read see a fully built parser, and the second read
                                // inside the lock stops two threads from each creating one.
                                ProtoParser parser2 = parser;
                                if (parser2 == null) {
                                    synchronized (CounterProto.class) {
                                        parser2 = parser;
                                        if (parser2 == null) {
                                            ProtoParser protoParser = new LazyParser(DEFAULT_INSTANCE);
                                            parser = protoParser;
                                            parser2 = protoParser;
                                        }
                                    }
                                }
                                return parser2;
                            }
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new CounterProtoBuilder(DEFAULT_INSTANCE);
                }
                return new CounterProto();
            }
            // The message info pairs the default instance with an empty info string and a
            // one-element array holding an empty string.
            Object[] objArr = {""};
            CounterProto defaultInstance2 = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance2, "", objArr);
        }
        return (byte) 1;
    }

    public final int getValue() {
        return this.bitField;
    }
}
