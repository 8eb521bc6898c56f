package com.mibefen.sdk.engine.adformat

/** The ad formats; the id is the number sent in reports. */
enum class AdFormat(val id: Int) {
    /**
     * The ids go into reports, so changing one changes what the server receives.
     */
    BANNER(0),
    INTERSTITIAL(1),
    REWARDED(2),
    NATIVE(3),
    REWARDED_INTERSTITIAL(4),
    APPOPEN(5),
    SPLASH_SCREEN(6);

    /** Formats shown over the whole screen, which time limits and force-close apply to. */
    val isFullScreenFormat: Boolean
        get() = this == INTERSTITIAL || this == REWARDED || this == REWARDED_INTERSTITIAL || this == APPOPEN || this == SPLASH_SCREEN
}
