package com.mibefen.sdk.engine.features.abnormalads

/**
 * How often one creative (creative, unit, type, format, format class) was shown: a row of
 * abnormal_agg_table under its gUuid.
 */
class AggAbNormalAd(
    var gUuid: String = "",
    var cid: String = "",
    var uid: String = "",
    var adt: Int = -1,
    var adf: Int = -1,
    var adfc: Int = -1,
    var numberOfAds: Int = 0,
    var previousSeen: Long = -1,
    var lastSeen: Long = -1
)
