/*
 * Protocol buffer lite message with one shared default instance. The runtime asks dynamicMethod
 * for the message's parts.
 */
package unnamed;

public final class ProtoMessage4 extends GeneratedMessageLite
{
    private static final ProtoMessage4 DEFAULT_INSTANCE;
    private int flags;
    private String title = "";
    private String label = "";
    private int count;
    private boolean enabled;
    private boolean active;
    private static volatile ProtoParser PARSER;

    /**
     * Builds the single default instance when the class loads and registers it under this class.
     */
    static
    {
        ProtoMessage4 protoMessage4 = new ProtoMessage4();
        DEFAULT_INSTANCE = protoMessage4;
        registerDefaultInstance(ProtoMessage4.class, protoMessage4);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg0)
    {
        // Method number 0 returns the byte 1, 2 the field layout, 3 a new empty message, 4 a
        // builder, 5 the default instance and 6 the parser.
        switch(GroupKeyHelper.methodNumber(method))
        {
            case 0:
            {
                return Byte.valueOf((byte) 1);
            }
            case 2:
            {
                Object[] objectInfoFields;
                objectInfoFields = new Object[6];
                objectInfoFields[0] = "";
                objectInfoFields[1] = "";
                objectInfoFields[2] = "";
                objectInfoFields[3] = "";
                objectInfoFields[4] = "";
                objectInfoFields[5] = "";
                ProtoMessage4 defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objectInfoFields);
            }
            case 3:
            {
                return new ProtoMessage4();
            }
            case 4:
            {
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5:
            {
                return DEFAULT_INSTANCE;
            }
            case 6:
            {
                // The parser is created once. PARSER is volatile and is read again under the class
                // lock, so threads racing here all get the same instance.
                ProtoParser protoParser = PARSER;
                if(protoParser == null)
                {
                    synchronized(ProtoMessage4.class)
                    {
                        protoParser = PARSER;
                        if(protoParser == null)
                        {
                            protoParser = new LazyParser(DEFAULT_INSTANCE);
                            PARSER = protoParser;
                        }
                    }
                }
                return protoParser;
            }
        }
        throw null;
    }
}
