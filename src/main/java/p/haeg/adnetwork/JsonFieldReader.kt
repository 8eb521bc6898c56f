package p.haeg.adnetwork

/** Reads JSON held in fields of ad network objects; like ObjectSearch it keeps nothing between reads. */
internal object JsonFieldReader {
    /**
     * There is nothing to clear, since no state is kept between reads.
     */
    fun reset() {
    }
}
