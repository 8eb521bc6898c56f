/*
 * Creates empty mutable maps keyed by strings, backed by StringKeyMap.
 */
package unnamed

abstract class MapFactory {

    companion object {
        @JvmStatic
        fun <Value> newMap(): MutableMap<String, Value> = StringKeyMap()
    }
}
