/*
 * Holds a shared default instance and a volatile cache slot, each with a final entries field set
 * to the immutable empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyRegistry {
    public static final EmptyRegistry DEFAULT_INSTANCE = new EmptyRegistry();
    public static volatile EmptyRegistry cachedInstance;
    public final Map entries = Collections.EMPTY_MAP;
}
