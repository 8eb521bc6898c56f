/*
 * Offers two shared parse limits, one that allows a sign and one that does not, and each
 * precomputes its bound divided by 10 and the remainder.
 */
package unnamed

class ParseLimit private constructor(private val overflowLimit: Long, private val allowSign: Boolean) {
    /**
     * For Long.MAX_VALUE the quotient is 922337203685477580 and the remainder is 7.
     */
    private val maxLimitDiv10 : Long = overflowLimit / 10L
    private val maxLimitRem10 : Long = overflowLimit % 10L

    companion object {
        private val SIGNED_LIMIT = ParseLimit(4611686018427387903L, true)
        private val NO_SIGN_LIMIT = ParseLimit(Long.MAX_VALUE, false)

        fun withoutSign(): ParseLimit = NO_SIGN_LIMIT

        fun withSign(): ParseLimit = SIGNED_LIMIT
    }
}
