/*
 * Holds what was extracted from a Yandex ad: its JSON, tag, VAST, media type, data type and
 * creative ID, with equality defined over all six fields.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType
import org.json.JSONObject

data class YandexExtractionResult(
    val json: JSONObject?,
    val tag: String? = null,
    val vast: String? = null,
    val adMediaType: AdContentType = AdContentType.UNKNOWN,
    val adDataType: AdDataType = AdDataType.UNKNOWN,
    val creativeID: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YandexExtractionResult) return false

        // JSONObject does not override equals, so two results whose JSON objects have the same
        // content but are distinct instances compare unequal.
        if (this.json != other.json) return false
        if (this.tag != other.tag) return false
        if (this.vast != other.vast) return false
        if (this.adMediaType != other.adMediaType) return false
        if (this.adDataType != other.adDataType) return false
        if (this.creativeID != other.creativeID) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0, and each step multiplies by 31 over the same fields that
        // equals compares.
        var result = json?.hashCode() ?: 0
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (vast?.hashCode() ?: 0)
        result = 31 * result + adMediaType.hashCode()
        result = 31 * result + adDataType.hashCode()
        result = 31 * result + (creativeID?.hashCode() ?: 0)

        return result
    }
}
