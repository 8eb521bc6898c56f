/*
 * Lite-style message class with a status field and a bit field. It creates its default instance
 * once, during static initialization, and registers it under its class. dispatchMethod then serves
 * schema info, fresh instances, builders or that default by code.
 */
package unnamed;

public final class ProtoMessageValue extends ProtoMessageLite2 {
    private static final ProtoMessageValue DEFAULT_INSTANCE;
    private int bitField;
    private int status;

    static {
        ProtoMessageValue protoMessage = new ProtoMessageValue();

        DEFAULT_INSTANCE = protoMessage;
        ProtoMessageLite2.registerDefault(ProtoMessageValue.class, protoMessage);
    }

    @Override
    public final Object dispatchMethod(int methodToInvoke2) {
        // Input codes start at 1: codes 1, 3, 4, 5 and 6 map to the branches below. Code 2, zero,
        // negatives and anything above 6 end in throw null, a NullPointerException.
        switch (methodToInvoke2 - 1) {
            case 0:
                return (byte) 1;

            case 2:
                // Uses valueStatusVerifier, so this message's status is checked separately from
                // the other message type.
                Object[] objects = new Object[] { "", "", EnumVerifiers.valueStatusVerifier };

                ProtoMessageValue instance = ProtoMessageValue.DEFAULT_INSTANCE;
                return new ProtoSchemaInfo(instance, "", objects);

            case 3:
                return new ProtoMessageValue();

            case 4:
                return new ProtoBuilder(ProtoMessageValue.DEFAULT_INSTANCE);

            case 5:
                return ProtoMessageValue.DEFAULT_INSTANCE;

            default:
                throw null;
        }
    }
}
