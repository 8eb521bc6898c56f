/*
 * Three scopes whose getNumber returns a fixed number, 0 for CLASS through 2 for LOCAL.
 */
package unnamed;

public enum DescriptorScope implements EnumLite {
    CLASS(0),
    PACKAGE(1),
    LOCAL(2);

    public final int number;

    DescriptorScope(int i) {
        this.number = i;
    }

    @Override // unnamed.EnumLite
    public final int getNumber() {
        return this.number;
    }
}
