/*
 * Protobuf-lite message with one int field. A shared default instance is created and registered
 * when the class loads; newBuilder and case 4 make builders from it, and u returns the object the
 * runtime asks for under each case. The parser is created once, on first request, and reused after
 * that.
 */
package unnamed;

public final class ValueMessage extends GeneratedMessageLite {
    private static final ValueMessage DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER = null;
    private int value;

    static {
        // The default instance is registered while the class initializes, so it exists before any
        // call to getDefaultInstance or newBuilder.
        ValueMessage valueMessage = new ValueMessage();
        DEFAULT_INSTANCE = valueMessage;
        GeneratedMessageLite.registerDefaultInstance(ValueMessage.class, valueMessage);
    }

    public static ValueMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ValueMessageBuilder newBuilder() {
        return (ValueMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Writes the field in place on this instance.
     */
    public final void setValue(int value) {
        this.value = value;
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object u(int i, GeneratedMessageLite other) {
        switch (GroupKeyHelper.toMethodCase(i)) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {""};
                ValueMessage valueMessage2 = DEFAULT_INSTANCE;
                return new RawMessageInfo(valueMessage2, "", objArr);
            case 3:
                return new ValueMessage();
            case 4:
                return new ValueMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile PARSER is read once without the lock and
                // read again under the class lock, so only one LazyParser is ever stored even when
                // threads race on the first request.
                ProtoParser protoParser = PARSER;
                if (protoParser == null) {
                    synchronized (ValueMessage.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            default:
                // throw null raises NullPointerException for any case not listed above.
                throw null;
        }
    }

    public final int getValue() {
        return value;
    }
}
