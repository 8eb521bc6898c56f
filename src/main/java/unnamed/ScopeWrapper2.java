/*
 * A ScopeWrapper subclass with no behavior of its own that forwards its WrapperScope to the
 * parent.
 */
package unnamed;

public final class ScopeWrapper2 extends ScopeWrapper {
    public ScopeWrapper2(WrapperScope wrapperScope) {
        super(wrapperScope);
    }
}
