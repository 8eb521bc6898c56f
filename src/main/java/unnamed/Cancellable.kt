package unnamed

/**
 * Represents a cancellable entity.
 *
 * @see cancel
 */
public interface Cancellable {

	/**
	 * Cancels this entity.
	 */
	public fun cancel()

	/**
	 * Nested interface with no members.
	 */
	public interface CancellableMarker
}
