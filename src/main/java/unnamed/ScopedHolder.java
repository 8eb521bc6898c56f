/*
 * Keeps a key alongside a PairedState built from two sources, that same key and the constant 3.
 */
package unnamed;

public final class ScopedHolder {
    public final Object key;
    public final PairedState delegate;

    public ScopedHolder(StateSource first, StateSource second, Object obj) {
        this.delegate = new PairedState(first, second, obj, 3);
        this.key = obj;
    }
}
