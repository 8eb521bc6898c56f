/*
 * Adds nothing to ContextWrapperBase; it only passes the given message to the base constructor.
 */
package unnamed;

public final class MessageBuilder2 extends ContextWrapperBase {
    public MessageBuilder2(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
