/*
 * Lite-style message class that creates one default instance when the class loads and registers
 * it. dispatchMethod answers numeric codes with schema info, new instances, builders or that
 * default, and getDefaultInstance returns the same object.
 */
package unnamed;

public final class ProtoMessageAlt extends ProtoMessageLite2 {
    private static final ProtoMessageAlt DEFAULT_INSTANCE;
    private int bitField;
    private int status;

    static {
        ProtoMessageAlt protoMessage = new ProtoMessageAlt();

        DEFAULT_INSTANCE = protoMessage;
        // The same object is both stored and registered, so every default-returning path yields
        // this one instance.
        ProtoMessageLite2.registerDefault(ProtoMessageAlt.class, protoMessage);
    }

    public static ProtoMessageAlt getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke2) {
        // Codes are shifted down by one. Code 1 returns the byte 1, 3 returns schema info, 4 a new
        // empty message, 5 a builder over the default and 6 the default itself. Code 2 and any
        // other value throw NullPointerException through throw null.
        switch (methodToInvoke2 - 1) {
            case 0:
                return (byte) 1;

            case 2:
                // The verifier object in this array is what ties the status field to its allowed
                // values.
                Object[] objects = new Object[] { "", "", EnumVerifiers.altStatusVerifier };

                ProtoMessageAlt instance = ProtoMessageAlt.DEFAULT_INSTANCE;
                return new ProtoSchemaInfo(instance, "", objects);

            case 3:
                return new ProtoMessageAlt();

            case 4:
                return new ProtoBuilder(ProtoMessageAlt.DEFAULT_INSTANCE);

            case 5:
                return ProtoMessageAlt.DEFAULT_INSTANCE;

            default:
                throw null;
        }
    }
}
