/*
 * Adapter factory that handles two types: StringListMap and Any. For any other type it returns
 * null, so the converter looks elsewhere.
 */
package unnamed

import java.lang.reflect.Type

class CollectionAdapterFactory : AdapterFactory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: ContentConverter,
    ): ValueAdapter<*>? =
        if (type == StringListMap::class.java) {
            // StringListMap is read and written through the adapter for Map<String, List<String>>.
            val mapOfStringListOfString: Type =
                TypeFactory.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    TypeFactory.newParameterizedType(List::class.java, String::class.java),
                )
            NullSafeAdapter(
                moshi.adapter(mapOfStringListOfString, emptySet(), null),
            )
        } else if (type == Any::class.java) {
            // Any is handled by pairing the adapter next in line after this factory with the
            // adapter for primitive long values.
            ObjectWithLongAdapter(
                moshi.nextAdapter(this, Any::class.java, annotations),
                moshi.adapter(java.lang.Long.TYPE, emptySet(), null),
            )
        } else {
            // Null means this factory declines the type.
            null
        }
}
