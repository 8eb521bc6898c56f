package p.haeg.adnetwork

data class ScarBiddingRedirectData(
    val adapterName: String? = null, // Adapter Name
    var rawTag: String? = null, // Raw Bidding Data
) {
    // Is pending to be used
    private var pending: Boolean = true

    /**
     * Checks if the `rawTag` is not blank.
     * @return `true` if `rawTag` is not blank, otherwise `false`.
     */
    fun hasRawTag(): Boolean = rawTag?.isBlank() == false

    /**
     * Consumes the pending state by marking it as used.
     * @return `true` if it was pending before, otherwise `false`.
     */
    fun consumePending(): Boolean {
        // Returns true only on the first call; every later call returns false.
        val wasPending = pending
        if (pending) pending = false
        return wasPending
    }

    /**
     * Clears the raw tag by setting it to null.
     */
    fun clearRawTag() {
        // Only the tag is cleared; the pending flag keeps its value.
        rawTag = null
    }
}
