/*
 * Descriptor that keeps the list-like element layout but reports the LinkedHashSet serial name.
 */
package unnamed

class LinkedHashSetDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String get() = "kotlin.collections.LinkedHashSet"
}
