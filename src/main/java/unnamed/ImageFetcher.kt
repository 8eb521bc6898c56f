/*
 * Suspending fetch contract whose Factory builds a fetcher from a result, options and loader, or
 * returns null to decline.
 */
package unnamed

interface ImageFetcher {
    suspend fun fetch(): wu0
    fun interface Factory {
        fun create(result: SuccessResult, options: Options, imageLoader: ServiceHelper): ImageFetcher?
    }
}
