/*
 * Lite protobuf-style message with a priority, a label and a repeated item list. A static default
 * instance is created and registered with LiteMessageBase at class load. dispatchMethod then
 * answers the runtime's requests for schema info, new instances, builders, the default instance
 * and a shared parser.
 */
package unnamed;

public final class LiteMessage extends LiteMessageBase {

    public static final int METHOD_NEW_MUTABLE_INSTANCE = 1;
    public static final int METHOD_NEW_BUILDER = 2;
    public static final int METHOD_IS_INITIALIZED = 3;
    public static final int METHOD_SET_MEMBER = 4;
    public static final int METHOD_GET_DEFAULT_INSTANCE = 5;

    /**
     * Presence bits for optional fields; bit 1 marks the label as set.
     */
    private int bitField0;
    private int priority;
    private String label;
    private FieldList items;
    private static final LiteMessage defaultInstance;
    /**
     * Volatile, so the double-checked creation in dispatchMethod publishes a fully built parser to
     * other threads.
     */
    private volatile static ProtoParser parser = null;

    public static LiteMessage getDefaultInstance() {
        return defaultInstance;
    }

    static {
        defaultInstance = new LiteMessage();
        LiteMessageBase.registerDefaultInstance(LiteMessage.class,
            defaultInstance);
    }
    private int maxPriority;
    private int minPriority;
    public LiteMessage () {
        // New instances start with an empty label, the shared empty item list, and 1000 for
        // priority and both bounds.
        label = "";
        items = EmptyFieldList.EMPTY;
        priority = 1000;
        maxPriority = 1000;
        minPriority = 1000;
    }
    public final void setLabel(String value) {
        // A null label is rejected before the presence bit is set, so the bit never marks a null
        // value.
        value.getClass();
        this.bitField0 |= 1;
        this.label = value;
    }


    @Override
    public final Object dispatchMethod(int
                                              method, LiteMessageBase protoBean) {
        // Request codes are first mapped to an ordinal, so the case numbers below need not equal
        // the METHOD_ constants. Any ordinal without a case ends at throw null, which raises
        // NullPointerException.
        int customMethodType = GroupKeyHelper.ordinalOf(method);
        switch (customMethodType) {
            case 0:
                // Byte 1 tells the runtime that the message is always initialized.
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(
                                        defaultInstance, "", new Object[]{
                        "","","",LiteMessageItem.class ,"", LevelVerifier.INSTANCE,"",LevelVerifier.INSTANCE,"",LevelVerifier.INSTANCE});
            case 3:
                return new LiteMessage();
            case 4:
                return new LiteMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                ProtoParser cachedCopy = parser;
                if (cachedCopy == null) {
                    // Checks again inside the lock so that two threads racing past the first null
                    // check still create only one parser.
                    synchronized (LiteMessage.class) {
                        cachedCopy = parser;
                        if (cachedCopy == null) {
                            cachedCopy = new LazyParser(LiteMessage.defaultInstance);
                            parser = cachedCopy;
                        }
                    }
                }
                return cachedCopy;
        }
        throw null;
    }
}
