package unnamed

import kotlin.reflect.KMutableProperty1

class PropertyAdapter<Object, Field>(private val property: KMutableProperty1<Object, Field>) :
    FieldAccessor<Object, Field> {

    override fun get(container: Object): Field = property.get(container)

    /**
     * Sets [newValue] only if no value is present yet.
     * Returns the differing value already present, or null otherwise.
     */
    override fun setIfUnset(container: Object, newValue: Field): Field? {
        // For example, present "a" with new "a" returns null, and new "b" returns "a". Present
        // null sets the new value and returns null, so null cannot tell a set from a match.
        val oldValue = property.get(container)
        if (oldValue == null) {
            property.set(container, newValue)
            return null
        }
        if (oldValue == newValue) {
            return null
        }
        return oldValue
    }

    override val name: String
        get() = property.name
}
