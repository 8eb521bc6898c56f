/*
 * Keeps a single ValueReference of Int private inside this holder.
 */
package unnamed

internal class ReferenceHolder(
    private val reference: ValueReference<Int>,
)
