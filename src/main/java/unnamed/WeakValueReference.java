/*
 * WeakReference subclass with no queue; the garbage collector may clear the referent at any time,
 * after which get returns null.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakValueReference extends WeakReference {
    public WeakValueReference(Object referent) {
        super(referent);
    }
}
