/*
 * Final ContextWrapperBase subclass whose only behavior is passing its ProtoMessage to the
 * superclass constructor.
 */
package unnamed;

public final class MessageBuilderB extends ContextWrapperBase {
    public MessageBuilderB(ProtoMessage messageLite) {
        super(messageLite);
    }
}
