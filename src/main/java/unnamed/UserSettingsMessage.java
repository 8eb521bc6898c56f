/*
 * Message with two fields, an enabled flag and a count, whose setters record presence in bits of
 * bitField0. A single default instance is registered when the class loads, and newBuilder creates
 * builders from it. dynamicMethod answers by method ordinal with a fixed byte, schema info, a new
 * instance, a builder, the default instance or a parser created on first request.
 */
package unnamed;

public final class UserSettingsMessage extends LiteMessage {
    public static final int TAG_FLAG = 1;
    public static final int TAG_COUNT = 2;
    private static volatile ProtoParser PARSER;
    private static final UserSettingsMessage DEFAULT_INSTANCE = new UserSettingsMessage();
    private int bitField0;
    private boolean enabled;
    private int count;

    static {
        LiteMessage.registerDefaultInstance(UserSettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static UserSettingsBuilder newBuilder() {
        return (UserSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setEnabled(boolean value) {
        // Bit 1 marks enabled as set and setCount uses bit 2, so setting both leaves bitField0 at
        // 3.
        this.bitField0 |= 1;
        this.enabled = value;
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage MSG) {
        switch (SharedUtils.methodOrdinal(method)) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = {"", "", ""};
                return new SchemaInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new UserSettingsMessage();
            case 4:
                return new UserSettingsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // PARSER is volatile and is read once outside the class lock and again inside it,
                // so only one LazyParser is created and every caller sees it.
                ProtoParser protoParser = PARSER;
                if (protoParser == null) {
                    synchronized (UserSettingsMessage.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            default:
                // Any ordinal not listed, including 1, throws, because throw null raises a
                // NullPointerException.
                throw null;
        }
    }

    public final void setCount(int value) {
        this.bitField0 |= 2;
        this.count = value;
    }

    /**
     * Returns the stored value whether or not bit 1 is set, so it is false until setEnabled stores
     * true.
     */
    public final boolean getEnabled() {
        return this.enabled;
    }
}
