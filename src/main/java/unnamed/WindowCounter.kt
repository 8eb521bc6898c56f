/*
 * Tracks a running total and an acknowledged amount for one stream id. Every read and update locks
 * on the instance, and unacknowledged is their difference.
 */
package unnamed

class WindowCounter(private val streamId: Int) {
    private var total = 0L
    private var acknowledged = 0L

    val unacknowledged
        get() = synchronized(this) {
            total - acknowledged
        }

    fun update(total: Long = 0, acknowledged: Long = 0) =
        synchronized(this) {
            check(total >= 0)
            check(acknowledged >= 0)

            this.total += total
            val total = this.total

            this.acknowledged += acknowledged
            // Throws IllegalStateException once acknowledged passes total; for example, with a
            // total of 10, acknowledging 11 fails.
            check(this.acknowledged <= total)
        }

    override fun toString(): String {
        return "WindowCounter(streamId=$streamId, total=$total, acknowledged=$acknowledged, unacknowledged=$unacknowledged)"
    }
}
