package unnamed

/**
 * View types of a news item; the ordinal is the item's viewType id.
 */
enum class NewsViewType {
    /**
     * The ordinal is the viewType id: new types go at the end, because reordering changes the ids.
     */
    ARTICLE,
    OPENER,
    FINANCE,
    GALLERY,
    TEASER_N_IN_1,
    AD,
    NEWSTICKER_GALLERY,
    WEEKEND_STAGE,
    SPECIAL_STAGE,
    MARKET_WEEK_STAGE,
    COACH_STAGE,
}
