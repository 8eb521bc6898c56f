/*
 * Implements a lite protobuf message holding a source id, a timeout, several nested messages, a
 * header and two repeated lists. The static block creates and registers one default instance,
 * which getDefaultInstance and dispatchMethod hand out. dispatchMethod also supplies the schema
 * table, new instances, ProtoBuilder builders and a parser created once on first request.
 */
package unnamed;

public final class ProtoSettingsMessage extends ProtoMessageBase {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE;
    public static final int FIELD_NUMBER_10 = 10;
    public static final int FIELD_NUMBER_11 = 11;
    public static final int FIELD_NUMBER_12 = 12;
    public static final int FIELD_NUMBER_13 = 13;
    public static final int FIELD_NUMBER_14 = 14;
    public static final int FIELD_NUMBER_15 = 15;
    public static final int FIELD_NUMBER_16 = 16;
    public static final int FIELD_NUMBER_17 = 17;
    public static final int FIELD_NUMBER_7 = 7;
    public static final int FIELD_NUMBER_8 = 8;
    public static final int FIELD_NUMBER_9 = 9;
    private static volatile ProtoParser PARSER;
    private int bitField0;
    private int sourceId_;
    /**
     * Starts at 1000 rather than 0, so a message that never sets it holds 1000.
     */
    private int timeoutMillis_ = 1000;
    private ProtoBody body_;
    private ProtoMetadata metadata_;
    private ProtoDetails details_;
    private ProtoStatus status_;
    private ProtoOptions options_;
    private ProtoSettings settings_;
    private LiteMessage header_;
    private FieldList source_ = FieldArrayList.EMPTY;
    /**
     * Both repeated fields start as the same FieldArrayList.EMPTY object, because source_ is
     * already initialized when this initializer runs.
     */
    private FieldList gatewayItem_ = source_;

    static {
        ProtoSettingsMessage protoSettingsMessage = new ProtoSettingsMessage();
        DEFAULT_INSTANCE = protoSettingsMessage;
        ProtoMessageBase.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static ProtoSettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void setHeader(LiteMessage liteMessage) {
        this.header_ = liteMessage;
        // Bit 8 marks the header as set; setSourceId uses bit 1.
        this.bitField0 |= 8;
    }

    public final LiteMessage getHeader() {
        LiteMessage liteMessage = this.header_;
        // A null header, including one that was never set, reads as
        // LiteMessage.getDefaultInstance() instead of null.
        if (liteMessage == null) {
            return LiteMessage.getDefaultInstance();
        }
        return liteMessage;
    }

    @Override
    public final Object dispatchMethod(int i, ProtoMessageBase message) {
        int methodType = GroupKeyHelper.ordinal(i);
        if (methodType == 0) {
            return (byte) 1;
        }
        if (methodType == 2) {
            // Besides the strings, the table carries two EnumVerifiers entries and the
            // ProtoSourceItem and ProtoGatewayItem classes.
            Object[] objects = {"", "", EnumVerifiers.SOURCE_ID_VERIFIER, "", EnumVerifiers.TIMEOUT_VERIFIER, "", "", "",
                    ProtoSourceItem.class, "", "", "", "", "", "", ProtoGatewayItem.class};
            return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
        }
        if (methodType == 3) {
            return new ProtoSettingsMessage();
        }
        if (methodType != 4) {
            if (methodType != 5) {
                if (methodType == 6) {
                    ProtoParser protoParser = PARSER;
                    if (protoParser != null) {
                        return protoParser;
                    }
                    ProtoParser protoParser2;
                    synchronized (ProtoSettingsMessage.class) {
                        protoParser2 = PARSER;
                        if (protoParser2 == null) {
                            protoParser2 = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = protoParser2;
                        }
                    }
                    return protoParser2;
                }
                // Ordinals other than 0 and 2 through 6 reach throw null, which raises a
                // NullPointerException.
                throw null;
            } else {
                return DEFAULT_INSTANCE;
            }
        } else {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
    }

    public final void setSourceId(ProtoSource source) {
        // Only the enum's numeric value is stored, and bit 1 records presence even when that value
        // is 0.
        this.sourceId_ = source.value;
        this.bitField0 |= 1;
    }
}
