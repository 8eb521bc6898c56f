/*
 * Holds a suspending BlockScope block and hands it back unchanged.
 */
package unnamed

class ChannelBlock<T, R>(private val block: suspend BlockScope<T, R>.(T) -> R) {
    fun getBlock(): suspend BlockScope<T, R>.(T) -> R {
        return block
    }
}
