/*
 * Keeps a fixed map of known serializers keyed by class and looks them up by KClass. Serial
 * descriptors are built only after their name has been checked against every serializer in that
 * map.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

private val serializers: Map<KClass<*>, KSerializer<*>> = defaultSerializers()

internal fun createSerialDescriptor(serialName: String, kind: DescriptorKind): SerialDescriptor {
    checkSerialNameUnique(serialName)
    return SerialDescriptorImpl(serialName, kind)
}

/**
 * This is a plain map lookup that returns null for any class without an entry; the unchecked cast
 * relies on each key matching its serializer's type.
 */
internal fun <T : Any> serializerOrNull(kClass: KClass<T>): KSerializer<T>? {
    @Suppress("UNCHECKED_CAST")
    return serializers[kClass] as KSerializer<T>?
}

// Fails if one of the known serializers already uses the given serial name.
internal fun checkSerialNameUnique(serialName: String) {
    serializers.values.forEach {
        if (serialName == it.descriptor.serialName) {
            throwIllegalArgumentWithMessage(
                """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exists ${it::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent()
            )
        }
    }
}
