/*
 * Concrete TypedFieldBase that passes owner, type, both names and the type id straight to its
 * superclass.
 */
package unnamed;

public final class TypedFieldEntry extends TypedFieldBase {

    public TypedFieldEntry(Object owner, Class type, String name, String internalName, int typeId) {
        super(owner, type, name, internalName, typeId);
    }
}
