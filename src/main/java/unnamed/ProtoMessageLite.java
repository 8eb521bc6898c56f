/*
 * A protobuf-lite style message with one list field. Its shared default instance is created and
 * registered when the class loads, and its parser is created lazily. dispatchOperation turns an
 * operation ordinal into whichever object the message runtime asks for.
 */
package unnamed;

public final class ProtoMessageLite extends ProtoMessageBase {
    private static final ProtoMessageLite DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    /**
     * Starts as the shared empty list, so a new instance holds no elements.
     */
    private FieldList fields;

    static {
        ProtoMessageLite protoMessageLite = new ProtoMessageLite();
        DEFAULT_INSTANCE = protoMessageLite;
        // Registration lets the base class look up the default instance by class.
        ProtoMessageBase.registerDefaultInstance(ProtoMessageLite.class, protoMessageLite);
    }

    public ProtoMessageLite() {
        FieldList emptyFieldList = EmptyFieldList.EMPTY;
        this.fields = emptyFieldList;
    }

    @Override
    public final Object dispatchOperation(int i, ProtoMessageBase message) {
        // Ordinal 0 gives the byte 1, 2 gives schema info pairing the default instance with
        // SettingsMessage, 3 gives a new instance, 4 a wrapper around the default, 5 the default
        // itself, and 6 the parser. Every other ordinal, including 1, reaches throw null and
        // raises NullPointerException.
        switch (GroupKeyHelper.ordinalOf(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", SettingsMessage.class});
            case 3:
                return new ProtoMessageLite();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking. PARSER is volatile, so other threads see a fully built
                // parser, and the second read inside the lock stops two threads from each creating
                // one.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageLite.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
