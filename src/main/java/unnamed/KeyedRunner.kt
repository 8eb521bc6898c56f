/*
 * Runs a suspending fetch under a string key, and DEFAULT exposes one shared DefaultKeyedRunner to
 * Java as a static field.
 */
package unnamed

interface KeyedRunner {
    suspend fun run(key: String, block: suspend () -> FetchResult): FetchResult

    companion object {
        @JvmField
        val DEFAULT: KeyedRunner = DefaultKeyedRunner()
    }
}
