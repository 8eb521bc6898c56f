package p.haeg.adnetwork;

import com.mibefen.sdk.utils.CachedField;

/**
 * A match of the reflective search: the value found, the path of fields that led to it (copied,
 * since the search goes on changing its own path), the object holding it and its depth.
 */
public class AdMarkupResult<T> {
    private final T value;
    private final String path;
    private final CachedFieldList<CachedField> fieldList;
    private final Object owner;
    private final int depth;

    public AdMarkupResult(T value, String path, CachedFieldList<CachedField> fieldList, Object owner, int depth) {
        this.value = value;
        this.path = path;
        // Sharing the live list would let the ongoing search change this result afterwards.
        this.fieldList = new CachedFieldList<>(fieldList);
        this.owner = owner;
        this.depth = depth;
    }

    /**
     * For a match whose holding object is not known; owner is null.
     */
    public AdMarkupResult(T value, String path, CachedFieldList<CachedField> fieldList, int depth) {
        this(value, path, fieldList, null, depth);
    }

    public T getValue() {
        return value;
    }

    public CachedFieldList<CachedField> getFieldList() {
        return fieldList;
    }
}
