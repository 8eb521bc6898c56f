/*
 * Final subclass whose only constructor passes a GeneratedMessageLite to ContextWrapperBase.
 */
package unnamed;

public final class MessageBuilder extends ContextWrapperBase {
    public MessageBuilder(GeneratedMessageLite messageLite) {
        super(messageLite);
    }
}
