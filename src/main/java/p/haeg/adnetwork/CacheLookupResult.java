package p.haeg.adnetwork;

import com.mibefen.sdk.utils.CachedField;

/**
 * The outcome of following a cached path: whether it reached the target, the value reached (or
 * the start object when not), and the object that held the value.
 */
public class CacheLookupResult {
    private final boolean found;
    private final ReflectionId reflectionId;
    private final Object value;
    /**
     * Not final: it is set after construction, once the holding object is known.
     */
    private Object parent;

    public CacheLookupResult(boolean found, ReflectionId reflectionId, Object value) {
        this.found = found;
        this.reflectionId = reflectionId;
        this.value = value;
    }

    public boolean isFound() {
        return found;
    }

    public Object getValue() {
        return value;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    /** The cached path that was followed. */
    public CachedFieldList<CachedField> getCachedFields() {
        // Read from the shared field cache on every call, not stored in this result.
        return ObjectSearch.fieldCache.getEntry(reflectionId);
    }
}
