/*
 * Marker interface that adds no members to BaseMarker, so any type that implements it is also a
 * BaseMarker.
 */
package unnamed;

public interface ExtendedMarker extends BaseMarker {
}
