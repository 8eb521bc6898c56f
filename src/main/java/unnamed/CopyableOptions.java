/*
 * Mutable flag and count with a shallow, field-by-field copy through clone.
 */
package unnamed;

public final class CopyableOptions implements Cloneable {
    public boolean enabled;
    public int count;

    @Override
    public final CopyableOptions clone() {
        try {
            return (CopyableOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot occur because the class implements Cloneable, so it is rethrown as an
            // AssertionError.
            throw new AssertionError(e.getMessage(), e);
        }
    }
}
