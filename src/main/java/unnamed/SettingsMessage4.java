/*
 * Holds a lite protobuf-style message with scalar, string, nested and two repeated fields. The
 * static blocks run in textual order, so the default instance exists before it is registered with
 * the base class. The base class then calls dynamicMethod with numeric codes to obtain the schema,
 * new instances, builders and the default.
 */
package unnamed;

public final class SettingsMessage4 extends ProtoMessageLite2 {
    private static final SettingsMessage4 DEFAULT_INSTANCE;
    private int bitField;
    private int count;
    private boolean enabled;
    private DetailsMessage nested;
    private String name = "";
    private PrimitiveList items;
    private ObjectList entries;
    private boolean verified;

    static {
        DEFAULT_INSTANCE = new SettingsMessage4();
    }

    /**
     * Both repeated fields start as shared empty lists rather than null, so readers need no null
     * check.
     */
    public SettingsMessage4() {
        items = PrimitiveArrayList.EMPTY;
        entries = ObjectArrayList.EMPTY;
    }

    static {
        ProtoMessageLite2.registerDefaultInstance(SettingsMessage4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Code 1 returns 1, code 3 builds the field schema table, code 4 a new instance, code 5 a
        // builder and code 6 the default instance. Code 2 and any unknown code reach throw null,
        // which raises NullPointerException.
        switch(method - 1) {
            case 0:
                return Byte.valueOf((byte)1);
            case 2:
                EnumValueVerifier var4 = EnumValueVerifier.FIELD_VERIFIER;
                EnumValueVerifier var5 = EnumValueVerifier.LIST_VERIFIER;
                return new MessageInfoTable(DEFAULT_INSTANCE, "", new Object[]{"", "", "", var4, "", var5, "", EntryMessage.class, "", "", ""});
            case 3:
                return new SettingsMessage4();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
