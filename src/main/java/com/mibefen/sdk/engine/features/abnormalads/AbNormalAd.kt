package com.mibefen.sdk.engine.features.abnormalads

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

/**
 * A displayed ad kept for the abnormal-ads report (a row of abnormal_table); -1 and empty strings
 * are the defaults before a value is recorded. last_seen and number_of_seen come from the ad's
 * aggregate.
 */
data class AbNormalAd(
    var pimp_id: String = "",
    var imp_id: String = "",
    var creative_id: String = "",
    var unit_id: String = "",
    var ad_type: Int = -1,
    var ad_format: Int = -1,
    var ad_format_class: Int = -1,
    var display_time: Long = -1,
    var last_seen: Long = -1,
    var number_of_seen: Int = 0
) : JsonSerializable {
    /**
     * Every field is written, including the -1 and empty defaults. The keys are the report's field
     * names.
     */
    override fun toJSON() = RequestBody(ignoreNulls = true)
        .put("pimp_id", pimp_id)
        .put("imp_id", imp_id)
        .put("creative_id", creative_id)
        .put("unit_id", unit_id)
        .put("ad_type", ad_type)
        .put("ad_format", ad_format)
        .put("ad_format_class", ad_format_class)
        .put("display_time", display_time)
        .put("last_seen", last_seen)
        .put("number_of_seen", number_of_seen)
}
