package p.haeg.adnetwork

import android.content.Context
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every subtype serializes to a JSONObject; the base returns an empty object, so a subtype without
 * an override contributes {}.
 */
sealed class InfoItem {

    /**
     * Converts the InfoItem to a JSON representation using the provided context for string localization.
     *
     * @param context The context to resolve string resources.
     * @return A JSONObject representing the InfoItem.
     * @throws JSONException If the conversion fails.
     */
    @Throws(JSONException::class)
    open fun toJson(context: Context): JSONObject = JSONObject()

    /**
     * Represents a generic label-value pair item.
     *
     * @property label The label text.
     * @property value The value text.
     */
    data class LabelValueItem(val label: StatusText, val value: StatusText) : InfoItem() {
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            // Uses the same "title"/"value" keys as headers and unit ID lists so consumers can
            // read all rows alike.
            return JSONObject().apply {
                put("title", label.resolve(context))
                put("value", value.resolve(context))
            }
        }
    }

    /**
     * Represents an ad format header item.
     *
     * @property adFormat The ad format.
     */
    data class AdFormatHeaderItem(val adFormat: AdFormat) : InfoItem() {
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            return JSONObject().apply {
                put("title", adFormat.toString())
                // An empty string rather than a missing key keeps the "value" key present on every
                // row.
                put("value", "") // no value displayed for headers
            }
        }
    }

    /**
     * Represents an ad format integration status item.
     *
     * @property adFormatStatus Contains the integration and status text.
     */
    data class AdFormatItem(val adFormatStatus: AdIntegrationStatus) : InfoItem() {
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            // Delegates to LabelValueItem so the JSON shape matches a plain label-value row
            // exactly.
            return LabelValueItem(
                adFormatStatus.integrationText,
                adFormatStatus.statusText
            ).toJson(context)
        }
    }

    /**
     * Represents an ad format item that includes a list of monitored ad unit IDs.
     *
     * @property unitIDs The list of ad unit IDs.
     */
    data class AdFormatUnitIdsItem(val unitIDs: List<String>) : InfoItem() {
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            // The title is a fixed literal and is not resolved through the context, unlike the
            // StatusText rows.
            return JSONObject().apply {
                put("title", "Monitored Ad Unit IDs")
                val valuesArray = JSONArray()
                unitIDs.forEach { valuesArray.put(it) }
                // An empty list still yields an empty JSON array here, while the display text
                // falls back to a "no data" string.
                put("value", valuesArray)
            }
        }

        /**
         * Returns a display-ready string of ad unit IDs.
         */
        fun getDisplayText(context: Context): String =
            if (unitIDs.isEmpty()) context.getString(R.string.ah_ad_unit_no_data)
            else unitIDs.joinToString("\n\n")
    }

    /**
     * Represents an ad network item with additional details.
     *
     * @property name The name of the ad network.
     * @property sdkVersion The SDK version string.
     * @property supportedVersionRange The supported version range string.
     * @property interstitialTimeLimit The interstitial time limit, if any.
     * @property rewardedTimeLimit The rewarded time limit, if any.
     * @property status The status from AdapterStatus.
     */
    data class AdNetworkItem(
        val name: String,
        val sdkVersion: String,
        val supportedVersionRange: String,
        val interstitialTimeLimit: String?,
        val rewardedTimeLimit: String?,
        val status: AdapterStatus
    ) : InfoItem() {
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            // This row uses its own key set (name, type, version and so on) with type
            // "network_info", not the title/value shape.
            return JSONObject().apply {
                put("name", name)
                put("type", "network_info")
                put("version", sdkVersion)
                put("supported_versions", supportedVersionRange)
                put(
                    "status",
                    status.getStatusMessage(
                        context
                    )
                ) // using context-aware localization
                // A null time limit is still formatted into the string resource, so the key is
                // always present.
                put(
                    "rewardedTimeLimit",
                    context.getString(R.string.ah_rewarded_time_limit_arg, rewardedTimeLimit)
                )
                put(
                    "interstitialTimeLimit",
                    context.getString(R.string.ah_interstitial_time_limit_arg, interstitialTimeLimit)
                )
            }
        }
    }

    /**
     * Represents a switch item whose value is toggled by the user.
     *
     * @property title The title shown for the switch.
     * @property description The description text.
     * @property isChecked A function to determine if the switch is checked.
     * @property onCheckedChange Callback when the switch value changes.
     */
    data class SwitchItem(
        val title: StatusText,
        val description: StatusText,
        val isChecked: () -> Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : InfoItem() {
        /**
         * isChecked is read at serialization time, so the JSON reflects the switch state at that
         * moment.
         */
        @Throws(JSONException::class)
        override fun toJson(context: Context): JSONObject {
            // The checked state is reported as its status text.
            return LabelValueItem(
                title,
                AhStatus.statusFor(isChecked()).value
            ).toJson(context)
        }
    }
}
