/*
 * Protobuf-lite message with an optional config, whose presence is bit 0 of bitField0, and a oneof
 * payload whose active variant number is kept in payloadCase. The static setters write fields
 * directly. dynamicMethod answers the lite runtime's requests for the initialization flag, schema,
 * new instances, builders and the default instance, which the static block registers.
 */
package unnamed;

public final class PayloadMessage extends ProtoMessageLite2 {
    private static final PayloadMessage DEFAULT_INSTANCE = new PayloadMessage();
    private PayloadConfig config;
    private Object payload;
    private PayloadExtra extra;
    private int bitField0;
    private int payloadCase = 0;

    public static void setVariant8(PayloadMessage message, PayloadVariant8 variant8) {
        message.payload = variant8;
        // Variants share the payload field, so setting one replaces any earlier variant and
        // payloadCase follows it.
        message.payloadCase = 8;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Requests are numbered from 1, so subtracting 1 selects a case: 4 gives case 3 and a
        // fresh empty message, while 2 or anything above 6 matches no case and reaches the throw.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                // The object array lists entries alongside the variant classes the runtime may
                // instantiate for the oneof.
                return new RawMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{
                                "",
                                "",
                                "",
                                "",
                                PayloadVariant2.class,
                                PayloadVariant3.class,
                                PayloadVariant4.class,
                                PayloadVariant5.class,
                                "",
                                PayloadVariant7.class,
                                PayloadVariant8.class
                        });
            }
            case 3: {
                return new PayloadMessage();
            }
            case 4: {
                return new PayloadMessageBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
        throw null;
    }

    static {
        ProtoMessageLite2.registerDefaultInstance(PayloadMessage.class, DEFAULT_INSTANCE);
    }

    public static void setVariant3(PayloadMessage message, PayloadVariant3 variant3) {
        message.payload = variant3;
        message.payloadCase = 3;
    }

    public static void setVariant7(PayloadMessage message, PayloadVariant7 value) {
        // getClass() throws NullPointerException on a null value before any field changes;
        // setConfig checks the same way, and the other variant setters do not.
        value.getClass();
        message.payload = value;
        message.payloadCase = 7;
    }

    public static void setVariant2(PayloadMessage message, PayloadVariant2 variant2) {
        message.payload = variant2;
        message.payloadCase = 2;
    }

    public static void setConfig(PayloadMessage message, PayloadConfig value) {
        value.getClass();
        message.config = value;
        message.bitField0 |= 1;
    }

    public static PayloadMessageBuilder newBuilder() {
        return (PayloadMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setVariant4(PayloadMessage message, PayloadVariant4 variant4) {
        message.payload = variant4;
        message.payloadCase = 4;
    }
}
