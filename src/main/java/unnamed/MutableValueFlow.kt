/*
 * Mutable value stream contract joining bo4 and sn1, exposing its subscriber count as lw4.
 */
package unnamed

interface MutableValueFlow<T> : bo4<T>, sn1<T> {

    override suspend fun emit(value: T)

    fun compareAndSet(value: T): Boolean

    fun reset()

    val subscriptionCount: lw4<Int>
}
