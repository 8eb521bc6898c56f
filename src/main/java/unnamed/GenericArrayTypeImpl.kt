/*
 * Describes an array type whose element can be any reflective Type. Equality and hash use only the
 * component type, and the name appends "[]" to the element's name.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

internal class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType, Type {

    override fun getGenericComponentType() = elementType

    override fun equals(other: Any?): Boolean {
        return other is GenericArrayType && genericComponentType == other.genericComponentType
    }

    override fun hashCode() = genericComponentType.hashCode()

    override fun toString() = getTypeName()

    override fun getTypeName() = genericComponentType.typeName + "[]"
}
