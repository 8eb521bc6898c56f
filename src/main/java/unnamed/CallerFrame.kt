/*
 * Frames link to their caller, forming a chain that ends at null.
 */
package unnamed

public interface CallerFrame {
    public val callerFrame: CallerFrame?
}
