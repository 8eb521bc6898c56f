package unnamed

/**
 * Provides a [Class] for this instance.
 */
interface ClassProvider : TypeMarker {

    /**
     * @return the class provided by this instance
     */
    fun getType(): Class<*>
}
