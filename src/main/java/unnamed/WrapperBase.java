/*
 * Adds nothing to ContextWrapperBase beyond passing the wrapped context up to it.
 */
package unnamed;

public final class WrapperBase extends ContextWrapperBase {
	public WrapperBase(WrappedContext inner) { super(inner); }
}
