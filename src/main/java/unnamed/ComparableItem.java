/*
 * Abstract base whose subclasses must implement compareTo from raw Comparable.
 */
package unnamed;

public abstract class ComparableItem implements Comparable {}
