/*
 * Map key whose equality and hash code depend only on className, so two keys with different
 * parentName values still count as the same key.
 */
package unnamed;

public final class ClassKey {
    public final Identifier className;
    public final QualifiedName parentName;

    public ClassKey(Identifier className, QualifiedName parentName) {
        // Rejects a null className up front, since hashCode dereferences it without a check.
        className.getClass();
        this.className = className;
        this.parentName = parentName;
    }

    @Override
    public final boolean equals(Object obj) {
        return ((obj instanceof ClassKey) && ObjectEquality.areEqual(this.className, ((ClassKey) obj).className)) ? true : false;
    }

    @Override
    public final int hashCode() {
        return this.className.hashCode();
    }
}
