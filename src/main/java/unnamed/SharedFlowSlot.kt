/*
 * Slot that a claims and b releases; an index of -1 means it is free.
 */
package unnamed

class SharedFlowSlot : v2<co4<*>>() {
    @JvmField
    var index = -1L

    @JvmField
    var cont: rm0<Unit>? = null

    override fun a(flow: co4<*>): Boolean {
        // The slot already holds an index
        if (index >= 0) return false
        index = flow.X()
        return true
    }

    override fun b(flow: co4<*>): Array<rm0<Unit>?> {
        // The index is read before the reset, so W gets the claimed value after the slot is freed.
        val index = this.index
        this.index = -1L
        cont = null
        return flow.W(index)
    }
}
