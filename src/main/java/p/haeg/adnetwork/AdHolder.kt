package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdResult

/** What the SDK holds for one ad it watches, as AdInstanceRegistry uses it. */
interface AdHolder {
    /**
     * May be null.
     */
    fun getAdUnitId(): String?
    fun getAdResult(): AdResult
    fun onAdShown()
    fun pause()
    fun detach()
    fun release()
}
