/*
 * Final ContextWrapperBase subclass whose only behavior is passing its ProtoMessage to the
 * superclass constructor.
 */
package unnamed;

public final class MessageBuilderC extends ContextWrapperBase {
    public MessageBuilderC(ProtoMessage messageLite) {
        super(messageLite);
    }
}
