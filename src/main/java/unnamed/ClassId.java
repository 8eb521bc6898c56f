/*
 * Identifies a class by a package name plus a relative name; equality, hashing and a
 * slash-separated text form all come from those two fields.
 */
package unnamed;

public final class ClassId {
    public final PackageName packageFqName;
    public final RelativeName relativeClassName;

    static {
        PackageName.of(NameConstants.rootName);
    }

    public ClassId(PackageName packageName, RelativeName relativeName) {
        this.packageFqName = packageName;
        this.relativeClassName = relativeName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClassId)) {
            return false;
        }
        ClassId classId = (ClassId) obj;
        return this.packageFqName.equals(classId.packageFqName) && this.relativeClassName.equals(classId.relativeClassName);
    }

    @Override
    public final int hashCode() {
        // The package hash is scaled by 961 and the sum by 31, so package hash 1 and relative hash
        // 2 give (2 + 961) * 31 = 29853.
        return (this.relativeClassName.hashCode() + (this.packageFqName.hashCode() * 961)) * 31;
    }

    @Override
    public final String toString() {
        // The package name's '.' characters go through StringUtils.replaceChar to become '/',
        // followed by '/' and the relative name.
        return StringUtils.replaceChar(this.packageFqName.asString(), '.', '/') + "/" + this.relativeClassName;
    }
}
