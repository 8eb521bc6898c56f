/*
 * A protobuf-style message with three fields (params, version, value) and a shared default
 * instance. The static block creates DEFAULT_INSTANCE and registers it, and parseFrom, newBuilder
 * and parser all route through it. dynamicMethod answers the runtime's requests by method ordinal,
 * building new instances, builders, schema info or the parser.
 */
package unnamed;

public final class KeysetMessage extends ProtoMessage {
    private static final KeysetMessage DEFAULT_INSTANCE;
    private static volatile ProtoParser PARSER;
    /**
     * Bit 0 records that params has been set through setParams.
     */
    private int bitField0;
    private KeyParams params;
    private int version;
    /**
     * Starts as ByteData.EMPTY so getValue does not return null before a value is set; setValue
     * keeps that by throwing on a null argument through getClass.
     */
    private ByteData value = ByteData.EMPTY;

    public static KeysetMessage parseFrom(ByteData data, LazySingleton extensionRegistry) {
        return (KeysetMessage) ProtoMessage.parseMessage(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public final KeyParams getParams() {
        KeyParams result = params;
        // An unset params reads as the KeyParams default instance rather than null.
        return result == null ? KeyParams.defaultInstance() : result;
    }

    public final void setValue(ByteData value) {
        value.getClass();
        this.value = value;
    }

    public final void setParams(KeyParams value) {
        params = value;
        bitField0 |= 1;
    }

    static {
        // Runs when the class loads, before parseFrom, newBuilder or parser can use
        // DEFAULT_INSTANCE.
        KeysetMessage instance = new KeysetMessage();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(KeysetMessage.class, instance);
    }

    public static KeysetMessageBuilder newBuilder() {
        return (KeysetMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoParser parser() {
        return DEFAULT_INSTANCE.getParser();
    }

    public final int getVersion() {
        return version;
    }

    public final ByteData getValue() {
        return value;
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage builder) {
        switch (ProtoMethods.ordinalOf(method)) {
            default:
                throw null;
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectInfo = new Object[4];
                String data = "";
                objectInfo[0] = data;
                objectInfo[1] = data;
                objectInfo[2] = data;
                objectInfo[3] = data;
                // The schema info ties the layout to DEFAULT_INSTANCE so parsing and building
                // share one description of the fields.
                return new MessageSchemaInfo(DEFAULT_INSTANCE, data, objectInfo);
            case 3:
                return new KeysetMessage();
            case 4:
                return new KeysetMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: PARSER is volatile, so after the first creation callers
                // skip the lock, and the second read inside the lock stops two threads that both
                // saw null from each creating a parser.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (KeysetMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
