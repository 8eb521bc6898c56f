/*
 * Keeps a stack of descriptors and map keys for the current position and turns it into a JsonPath
 * string only when buildPath or toString is called; callers push on entering a structure, set
 * indices, and pop on leaving.
 */
package unnamed

/**
 * A path builder for JsonPath formatting. This builder lazily builds the path string.
 */
class JsonPathBuilder {
    /**
     * Parallel arrays indexed by depth: an index of -1 means no element yet, -2 marks a key slot,
     * and anything else is an element index; depth -1 means empty.
     */
    private var elements: Array<Any?> = arrayOfNulls(8)
    private var indices: IntArray = IntArray(8) { -1 }
    private var depth: Int = -1

    object Absent

    private fun grow() {
        // Only called when depth equals the capacity, so this doubles it, e.g. 8 to 16.
        val newCapacity = depth * 2
        elements = elements.copyOf(newCapacity)
        indices = indices.copyOf(newCapacity)
    }

    // builder methods
    fun buildPath(): String = buildString {
        append('$')
        for (i in 0..depth) {
            when (val sd = elements[i]) {
                is SerialDescriptor -> when {
                    sd.kind == PathKind.ARRAY -> {
                        if (indices[i] != -1) {
                            append('[').append(indices[i]).append(']')
                        }
                    }

                    indices[i] >= 0 -> {
                        append('.').append(sd.getElementName(indices[i]))
                    }
                }

                else -> if (sd !== Absent) {
                    append("['").append(sd).append("']")
                }
            }
        }
    }

    fun push(sd: SerialDescriptor) {
        val newDepth = ++depth
        if (newDepth == elements.size) grow()
        elements[newDepth] = sd
    }

    fun pushName(key: Any) {
        // A key slot on top is overwritten, so consecutive keys of one map reuse one level.
        if (indices[depth] != -2) {
            depth++
            if (depth == elements.size) grow()
        }
        elements[depth] = key
        indices[depth] = -2
    }

    fun replaceWithAbsent() {
        if (indices[depth] == -2) {
            elements[depth] = Absent
        }
    }

    /**
     * A key slot is cleared and dropped together with the level beneath it.
     */
    fun pop() {
        if (indices[depth] == -2) {
            indices[depth] = -1
            depth--
        }

        if (depth != -1) depth--
    }

    fun setIndex(index: Int) {
        indices[depth] = index
    }

    override fun toString(): String = buildPath()
}
