/*
 * Has the same shape as LiteMessageDelegate: a MessageBuilder that only hands its message to the
 * superclass.
 */
package unnamed;

public final class LiteMessageWrapper extends MessageBuilder {
    public LiteMessageWrapper(GeneratedMessageLite message) {
        super(message);
    }
}
