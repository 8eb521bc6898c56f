/*
 * Turns click-threshold settings from JSON objects with short keys into nullable data classes. It
 * can also write one runtime item back out as a request body. ClickThresholdSdkConfig reads the
 * "cti" and "ctr" objects into ClickThresholdGroups, and each of those holds a list of
 * ClickThresholdGroupsItem. ClickThresholdFeatureFlag reads the same two keys into flat
 * ClickThresholdSettingInfo objects instead. Every fromJSONObject returns null for a null input.
 * All parsers except ClickThresholdItem keep a missing or JSON-null scalar key as null rather than
 * a default. ClickThresholdItem instead falls back to 0 and carries a mutable click counter.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import org.json.JSONObject

import p.haeg.adnetwork.JsonConvertible
import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

/**
 * Holds no state of its own and only groups the related types under one namespace.
 */
internal class ClickThresholdData {

    internal data class ClickThresholdSdkConfig(
        val clickThresholdInterstitial: ClickThresholdGroups?,
        val clickThresholdRewarded: ClickThresholdGroups?
    ) {
        companion object : JsonConvertible<ClickThresholdSdkConfig> {
            /**
             * If "cti" or "ctr" is missing or is not a JSON object, optJSONObject yields null and
             * that ad type's groups stay null, while the other one can still parse.
             */
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdSdkConfig? =
                jsonObject?.let {
                    ClickThresholdSdkConfig(
                        clickThresholdInterstitial = jsonObject.optJSONObject("cti")?.let {
                            ClickThresholdGroups.fromJSONObject(
                                jsonObject = it,
                            )
                        },
                        clickThresholdRewarded = jsonObject.optJSONObject("ctr")?.let {
                            ClickThresholdGroups.fromJSONObject(
                                jsonObject = it,
                            )
                        },
                    )
                }

        }
    }

    internal data class ClickThresholdGroups(
        val clicksGroups: List<ClickThresholdGroupsItem>?,
        val enabled: Boolean?
    ) {
        companion object : JsonConvertible<ClickThresholdGroups> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdGroups? = jsonObject?.let {
                ClickThresholdGroups(
                    clicksGroups = jsonObject.optJSONArray("c")?.let { c ->
                        (0 until c.length()).mapNotNull {
                            ClickThresholdGroupsItem.fromJSONObject(
                                jsonObject = c.optJSONObject(
                                    it
                                ),
                            )
                        }
                    },
                    enabled = if (jsonObject.has("e") && !jsonObject.isNull("e")) jsonObject.optBoolean("e") else null,
                )
            }
        }
    }

    internal data class ClickThresholdGroupsItem(
        val numberOfUserClicks: Int?,
        val networks: List<Int>?,
        val minDisplayTime: Int?
    ) {
        companion object: JsonConvertible<ClickThresholdGroupsItem> {
            /**
             * In the "n" array, each element goes through optInt, so a non-numeric entry becomes 0
             * instead of being dropped. For example, [3, "x"] gives [3, 0]. A "noc" or "mdt" value
             * that is present but not numeric likewise becomes 0, not null.
             */
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdGroupsItem? = jsonObject?.let {
                ClickThresholdGroupsItem(
                    numberOfUserClicks = if (jsonObject.has("noc") && !jsonObject.isNull("noc")) jsonObject.optInt(
                        "noc"
                    ) else null,
                    networks = jsonObject.optJSONArray("n")?.let { n ->
                        (0 until n.length()).map { n.optInt(it) }
                    },
                    minDisplayTime = if (jsonObject.has("mdt") && !jsonObject.isNull("mdt")) jsonObject.optInt("mdt") else null,
                )
            }
        }
    }

    data class ClickThresholdFeatureFlag(
        val clickThresholdInterstitial: ClickThresholdSettingInfo?,
        val clickThresholdRewarded: ClickThresholdSettingInfo?
    ) {
        companion object : JsonConvertible<ClickThresholdFeatureFlag> {
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdFeatureFlag? {
                return jsonObject?.let {
                    ClickThresholdFeatureFlag(
                        clickThresholdInterstitial = jsonObject.optJSONObject("cti")?.let { cti ->
                            ClickThresholdSettingInfo.fromJSONObject(
                                jsonObject = cti,
                            )
                        },
                        clickThresholdRewarded = jsonObject.optJSONObject("ctr")?.let { ctr ->
                            ClickThresholdSettingInfo.fromJSONObject(
                                jsonObject = ctr,
                            )
                        }
                    )
                }
            }
        }
    }

    data class ClickThresholdSettingInfo(
        val minClicks: Int?,
        val minDisplayTime: Int?,
        val enabled: Boolean?,
        val unsupportedAdNetworks: List<Int>?
    ) {
        companion object: JsonConvertible<ClickThresholdSettingInfo> {
            /**
             * Reads the minimum click count from "mc", whereas ClickThresholdGroupsItem uses "noc"
             * for its click count. The "usan" entries follow the same optInt rule, so non-numeric
             * values become 0.
             */
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdSettingInfo? = jsonObject?.let {
                ClickThresholdSettingInfo(
                    minClicks = if (jsonObject.has("mc") && !jsonObject.isNull("mc")) jsonObject.optInt("mc") else null,
                    minDisplayTime = if (jsonObject.has("mdt") && !jsonObject.isNull("mdt")) jsonObject.optInt("mdt") else null,
                    enabled = if (jsonObject.has("e") && !jsonObject.isNull("e")) jsonObject.optBoolean("e") else null,
                    unsupportedAdNetworks = jsonObject.optJSONArray("usan")?.let { usan ->
                        (0 until usan.length()).map { usan.optInt(it) }
                    },
                )
            }
        }
    }

    /**
     * Unlike the parsed config classes, both thresholds here are non-null Ints.
     * actualNumberOfClicks is a mutable counter that starts at 0 on every construction.
     */
    internal data class ClickThresholdItem(
        val numberOfUserClicks: Int,
        val minDisplayTime: Int,
        // Runtime counter only; not serialized
        @Transient var actualNumberOfClicks: Int = 0
    ) : JsonSerializable {
        /**
         * Writes only the two thresholds, under their full names, so the runtime counter never
         * appears in the request body.
         */
        override fun toJSON() = RequestBody()
            .put("numberOfUserClicks", numberOfUserClicks)
            .put("minDisplayTime", minDisplayTime)
        companion object: JsonConvertible<ClickThresholdItem> {
            // A missing or non-numeric "noc" or "mdt" falls back to 0 rather than null, and the
            // counter is explicitly reset to 0.
            override fun fromJSONObject(jsonObject: JSONObject?): ClickThresholdItem? = jsonObject?.let {
                ClickThresholdItem(
                    numberOfUserClicks = jsonObject.optInt("noc", 0),
                    minDisplayTime = jsonObject.optInt("mdt", 0),
                    actualNumberOfClicks = 0,
                )
            }
        }
    }
}
