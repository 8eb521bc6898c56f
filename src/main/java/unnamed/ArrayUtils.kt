/*
 * Provides static entry points that forward to ArrayBase and ArrayHelper for sorting, searching,
 * copying, filling, summing, joining, filtering and shuffling primitive and object arrays. Each
 * wrapper fixes some arguments and reorders others before delegating, so callers pass fewer
 * values; the real work and any bounds checks happen in the helpers. The class is abstract and its
 * members live in the companion with @JvmStatic, so it is used only through these static calls.
 * Constants such as 2, 6, 12 and 62 are forwarded unchanged to the helpers' WithDefaults variants,
 * each followed by null.
 */
package unnamed

import com.salesforce.marketingcloud.sfmcsdk.components.cache.`CacheManager$enforceDiskCacheLimit$$inlined$sortBy$1`
import java.io.IOException

abstract class ArrayUtils : ArrayBase() {
    /**
     * Every sort wrapper forwards 0 as the start, so sortInts(a, 3) calls sortIntsRange(a, 0, 3).
     */
    companion object {
        /* sorting */

        @JvmStatic
        fun sortDoubles(array: DoubleArray, toIndex: Int) { ArrayBase.sortDoublesRange(array, 0, toIndex) }

        @JvmStatic
        fun sortFloats(array: FloatArray, toIndex: Int) { ArrayBase.sortFloatsRange(array, 0, toIndex) }

        @JvmStatic
        fun sortInts(array: IntArray, toIndex: Int) { ArrayBase.sortIntsRange(array, 0, toIndex) }

        @JvmStatic
        fun sortLongs(array: LongArray, toIndex: Int) { ArrayBase.sortLongsRange(array, 0, toIndex) }

        /**
         * Accepts only one specific generated comparator class rather than any Comparator, and
         * hands the whole array and that comparator to ArrayHelper.sortWith.
         */
        @JvmStatic
        fun sortObjects(array: Array<Any?>, comparator: `CacheManager$enforceDiskCacheLimit$$inlined$sortBy$1`) {
            ArrayHelper.sortWith(array, comparator)
        }

        /**
         * In the generic form the comparator may accept any supertype of T, and the bounds
         * forwarded are 0 and up.
         */
        @JvmStatic
        fun <T> sortObjectsWith(array: Array<T>, comparator: Comparator<in T>, up: Int) {
            ArrayHelper.sortRangeWith(array, comparator, 0, up)
        }

        /* search */

        @JvmStatic
        fun indexOfFloat(array: FloatArray, key: Float): Int = ArrayHelper.searchFloatWithDefaults(array, key, 0, 0, 6, null)

        /* copy utils */

        @JvmStatic
        fun copyInts(startIndex: Int, length: Int, dstPosition: Int, src: IntArray, dst: IntArray) {
            // Parameters arrive as (startIndex, length, dstPosition, src, dst) but are forwarded
            // with the two arrays first; the three ints keep their relative order.
            ArrayHelper.copyIntArray(src, dst, startIndex, length, dstPosition)
        }

        @JvmStatic
        fun copyBytes(src: ByteArray, srcPos: Int, dstPosition: Int, dst: ByteArray, length: Int) {
            // Forwarding order is src, dst, srcPos, dstPosition, length, which differs from this
            // method's own parameter order.
            ArrayHelper.copyByteArray(src, dst, srcPos, dstPosition, length)
        }

        @JvmStatic
        fun copyChars(src: CharArray, dst: CharArray, srcIndex: Int, dstIndex: Int, length: Int) {
            ArrayHelper.copyCharArray(src, dst, srcIndex, dstIndex, length)
        }

        @JvmStatic
        fun copyDoubles(src: DoubleArray, dst: DoubleArray, srcIndex: Int, dstIndex: Int, length: Int) {
            ArrayHelper.copyDoubleArray(src, dst, srcIndex, dstIndex, length)
        }

        @JvmStatic
        fun copyFloats(src: FloatArray, dst: FloatArray, startIndex: Int, dstPosition: Int, length: Int) {
            ArrayHelper.copyFloatArray(src, dst, startIndex, dstPosition, length)
        }

        @JvmStatic
        fun copyLongs(src: LongArray, dst: LongArray, srcIndex: Int, dstIndex: Int, length: Int) {
            ArrayHelper.copyLongArray(src, dst, srcIndex, dstIndex, length)
        }

        @JvmStatic
        fun copyBytesInto(src: ByteArray, startIndex: Int, endIndex: Int, dst: ByteArray) {
            // The third argument is fixed at 0, so copyBytesInto(src, 2, 5, dst) calls
            // copyBytesWithDefaults(src, dst, 0, 2, 5, 2, null).
            ArrayHelper.copyBytesWithDefaults(src, dst, 0, startIndex, endIndex, 2, null)
        }

        @JvmStatic
        fun copyDoublesOf(src: DoubleArray, dst: DoubleArray, dstIndex: Int) {
            // Only dstIndex varies; the next two arguments are fixed at 0 with the constant 12,
            // the same tail copyLongsOf uses.
            ArrayHelper.copyDoublesWithDefaults(src, dst, dstIndex, 0, 0, 12, null)
        }

        @JvmStatic
        fun copyLongsOf(src: LongArray, dst: LongArray, dstIndex: Int) {
            ArrayHelper.copyLongsWithDefaults(src, dst, dstIndex, 0, 0, 12, null)
        }

        /**
         * Unlike the copies above, these range copies return the helper's result and let the
         * caller supply the mask, while the fourth argument stays 0.
         */
        @JvmStatic
        fun copyFloatsRange(src: FloatArray, dst: FloatArray, dstIndex: Int, endIndex: Int, defaultsMask: Int): FloatArray =
            ArrayHelper.copyFloatsWithDefaults(src, dst, dstIndex, 0, endIndex, defaultsMask, null)

        /**
         * Ints come first in this parameter list but are still forwarded after the two arrays.
         */
        @JvmStatic
        fun copyIntsRange(dstIndex: Int, endIndex: Int, defaultsMask: Int, src: IntArray, dst: IntArray): IntArray =
            ArrayHelper.copyIntsWithDefaults(src, dst, dstIndex, 0, endIndex, defaultsMask, null)

        @JvmStatic
        fun copyObjectsRange(src: Array<Any?>, dst: Array<Any?>, dstIndex: Int, endIndex: Int, defaultsMask: Int): Array<Any?> =
            ArrayHelper.copyObjectsWithDefaults(src, dst, dstIndex, 0, endIndex, defaultsMask, null)

        /**
         * Forwards 0 and newLength as the range bounds and returns whatever array copyOfFloatRange
         * produces.
         */
        @JvmStatic
        fun copyOfFloats(original: FloatArray, newLength: Int): FloatArray = ArrayHelper.copyOfFloatRange(original, 0, newLength)

        /* fill utils */

        @JvmStatic
        fun fillInts(fromIndex: Int, toIndex: Int, dst: IntArray) { ArrayHelper.fillIntRange(dst, 0, fromIndex, toIndex) }

        /**
         * fillInts above forwards 0 as its second argument and the caller's two indices after it;
         * here the value is a fixed constant and the range runs from 0 to toIndex.
         */
        @JvmStatic
        fun fillLongs(dst: LongArray, toIndex: Int) { ArrayHelper.fillLongRange(dst, 0x7FFFFFFF_7FFFFFFFL, 0, toIndex) }

        /**
         * Forwards value with 0, 0, 6 and null, the same tail fillLongValue and fillBooleans use,
         * and fillBooleans always passes false as the value.
         */
        @JvmStatic
        fun fillObjects(value: Any?, dst: Array<Any?>) { ArrayHelper.fillObjectsWithDefaults(dst, value, 0, 0, 6, null) }

        @JvmStatic
        fun fillIntsRange(dst: IntArray, value: Int, until: Int, defaultsMask: Int) {
            // Here the caller picks the end and the mask, while the start stays 0.
            ArrayHelper.fillIntsWithDefaults(dst, value, 0, until, defaultsMask, null)
        }

        @JvmStatic
        fun fillLongValue(dst: LongArray, value: Long) { ArrayHelper.fillLongsWithDefaults(dst, value, 0, 0, 6, null) }

        @JvmStatic
        fun fillBooleans(dst: BooleanArray) { ArrayHelper.fillBooleansWithDefaults(dst, false, 0, 0, 6, null) }

        /**
         * Returns aggregateInts(array, 0) unchanged.
         */
        @JvmStatic
        fun sumInts(array: IntArray): Int = ArrayBase.aggregateInts(array, 0)

        /* joins */

        @JvmStatic
        fun joinBytes(array: ByteArray, separator: String?, prefix: String?, postfix: String?, limit: Int, transform: EventHandler<*, *>?, defaultsMask: Int): String =
            ArrayBase.joinBytesWithDefaults(array, separator, prefix, postfix, limit, null, transform, defaultsMask, null)

        @JvmStatic
        @Throws(IOException::class)
        fun joinFloats(array: FloatArray): String = ArrayBase.joinFloatsWithDefaults(array, ",", null, null, 0, null, null, 62, null)

        /**
         * The limit argument is fixed at 0 here, unlike joinBytes, where the caller chooses it.
         */
        @JvmStatic
        fun <T> joinObjects(array: Array<out T>, separator: String?, prefix: String?, postfix: String?, transform: EventHandler<T, String>?, defaultsMask: Int): String =
            ArrayBase.joinObjectsWithDefaults(array, separator, prefix, postfix, 0, null, transform, defaultsMask, null)

        /**
         * The return type is inferred from filterBySet, so this wrapper returns exactly what that
         * helper yields.
         */
        @JvmStatic
        fun filterObjects(array: Array<out Any?>, predicate: Set<*>) = ArrayHelper.filterBySet(array, predicate)

        /* shuffle */

        @JvmStatic
        fun shuffleDoubles(array: DoubleArray, toIndex: Int) { ArrayHelper.shuffleDoublesRange(array, 0, toIndex) }

        /**
         * Each shuffle wrapper, shuffleDoubles included, forwards 0 as the start and the caller's
         * toIndex as the end.
         */
        @JvmStatic
        fun shuffleFloats(array: FloatArray, toIndex: Int) { ArrayHelper.shuffleFloatsRange(array, 0, toIndex) }

        @JvmStatic
        fun shuffleInts(array: IntArray, toIndex: Int) { ArrayHelper.shuffleIntsRange(array, 0, toIndex) }

        @JvmStatic
        fun shuffleLongs(array: LongArray, toIndex: Int) { ArrayHelper.shuffleLongsRange(array, 0, toIndex) }
    }
}
