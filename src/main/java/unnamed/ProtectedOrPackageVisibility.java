/*
 * Storage mode for protected-and-package access, exposed as one shared instance whose parent is
 * the protected mode.
 */
package unnamed;

import java.util.Map;

public final class ProtectedOrPackageVisibility extends StorageMode {
    public static final ProtectedOrPackageVisibility PROTECTED_AND_PACKAGE = new ProtectedOrPackageVisibility("protected_and_package", true);

    public ProtectedOrPackageVisibility(String name, boolean isProtectedOrPackageVisibility) {
        super(name, isProtectedOrPackageVisibility);
    }

    @Override // unnamed.StorageMode
    public final String getDisplayName() {
        return "protected/*protected and package*/";
    }

    @Override // unnamed.StorageMode
    public final StorageMode getParent() {
        return ProtectedMode.INSTANCE;
    }

    /**
     * Returns 0 for itself, null for the internal mode, 1 against the two private modes and -1
     * against any other mode, the protected mode included.
     */
    @Override // unnamed.StorageMode
    public final Integer compareTo(StorageMode visibility) {
        if (this == visibility) {
            return 0;
        }
        if (visibility == InternalMode.INSTANCE) {
            return null;
        }
        // Forces StorageModes to be initialized.
        Map map = StorageModes.ORDER;
        return (visibility == PrivateMode.INSTANCE || visibility == PrivateToThisMode.INSTANCE) ? 1 : -1;
    }
}
