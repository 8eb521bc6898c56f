package de.jaltetor.one.data.models.helpscout

import com.prirador.shared.domain.model.news.NewsItemType
import de.jaltetor.one.data.models.content.WeekendOrSpecialStageVO

/**
 * Feed item for a teaser stage; type selects the layout for the same stage content.
 */
data class TeaserStageVO(
    val type: Type,
    override val cmsId: String,
    override val publishDate: String,
    override val timestamp: Long,
    val stage: WeekendOrSpecialStageVO,
) : NewsItemType {
    /**
     * All four types carry the same WeekendOrSpecialStageVO, so only this value tells the layouts
     * apart.
     */
    enum class Type {
        SPECIAL,
        COACH,
        MARKET_WEEK,
        STOCK_MARKET,
    }
}
