/*
 * Protocol-buffer-style message whose behavior is reached through dynamicMethod. The static block
 * registers the shared default instance with ProtoMessage. dynamicMethod then maps an operation
 * code through GroupKeyHelper.toOrdinal and returns an init flag, schema info, a new instance, a
 * builder, the default instance or a lazily built parser.
 */
package unnamed;

public final class ProtoMessageImpl extends ProtoMessage {
    private static volatile ProtoParser PARSER;
    private static final ProtoMessageImpl DEFAULT_INSTANCE = new ProtoMessageImpl();
    private int bitField0_;
    private String name_;
    private FieldList items_;

    static {
        // Runs after DEFAULT_INSTANCE is assigned, because static initializers run in textual
        // order, so a non-null instance is registered.
        ProtoMessage.registerDefaultInstance(ProtoMessageImpl.class, DEFAULT_INSTANCE);
    }

    public ProtoMessageImpl() {
        String str = "";
        this.name_ = str;
        // A new message starts with an empty name and the shared empty item list.
        this.items_ = EmptyFieldList.INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage messageLite) {
        switch (GroupKeyHelper.toOrdinal(i)) {
            case 0:
                // Ordinal 0 answers with byte 1.
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ProtoItem.class};
                ProtoMessageImpl protoMessageImpl = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(protoMessageImpl, "", objArr);
            case 3:
                return new ProtoMessageImpl();
            case 4:
                // Builders start from the shared default instance, not from a fresh message.
                return new ProtoMessageImplBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked lazy init: the volatile field is read once without locking, then
                // read again under the class lock. If threads race, all of them end up with the
                // one LazyParser stored first.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    ProtoParser created;
                    synchronized (ProtoMessageImpl.class) {
                        created = PARSER;
                        if (created == null) {
                            created = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = created;
                        }
                    }
                    return created;
                }
                return parser;
            default:
                throw null;
        }
    }
}
