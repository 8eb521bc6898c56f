/*
 * A ContextWrapperBase subclass that adds nothing and hands the wrapped value to the parent
 * constructor.
 */
package unnamed;

public final class WrappedImmutableList extends ContextWrapperBase {
    public WrappedImmutableList(r29 wrapped) {
        super(wrapped);
    }
}
