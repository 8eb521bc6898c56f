/*
 * Models a padding list entry whose spans and equality come only from its style.
 */
package unnamed

/**
 * ZERO spans 2 columns and other styles span 1; only SPACE gets breakSpanSize 2, others get null.
 */
class PaddingItem internal constructor(
    private val paddingType: PaddingStyle
) : BaseListItem<ListItemType>(
    contentType = ListViewType.PADDING.id,
    spanSize = if (paddingType == PaddingStyle.ZERO) 2 else 1,
    breakSpanSize = if (paddingType == PaddingStyle.SPACE) 2 else null
) {
    override fun equals(other: Any?) = other is PaddingItem && paddingType == other.paddingType

    override fun hashCode() = paddingType.hashCode()
}
