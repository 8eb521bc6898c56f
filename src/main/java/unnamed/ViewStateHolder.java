/*
 * Pairs a DataBuffer, created with the holder, with a mutable name.
 */
package unnamed;

public final class ViewStateHolder {
    public final DataBuffer buffer = new DataBuffer();
    public String name;
}
