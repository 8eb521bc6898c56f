/*
 * Plain mutable record of a position, an offset, an extent and a validity flag.
 */
package unnamed;

public final class LayoutMetrics {

    public int position;
    public boolean valid;
    public int offset;

    public int extent;
}
