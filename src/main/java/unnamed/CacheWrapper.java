/*
 * A final subclass that passes its source to ContextWrapperBase and adds nothing.
 */
package unnamed;

public final class CacheWrapper extends ContextWrapperBase {

    public CacheWrapper(WrapperSource context) {
        super(context);
    }

}
