package unnamed

/**
 * Marker titles that stand in for a ressort title.
 */
object RessortTitleTypes {
    /**
     * Returned where no ressort title exists for a position.
     */
    enum class ErrorTitle(val value: String) {
        /**
         * The marker is value, lowercase "error", not the enum's name ERROR.
         */
        ERROR("error"),
    }
}
