/*
 * Immutable key pairing a type with an owner class that acts as a qualifier, where NoQualifier
 * stands for none; equality, hashing and the text form all use both classes.
 */
package unnamed;

public final class ClassPair {
    public final Class owner;
    public final Class type;

    public ClassPair(Class owner, Class type) {
        this.owner = owner;
        this.type = type;
    }

    public static ClassPair ofType(Class type) {
        return new ClassPair(NoQualifier.class, type);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a ClassPair. Both
        // fields must be non-null, since they are dereferenced here and in hashCode.
        if (obj == null || ClassPair.class != obj.getClass()) return false;
        ClassPair other = (ClassPair) obj;
        return this.type.equals(other.type) && this.owner.equals(other.owner);
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Class<?> typeClass = this.type;
        Class<?> ownerClass = this.owner;
        // An unqualified pair prints just the type name, e.g. "java.lang.String"; otherwise the
        // owner comes first, prefixed with @.
        if (ownerClass == NoQualifier.class) {
            return typeClass.getName();
        }
        return "@" + ownerClass.getName() + " " + typeClass.getName();
    }
}
