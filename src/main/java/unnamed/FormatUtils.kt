package unnamed

internal object FormatUtils {
    /**
     * Counts the arguments that are not null.
     */
    fun countNonNull(v1: Any?, v2: Any?, v3: Any?, v4: Any?,
                             vararg rest: Any?): Int {
        var count = 0
        if (v1 != null) {
            count++
        }
        if (v2 != null) {
            count++
        }
        if (v3 != null) {
            count++
        }
        if (v4 != null) {
            count++
        }
        for (v in rest) {
            if (v != null) {
                count++
            }
        }
        return count
    }

    /**
     * Tests for (possibly [null]) equality of two objects.
     */
    fun equalsNullable(a: Any?, b: Any?): Boolean {
        // The identity check covers two nulls, and a != null keeps equals from being called on
        // null.
        return a === b || a != null && a == b
    }

    /**
     * Returns an immutable copy of the given list, or the list itself if it is empty or
     * already immutable. A [FrozenList] is unwrapped first. The elements must not be null.
     */
    fun <T> requireNoNulls(name: String, list: List<T?>): List<T?> {
        var source = list
        if (source is FrozenList<*>) {
            source = (source as FrozenList<T?>).list
        }
        // Kotlin's emptyList() is one shared object, so only that list is returned as is. Other
        // empty lists get wrapped.
        if (source === emptyList<T?>()) {
            return source
        }
        // An existing wrapper is returned without the null check.
        if (source is ImmutableListWrapper<*>) {
            return source
        }
        val ret: List<T?> = ImmutableListWrapper(source)
        if (ret.contains(null)) {
            Errors.throwIllegalArgumentFromObject(
                    "$name.contains(null)")
        }
        return ret
    }

    /**
     * Returns a new, empty [FrozenList].
     */
    fun <T> emptyFrozenList(): List<T?> {
        return FrozenList(emptyList<T>())
    }

    fun sanitize(value: String): String {
        val builder = StringBuilder(value.length)
        for (i in value.indices) {
            val c = value[i]
            // Escapes the backslash and the separators that joinBracketed relies on, so "a,b"
            // becomes "a\,b".
            if (c in ",[]{}\\") {
                builder.append('\\')
            }
            builder.append(c)
        }
        return builder.toString()
    }

    /**
     * joinToString's default separator applies, so ["a", "b]"] gives "[a, b\]]".
     */
    fun joinBracketed(
        values: List<String>
    ) = values.joinToString(prefix = "[", postfix = "]", transform = FormatUtils::sanitize)
}
