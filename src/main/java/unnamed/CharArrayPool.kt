/*
 * Thin wrapper over the base pool: obtain calls take(128), recycle calls release.
 */
package unnamed

internal object CharArrayPool : CharArrayPoolBase() {
    fun recycle(array: CharArray) {
        release(array)
    }

    fun obtain(): CharArray =
        take(128)
}
