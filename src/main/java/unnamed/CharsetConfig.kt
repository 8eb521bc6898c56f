package unnamed

import java.nio.charset.Charset

/**
 * Holds charset-related settings: a set of charsets with their weights,
 * an optional selected charset and a default charset.
 */
class CharsetConfig {

    /** Selected charset, or null when none is set. */
    var selectedCharset: Charset? = null
        /**
         * Only this class can change the selection; outside code reads it as null until set.
         */
        private set

    /** Charsets registered in this configuration. */
    val availableCharsets: MutableSet<Charset> = mutableSetOf()

    /** Weight associated with each charset. */
    val charsetWeights: MutableMap<Charset, Float> = mutableMapOf()

    /** Default charset. */
    val defaultCharset: Charset = DefaultCharsets.fallback
}
