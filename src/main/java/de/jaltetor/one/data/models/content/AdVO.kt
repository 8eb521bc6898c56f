package de.jaltetor.one.data.models.content

/**
 * Data of an ad item in a ressort feed; NewsItemTypeMapper wraps it into a TeaserAdVO.
 */
data class AdVO(
    val adUnitId: String,
    val targeting: TargetingVO,
    val sizes: List<List<Int>>,
    val contentUrl: String,
)
