package unnamed

/**
 * What a section's footer row (TeaserEndViewHolder) asks of its list.
 */
interface FooterInteraction {
    /**
     * currentSection may return null, so a footer must cope without a title.
     */
    interface Callback {
        /** The title of the section the footer ends. */
        fun currentSection(): String?

        fun onFooterClicked()
    }
}
