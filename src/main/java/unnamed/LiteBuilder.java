/*
 * Builder that passes a GeneratedMessageLite to ContextWrapperBase and adds no behavior.
 */
package unnamed;

public final class LiteBuilder extends ContextWrapperBase {
    public LiteBuilder(GeneratedMessageLite message) {
        super(message);
    }
}
