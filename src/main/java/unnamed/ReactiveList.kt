/*
 * Combines bo0 and l34 over E and adds asFlow returning m50.
 */
package unnamed

interface ReactiveList<E> : bo0, l34<E> {
    fun asFlow(): m50<E>
}
