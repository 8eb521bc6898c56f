/*
 * Converts between a set of Property values and a string-keyed map through the wrapped map
 * adapter. On read, only entries whose value is a String, Int, Long, Double, Boolean or array
 * become properties, and any text before the first colon in a key picks the PropertyType with that
 * prefix. On write, each property becomes an entry keyed "prefix:name", or just the name when it
 * has no type.
 */
package unnamed

import java.util.Locale

/** Serializes a Set<Property> into a Map */
class MapSetAdapter(private val mapAdapter: eg2<Map<String, Any?>>) : eg2<Set<Property>>() {

    override fun b(reader: li2): Set<Property>? = mapAdapter
        .b(reader)
        ?.mapNotNullTo(LinkedHashSet()) { entry ->
            val value = entry.value
            val type: Property? = when (value) {
                is String, is Int, is Long, is Double, is Boolean, is Array<*> -> {
                    val prefixIndex = entry.key.indexOf(":")
                    // For "x:Title" the colon is at 1, so the name part is "Title"; with no colon,
                    // indexOf gives -1 and substring(0) keeps the whole key.
                    val key = entry.key.substring(prefixIndex.plus(1))

                    val type = prefixIndex.takeIf { it != -1 }
                        ?.let { entry.key.substring(startIndex = 0, endIndex = it) }
                        ?.let { prefixString -> Property.PropertyType.entries.find { it.prefix == prefixString } }

                    Property(
                        name = key.toPropertyName(),
                        value = entry.value,
                        type = type
                    )
                }
                else -> null
            }
            type
        }

    override fun k(
        writer: kj2,
        value: Set<Property>?
    ) {
        mapAdapter.k(
            writer,
            requireNotNull(value)
                .associate {
                    // Names are lowercased with Locale.ROOT, and if two properties end up with the
                    // same key, associate keeps the last one.
                    val key = it.type?.prefix?.let { prefix -> "$prefix:" }.orEmpty() + it.name.lowercase(Locale.ROOT)
                    key to it.value
                }
        )
    }

    companion object
}
