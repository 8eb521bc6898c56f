package unnamed

import com.prirador.shared.domain.model.Error

/**
 * Failures of a banner load through AdMobHelper.loadAd.
 */
enum class AdLoadError : Error {
    ALREADY_PRESENT,
    NO_AD,
    INVALID_HEIGHT,
    UNKNOWN,
}
