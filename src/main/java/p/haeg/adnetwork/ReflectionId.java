package p.haeg.adnetwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a reflective lookup; the field path found for it is kept in the field cache under its
 * name, except for UNCACHEABLE, whose lookups are never cached.
 */
public enum ReflectionId {
    /**
     * Must stay out of the cache; cacheable() leaves it out.
     */
    UNCACHEABLE,
    APPLOVIN_ADAPTER_RESPONSE_PARAMS;

    /** Every id whose path may be cached, i.e. all but UNCACHEABLE. */
    public static ReflectionId[] cacheable() {
        List<ReflectionId> ids = new ArrayList<>();
        for (ReflectionId id : values()) {
            if (id != UNCACHEABLE) {
                ids.add(id);
            }
        }
        // The ids keep the declaration order of the constants.
        return ids.toArray(new ReflectionId[0]);
    }
}
