/*
 * Memoizes serializers per class and per list of type arguments, storing failures as well as
 * successes as a Result.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

internal class TypeAdapterCache<T>(private val computeFn: (KClass<Any>, List<TypeDescriptor>) -> Serializer<T>) : ParametrizedCache<T> {
  private val cacheByClass: ConcurrentHashMap<Class<*>, CacheEntry<T>> = ConcurrentHashMap()

  override fun resolve(key: KClass<Any>, types: List<TypeDescriptor>): Result<Serializer<T>> {
    val keyClass = key.java
    var entry = this.cacheByClass[keyClass]

    if (entry == null) {
      entry = CacheEntry()
      // If another thread stored an entry first, that entry is adopted so all callers share it.
      val existing = this.cacheByClass.putIfAbsent(keyClass, entry)
      if (existing != null) {
        entry = existing
      }
    }

    val typesKey = types.map { TypeKey(it) }
    val cache = entry.getCache()
    // If putIfAbsent returns an existing Result, that one is returned instead of the freshly
    // computed one.
    return cache[typesKey] ?: runCatching { computeFn(key, types) }.let { cache.putIfAbsent(typesKey, it) ?: it }
  }
}
