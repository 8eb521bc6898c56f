/*
 * Reads non-public fields of an interstitial ad object by name through reflection.
 */
package p.haeg.adnetwork

internal object InterstitialReflectionReader {

    fun isReadyToDisplayPrebid(ad: Any): Boolean {
        val field = ReflectionUtils.searchField(ad.javaClass, "interstitialAdUnitState")
        if (field != null) {
            field.isAccessible = true
            // The value is compared by its string form; a missing field or a null value gives
            // false.
            val isReady = field.get(ad)?.toString()?.equals("READY_TO_DISPLAY_PREBID")
            if (isReady != null) {
                return isReady
            }
        }
        return false
    }

    fun getGamAdUnitId(ad: Any): String? {
        return runSafely {
            val field = ReflectionUtils.searchField(ad.javaClass, "gamAdUnitId")
            field.isAccessible = true
            // as? turns a value that is not a String into null instead of throwing.
            field.get(ad) as? String
        }
    }
}
