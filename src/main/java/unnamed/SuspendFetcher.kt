/*
 * A suspending source of FetchResult, with a shared default built by fetcherOf from
 * FetchResult.DEFAULT.
 */
package unnamed

fun interface SuspendFetcher {
    suspend fun fetch(): FetchResult

    companion object {
        @JvmField
        val defaultSource: SuspendFetcher = fetcherOf(FetchResult.DEFAULT)
    }
}
