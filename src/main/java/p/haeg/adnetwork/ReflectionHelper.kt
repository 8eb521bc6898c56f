package p.haeg.adnetwork

/**
 * The SDK's reflective lookups into ad network objects; like ObjectSearch it keeps nothing between
 * searches. resolve finds an object of a given type inside an ad object: first along the field
 * path cached for the reflection id, else by walking the fields down to maxDepth.
 */
internal object ReflectionHelper {
    fun reset() {
    }

    @JvmStatic
    fun <T> resolve(id: ReflectionId, type: Class<T>, root: Any?, maxDepth: Int): T? {
        if (root == null) return null
        // The cached path is tried first; a miss falls through to the full walk.
        if (ObjectSearch.fieldCache.hasEntry(id)) {
            val cached = ReflectiveSearch.search(id, type, root, ObjectSearch.fieldCache, null, false)
            if (cached.isFound) return type.cast(cached.value)
        }
        return resolveByType(type, root, maxDepth)
    }

    @JvmStatic
    fun <T> resolveByType(type: Class<T>, root: Any?, maxDepth: Int): T? =
        find(type, root, maxDepth, ObjectVisitTracker(2000))

    private fun <T> find(type: Class<T>, current: Any?, depthLeft: Int, visited: ObjectVisitTracker<Any>): T? {
        // Objects already entered are skipped, so reference cycles end.
        if (current == null || visited.isVisited(current)) return null
        visited.track(current)
        if (type.isInstance(current)) return type.cast(current)
        // The root is matched even at depth 0; depth counts field hops.
        if (depthLeft <= 0) return null
        for (field in ReflectionUtils.getFields(current, true, false)) {
            // Static fields are skipped, so state shared across the class is not walked.
            if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            // Depth-first search, so the first match in field order wins.
            find(type, ReflectionUtils.readField(current, field), depthLeft - 1, visited)?.let { return it }
        }
        return null
    }
}
