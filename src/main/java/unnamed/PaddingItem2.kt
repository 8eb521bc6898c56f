/*
 * Padding list item: ZERO passes 2, other styles 1, and SPACE adds 2. Equality and hash use only
 * the padding.
 */
package unnamed

private class PaddingItem2(private val padding: PaddingStyle) : BaseListItem<ItemContainer>(
    ItemFields.defaultField(),
    if (padding == PaddingStyle.ZERO) 2 else 1,
    if (padding == PaddingStyle.SPACE) 2 else null
) {
    override fun equals(other: Any?) = other is PaddingItem2 && padding == other.padding

    override fun hashCode() = padding.hashCode()
}
