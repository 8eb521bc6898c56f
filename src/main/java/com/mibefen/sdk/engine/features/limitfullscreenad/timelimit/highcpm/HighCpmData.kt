/*
 * Parses JSON settings for high-CPM limits on interstitial and rewarded fullscreen ads into data
 * classes. Each nested class's companion implements JsonConvertible, and its fromJSONObject
 * returns null for a null object and otherwise reads fields with opt* fallbacks, so missing keys
 * give defaults instead of exceptions. HighCpmSdkConfig and HighCpmFeatureFlag hand the
 * sub-objects under the same two keys to HighCpmItem and HighCpmSettingInfo parsers. Enabled flags
 * are tri-state, so an absent flag stays distinguishable from false.
 */
package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import p.haeg.adnetwork.ErrorLogger
import p.haeg.adnetwork.JsonConvertible


object HighCpmData {

    /**
     * A child is null when its key is missing or does not hold a JSON object, because
     * optJSONObject then yields null and the child parser returns null.
     */
    data class HighCpmSdkConfig(
        val highCpmInterstitial: HighCpmItem?,
        val highCpmRewarded: HighCpmItem?
    ) {
        companion object : JsonConvertible<HighCpmSdkConfig> {
            override fun fromJSONObject(jsonObject: JSONObject?) =
                if (jsonObject == null) {
                    null
                } else {
                    HighCpmSdkConfig(
                        highCpmInterstitial = HighCpmItem.fromJSONObject(
                            jsonObject.optJSONObject(JK_HIGH_CPM_INTERSTITIAL)
                        ),
                        highCpmRewarded = HighCpmItem.fromJSONObject(
                            jsonObject.optJSONObject(JK_HIGH_CPM_REWARDED)
                        )
                    )
                }
        }
    }

    data class HighCpmItem(
        val currency: String? = DEFAULT_CURRENCY,
        val networks: List<Int>?,
        val highCpmLimit: Double,
        val enabled: Boolean?
    ) {
        companion object : JsonConvertible<HighCpmItem> {
            override fun fromJSONObject(jsonObject: JSONObject?) =
                if (jsonObject == null) {
                    null
                } else {
                    val arr: JSONArray? = jsonObject.optJSONArray(JK_HIGH_CPM_ITEM_NETWORKS)
                    // Missing key gives null networks and an empty array gives an empty list;
                    // optInt maps an entry it cannot read as a number to 0, so [3,"x",5] becomes
                    // [3,0,5]. A JSONException is logged and leaves networks null.
                    val networks: List<Int>? = arr?.let { jsonArray ->
                        try {
                            (0 until jsonArray.length()).map {
                                jsonArray.optInt(it)
                            }
                        } catch (ex: JSONException) {
                            ErrorLogger.logException(ex)
                            null
                        }
                    }?.toList()
                    // A missing cpm_v gives a limit of 0.0, and a missing cur falls back to
                    // DEFAULT_CURRENCY.
                    HighCpmItem(
                        currency = jsonObject.optString(
                            JK_HIGH_CPM_ITEM_CURRENCY,
                            DEFAULT_CURRENCY
                        ),
                        networks = networks,
                        highCpmLimit = jsonObject.optDouble(JK_HIGH_CPM_ITEM_VALUE, 0.0),
                        enabled = if (jsonObject.has(JK_HIGH_CPM_ITEM_ENABLED) && !jsonObject.isNull(
                                JK_HIGH_CPM_ITEM_ENABLED
                            )
                        ) {
                            jsonObject.optBoolean(JK_HIGH_CPM_ITEM_ENABLED)
                        } else null
                    )
                }
        }
    }

    /**
     * Has the same shape and keys as HighCpmSdkConfig but keeps only the enabled flag for each ad
     * type.
     */
    data class HighCpmFeatureFlag(
        val highCpmInterstitial: HighCpmSettingInfo?,
        val highCpmRewarded: HighCpmSettingInfo?
    ) {
        companion object : JsonConvertible<HighCpmFeatureFlag> {
            override fun fromJSONObject(jsonObject: JSONObject?) =
                if (jsonObject == null) {
                    null
                } else {
                    HighCpmFeatureFlag(
                        highCpmInterstitial = HighCpmSettingInfo.fromJSONObject(
                            jsonObject.optJSONObject(JK_HIGH_CPM_INTERSTITIAL)
                        ),
                        highCpmRewarded = HighCpmSettingInfo.fromJSONObject(
                            jsonObject.optJSONObject(JK_HIGH_CPM_REWARDED),
                        )
                    )
                }
        }
    }

    /**
     * Reads only the e key, with the same null and false rules as HighCpmItem.enabled.
     */
    data class HighCpmSettingInfo(
        val enabled: Boolean?
    ) {
        companion object : JsonConvertible<HighCpmSettingInfo> {
            override fun fromJSONObject(jsonObject: JSONObject?) =
                if (jsonObject == null) {
                    null
                } else {
                    HighCpmSettingInfo(
                        enabled = if (jsonObject.has(JK_HIGH_CPM_ITEM_ENABLED) && !jsonObject.isNull(
                                JK_HIGH_CPM_ITEM_ENABLED
                            )
                        ) {
                            jsonObject.optBoolean(JK_HIGH_CPM_ITEM_ENABLED)
                        } else null
                    )
                }
        }
    }

    /**
     * Uses the plain keys value, timeout and currency rather than the short keys above; timeout is
     * a var, so it can change after parsing.
     */
    data class HighCpmLimit(
        val value: Double = 0.0,
        var timeout: Int? = 0,
        val currency: String = "USD",
    ) {
        companion object : JsonConvertible<HighCpmLimit> {
            override fun fromJSONObject(jsonObject: JSONObject?) =
                if (jsonObject == null) {
                    null
                } else {
                    HighCpmLimit(
                        value = jsonObject.optDouble(JK_TIME_OUT_LIMIT_VALUE, 0.0),
                        timeout = if (jsonObject.has(JK_TIME_OUT_LIMIT_TIMEOUT) && !jsonObject.isNull(
                                JK_TIME_OUT_LIMIT_TIMEOUT
                            )
                        ) {
                            jsonObject.optInt(JK_TIME_OUT_LIMIT_TIMEOUT)
                        } else 0,
                        currency = jsonObject.optString(JK_TIME_OUT_LIMIT_CURRENCY, DEFAULT_CURRENCY)
                    )
                }
        }
    }
    /**
     * Both wrapper classes look up their two children under these same keys.
     */
    private const val JK_HIGH_CPM_INTERSTITIAL: String = "hcpmi"
    private const val JK_HIGH_CPM_REWARDED: String = "hcpmr"

    private const val JK_HIGH_CPM_ITEM_CURRENCY: String = "cur"
    private const val JK_HIGH_CPM_ITEM_NETWORKS: String = "n"
    private const val JK_HIGH_CPM_ITEM_VALUE: String = "cpm_v"
    private const val JK_HIGH_CPM_ITEM_ENABLED: String = "e"

    private const val JK_TIME_OUT_LIMIT_VALUE: String = "value"
    private const val JK_TIME_OUT_LIMIT_TIMEOUT: String = "timeout"
    private const val JK_TIME_OUT_LIMIT_CURRENCY: String = "currency"

    /**
     * Used as the currency fallback by HighCpmItem's default parameter and by both optString
     * calls.
     */
    private const val DEFAULT_CURRENCY: String = "USD"
}
