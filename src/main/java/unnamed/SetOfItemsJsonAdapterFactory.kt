/*
 * Adapter factory for tracking data. A set of TrackingProperty gets an adapter built on the
 * mapper's String-to-Any map adapter. A TrackingEvent gets an adapter built on whatever adapter
 * the mapper returns for that set type. Any other type returns null.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class SetOfItemsJsonAdapterFactory : ContentConverter {

    override fun create(type: Type, annotations: MutableSet<out Annotation?>, moshi: JsonMapper): JsonValueAdapter<*>? {
        if (type == setOfItemsType) {
            return TrackingPropertySetAdapter(
                moshi.adapter(
                    TypeUtils.parameterizedType(Map::class.java, String::class.java, Any::class.java),
                    AnnotationSets.EMPTY,
                    null
                )
            )
        } else if (type == TrackingEvent::class.java) {
            return TrackingEventAdapter(moshi.adapter(setOfItemsType, AnnotationSets.EMPTY, null))
        }

        return null
    }

    companion object {

        /**
         * Matched against requested types with ==, that is equals, not by identity.
         */
        private val setOfItemsType: ParameterizedType =
            TypeUtils.parameterizedType(Set::class.java, TrackingProperty::class.java)

        /**
         * Get the parameterized set type
         *
         * @return the type of a set of [TrackingProperty]
         */
        fun getSetOfItemsType(): ParameterizedType = setOfItemsType
    }
}
