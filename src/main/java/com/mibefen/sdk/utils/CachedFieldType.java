package com.mibefen.sdk.utils;

/** How a cached path step enters the value of its field. */
public enum CachedFieldType {
    /**
     * Stored by name in JSON, so renaming an entry breaks stored paths.
     */
    REGULAR,
    PROXY,
    WEAKREFERENCE,
    ATOMICREFERENCE,
    COLLECTION,
    MAP_KEY,
    MAP_VALUE,
    OBJECT_ARRAY,
    CHILD_VIEW
}
