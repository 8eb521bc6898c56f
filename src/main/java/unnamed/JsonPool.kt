package unnamed

/**
 * Size of the JSON pool, read from a system property and falling back to a default
 * when the property is missing or not a number.
 */
internal val jsonPoolSize: Int = runCatching {
    // runCatching also turns a SecurityException from getProperty into the 2097152 (2 × 1024 ×
    // 1024) default.
    System.getProperty("kotlinx.serialization.json.pool.size")?.toIntOrNull()
}.getOrNull() ?: 2097152
