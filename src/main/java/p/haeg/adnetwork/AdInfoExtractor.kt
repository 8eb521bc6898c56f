/*
 * Base class for per-network ad info extractors. Subclasses must implement only adKey and
 * release2. Every other member is an open default that returns null, UNKNOWN or an empty string,
 * or does nothing, so a subclass overrides just what its network exposes and callers must handle
 * those defaults.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.adformat.AdDataType

internal abstract class AdInfoExtractor<out T : Any> :
    AdViewWrapper2<T> {

    abstract val adKey : String

    open fun setTag(tag:String){

    }

    open fun getAdUnitId(adView: Any?): String? {
        return null
    }

    open fun getAdDataType(): AdDataType {
      return AdDataType.UNKNOWN
    }

    open fun getAdRefFields(): AdFilterData? {
        return null
    }

    open fun getAdState(): AdContentType {
        return AdContentType.UNKNOWN
    }

    open fun getCreativeRef(): AdFormatType? {
        return null
    }


    open fun getCreativeId(): String? {
        return null
    }

    open fun getFilterRefs(): ScarBiddingRedirectData? {
        return null
    }

    open fun extractString(objectToSearchIn: Any?) : String {
        return ""
    }

    open fun getAdUnitName(): String? {
        return null
    }

    open fun getCreativeUrl(): String? {
        return null
    }

    abstract fun release2()


}
