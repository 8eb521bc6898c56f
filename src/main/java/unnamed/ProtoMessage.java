/*
 * Wraps a GeneratedMessageLite by passing it to ContextWrapperBase and adds nothing else.
 */
package unnamed;

public final class ProtoMessage extends ContextWrapperBase {
    public ProtoMessage(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
