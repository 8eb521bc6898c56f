/*
 * Groups a cache file name with its preference keys for last caching time and existence.
 */
package p.haeg.adnetwork

class CacheKeys(
    val fileNameToCache: String,
    val lastCachingTimePrefKey: String,
    val existencePrefKey: String,
)
