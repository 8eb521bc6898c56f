/*
 * Adds nothing to ContextWrapperBase beyond passing the given SourceContext to its constructor.
 */
package unnamed;

public final class CachedSourceWrapper extends ContextWrapperBase {
    public CachedSourceWrapper(SourceContext source) {
        super(source);
    }
}
