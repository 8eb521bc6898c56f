/*
 * Final ContextWrapperBase subclass whose only behavior is passing its ProtoMessage to the
 * superclass constructor.
 */
package unnamed;

public final class MessageBuilderA extends ContextWrapperBase {
    public MessageBuilderA(ProtoMessage messageLite) {
        super(messageLite);
    }
}
