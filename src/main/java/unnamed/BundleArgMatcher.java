/*
 * Callback that looks up a String key against a captured Bundle, and kind selects which of two
 * library helpers receives the Bundle and the key.
 */
package unnamed;

import android.os.Bundle;

import androidx.navigation.NavDeepLink;
import androidx.navigation.internal.NavDestinationImpl;

public final class BundleArgMatcher implements Callback {
    public final int kind;
    public final Bundle args;

    public BundleArgMatcher(int kind, Bundle args) {
        this.kind = kind;
        this.args = args;
    }

    @Override
    public final Object invoke(Object key) {
        // Kind 0 goes to NavDeepLink and every other value goes to NavDestinationImpl. A key that
        // is not a String throws ClassCastException.
        return switch (kind) {
            case 0 -> NavDeepLink.h(args, (String) key);
            default -> NavDestinationImpl.a(args, (String) key);
        };
    }
}
