/*
 * Adds no behavior and passes delegate unchanged to the wrapper base.
 */
package unnamed;

public final class ForwardingWrapper extends ContextWrapperBase {
    public ForwardingWrapper(WrapperTarget delegate) {
        super(delegate);
    }
}
