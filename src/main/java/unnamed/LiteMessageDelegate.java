/*
 * MessageBuilder subclass that adds nothing beyond passing its GeneratedMessageLite to the
 * superclass constructor.
 */
package unnamed;

public final class LiteMessageDelegate extends MessageBuilder {
    public LiteMessageDelegate(GeneratedMessageLite message) {
        super(message);
    }
}
