/*
 * Holds three integers, defaulting to 0, 1 and 2, and the companion reads them from a JSON object
 * under the keys c, pui and abt.
 */
package com.mibefen.sdk.engine.features

import org.json.JSONObject
import p.haeg.adnetwork.JsonConvertible

data class FeaturePriorityInfo(
    val byCode: Int = 0,
    val byPui: Int = 1,
    val byABTesting: Int = 2
) {
    companion object : JsonConvertible<FeaturePriorityInfo> {
        @JvmStatic
        override fun fromJSONObject(jsonObject: JSONObject?): FeaturePriorityInfo {
            // A null object and a missing key both give the same default, so a null input yields
            // 0, 1 and 2.
            val byCode = jsonObject?.optInt("c", 0) ?: 0
            val byPui = jsonObject?.optInt("pui", 1) ?: 1
            val byABTesting = jsonObject?.optInt("abt", 2) ?: 2
            return FeaturePriorityInfo(
                byCode = byCode,
                byPui = byPui,
                byABTesting = byABTesting
            )
        }
    }
}
