/*
 * Serializable GenericArrayType. The component type is canonicalized when the object is built.
 * Equality compares through TypeUtils.typesEqual with any GenericArrayType, the hash is the
 * component's hash, and toString appends [] to the component's text.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl2 implements GenericArrayType, Serializable {
    public final Type componentType;

    public GenericArrayTypeImpl2(Type componentType) {
        // A null component throws NullPointerException before canonicalization is attempted.
        Objects.requireNonNull(componentType);
        this.componentType = TypeUtils.canonicalize(componentType);
    }

    @Override
    public Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GenericArrayType
                && TypeUtils.typesEqual(this, (GenericArrayType) obj);
    }

    @Override
    public int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public String toString() {
        return TypeUtils.typeToString(this.componentType) + "[]";
    }
}
