package unnamed

public interface Logger2 {
    public fun log(message: String)

    /**
     * An empty companion object, so extensions can be declared on Logger2.Companion.
     */
    companion object
}
