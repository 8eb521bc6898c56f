/*
 * Protobuf-lite style message for consent state. Each static setter writes its field and sets that
 * field's presence bit in bitField0: 2 for ready, 4 for timestamp, 8 for enabled and 16 for index.
 * newBuilder copies from the default instance registered in the static block, and dispatch answers
 * the runtime's numbered requests.
 */
package unnamed;

public final class ConsentStateMessage extends ProtoMessageLite2 {
    /**
     * Created and registered once when the class loads; newBuilder and dispatch both use it.
     */
    private static final ConsentStateMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int count;
    private boolean enabled;
    private int index;
    private boolean ready;
    private long timestamp;

    static {
        ConsentStateMessage consentStateMessage = new ConsentStateMessage();
        DEFAULT_INSTANCE = consentStateMessage;
        ProtoMessageLite2.registerDefault(ConsentStateMessage.class, consentStateMessage);
    }

    public static void markReady(ConsentStateMessage consentStateMessage) {
        // Sets the presence bit together with the value, so ready reads as explicitly present, not
        // defaulted.
        consentStateMessage.bitField0 |= 2;
        consentStateMessage.ready = true;
    }

    public static void setTimestamp(ConsentStateMessage consentStateMessage, long j) {
        consentStateMessage.bitField0 |= 4;
        consentStateMessage.timestamp = j;
    }

    /**
     * Marks index as present while storing 0, so a cleared index still counts as set.
     */
    public static void clearIndex(ConsentStateMessage consentStateMessage) {
        consentStateMessage.bitField0 |= 0x10;
        consentStateMessage.index = 0;
    }

    public static void setEnabled(ConsentStateMessage consentStateMessage, boolean z) {
        consentStateMessage.bitField0 |= 8;
        consentStateMessage.enabled = z;
    }

    public static ConsentStateBuilder newBuilder() {
        return (ConsentStateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dispatch(int i) {
        // Requests are numbered from 1 and i2 is the zero-based case. For example, i = 5 gives i2
        // = 4 and a new builder, i = 6 returns the default instance, and i = 1 returns byte 1.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                Object[] objArr = {"", "", "", "", "", ""};
                return new MessageLayoutInfo(DEFAULT_INSTANCE, "", objArr);
            }
            if (i2 != 3) {
                if (i2 == 4) {
                    return new ConsentStateBuilder(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    throw null;
                }
                return DEFAULT_INSTANCE;
            }
            // Request 4 yields a fresh empty message.
            return new ConsentStateMessage();
        }
        return (byte) 1;
    }
}
