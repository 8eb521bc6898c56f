/*
 * Message class on GeneratedMessageLite whose invokeMethod answers runtime requests by tag. It
 * returns an init flag, message info, a new instance, a wrapper, the default instance or the
 * parser. The static initializer creates and registers the default instance before any of these
 * run.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageLite {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private static volatile ProtoParser parser;
    private int presenceBits;
    private ProtoPayload payload;

    @Override
    public final Object invokeMethod(int i, GeneratedMessageLite generatedMessageLite) {
        switch (GroupKeyHelper.methodTag(i)) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser protoParser = parser;
                // Double-checked locking on the volatile field: the second read inside the lock
                // stops two threads from each creating a parser.
                if (protoParser == null) {
                    synchronized (ProtoMessage2.class) {
                        protoParser = parser;
                        if (protoParser == null) {
                            protoParser = new LazyParser(DEFAULT_INSTANCE);
                            parser = protoParser;
                        }
                    }
                }
                return protoParser;
            default:
                // Tag 1 and unlisted tags end here; throw null raises NullPointerException.
                throw null;
        }
    }

    static {
        ProtoMessage2 protoMessage2 = new ProtoMessage2();
        DEFAULT_INSTANCE = protoMessage2;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage2.class, protoMessage2);
    }
}
