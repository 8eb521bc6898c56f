/*
 * List item sized by its padding style: ZERO spans 2 columns and others 1, SPACE adds a left span
 * of 2. Equality and hash use only padding.
 */
package unnamed

class PaddingListItem(private val padding: PaddingStyle) : BaseListItem<ListItemType>(
        itemType = ListItemViewTypes.paddingItemType(),
        spanSize = if (padding == PaddingStyle.ZERO) 2 else 1,
        leftSpanSize = if (padding == PaddingStyle.SPACE) 2 else null
) {

    override fun equals(other: Any?): Boolean =
            other is PaddingListItem && padding == other.padding

    override fun hashCode(): Int = padding.hashCode()
}
