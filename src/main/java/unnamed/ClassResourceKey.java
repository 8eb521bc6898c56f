/*
 * Key that names a class for resource lookup; it carries a resolver, but equality, hashing and the
 * path depend only on the class.
 */
package unnamed;

public final class ClassResourceKey {
    public final Class clazz;
    public final ResourceResolver resolver;

    public ClassResourceKey(Class clazz, ResourceResolver resolver) {
        this.clazz = clazz;
        this.resolver = resolver;
    }

    /**
     * Turns a binary class name into a path, so a.b.C gives a/b/C.class.
     */
    public final String resourcePath() {
        return StringUtils.replaceChar(this.clazz.getName(), '.', '/') + ".class";
    }

    @Override
    public final boolean equals(Object object) {
        // Keys with the same class but different resolvers compare equal.
        if(object instanceof ClassResourceKey) {
            return NullSafeEquals.areEqual(this.clazz, ((ClassResourceKey)object).clazz);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.clazz.hashCode();
    }

    @Override
    public final String toString() {
        return ClassResourceKey.class.getName() + ": " + this.clazz;
    }
}
