/*
 * Contract for one connection attempt. It exposes its current plan, a queue of plans, URL matching
 * and retry decisions. Each plan can be canceled, can hand over a following plan, and produces a
 * ConnectResult. That result records the plan, an optional next plan and an optional failure.
 */
package unnamed

interface ConnectionAttempt {
    fun isCanceled(): Boolean

    fun currentPlan(): ConnectPlan

    fun planFlow(): LinkedQueue<ConnectPlan>

    fun matchesUrl(url: ParsedUrl): Boolean

    fun retryPolicy(): RetryPolicy

    /**
     * The failed connection may be omitted; it defaults to null.
     */
    fun canRetry(failedConnection: PooledConnection? = null): Boolean

    interface ConnectPlan {
        fun isReady(): Boolean

        fun cancel()

        fun getNext(): ConnectPlan?

        fun getConnection(): PooledConnection

        fun getResult(): ConnectResult

        fun getLastResult(): ConnectResult?
    }

    /**
     * Value holder with hand-written equality over all three fields.
     */
    class ConnectResult(
        private val plan: ConnectPlan,
        private val nextPlan: ConnectPlan? = null,
        private val throwable: Throwable? = null,
    ) {
        fun getPlan(): ConnectPlan = plan

        /**
         * A result counts as successful only when it neither names a next plan nor carries a
         * throwable.
         */
        fun isSuccessful(): Boolean = nextPlan == null && throwable == null

        fun getNextPlan(): ConnectPlan? = nextPlan

        fun getThrowable(): Throwable? = throwable

        /**
         * component2 and component3 give positional access to the next plan and the throwable.
         */
        operator fun component2(): ConnectPlan? = nextPlan

        operator fun component3(): Throwable? = throwable

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConnectResult) return false
            if (plan != other.plan) return false
            if (nextPlan != other.nextPlan) return false
            if (throwable != other.throwable) return false
            return true
        }

        /**
         * Null fields hash as 0, so equal results always get equal hashes.
         */
        override fun hashCode(): Int {
            var result = plan.hashCode()
            result = 31 * result + (nextPlan?.hashCode() ?: 0)
            result = 31 * result + (throwable?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "ConnectResult(plan=$plan, nextPlan=$nextPlan, throwable=$throwable)"
    }
}
