package unnamed

/**
 * A [SharedFlow] that holds a current [value].
 *
 * @param T the type of values in this state flow.
 */
public interface StateFlow<T> : SharedFlow<T> {
    /**
     * The current value of this state flow.
     */
    public val value: T
}
