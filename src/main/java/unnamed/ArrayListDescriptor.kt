/*
 * A list-like serial descriptor for one element type, reported under the ArrayList serial name.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayListDescriptor(elementDesc: SerialDescriptor) :
    ListLikeDescriptor(elementDesc) {
    override val serialName: String
        get() = "kotlin.collections.ArrayList"
}
