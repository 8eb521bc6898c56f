/*
 * Throws SerializationException naming the index; the Nothing return type lets it end any
 * expression.
 */
package unnamed

import kotlinx.serialization.SerializationException

fun unknownField(index: Int): Nothing =
    throw SerializationException("An unknown field for index $index")
