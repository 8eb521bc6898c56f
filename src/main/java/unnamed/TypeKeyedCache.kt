package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * Caches computed values per class and list of type arguments. Failures of the compute function are cached as well.
 */
internal class TypeKeyedCache<T>(
    private val computeFunction: (KClass<Any>, List<KType>) -> ComputedValue<T>,
) : ParametrizedCache<T> {
    private val cache = ClassValueCache<TypeCacheEntry<T>>()

    override fun resolve(key: KClass<Any>, types: List<KType>): Result<ComputedValue<T>> {
        val holder = cache.get(key.java)
        // Reuses the held per-class entry and creates one only when none exists yet.
        val instanceCache: TypeCacheEntry<T> = holder.reference.get() ?: holder.getOrCreate {
            TypeCacheEntry<T>()
        }

        // The list of TypeKey values is the lookup key within this class.
        val keys = types.map { TypeKey(it) }
        return instanceCache.valuesByTypes.getOrPut(keys) {
            // Exceptions are kept as failed Results, so a failing type is never recomputed.
            runCatching {
                computeFunction(key, types)
            }
        }
    }
}
