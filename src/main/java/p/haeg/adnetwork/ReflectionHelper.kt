package p.haeg.adnetwork

/** The SDK's reflective lookups into ad network objects; like ObjectSearch it keeps nothing between searches. */
internal object ReflectionHelper {
    fun reset() {
    }
}
