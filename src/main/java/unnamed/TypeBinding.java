/*
 * Immutable pairing of a Class with the PrimitiveProvider given for it, held in two public final
 * fields.
 */
package unnamed;

public final class TypeBinding {

    public final PrimitiveProvider factory;

    public final Class type;

    public TypeBinding(Class cls, PrimitiveProvider primitiveProvider) {
        this.factory = primitiveProvider;
        this.type = cls;
    }
}
