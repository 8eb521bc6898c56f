package com.mibefen.sdk.engine

/**
 * The mediations and ad networks the SDK knows. The id is the number the server config and the
 * reports use for a network; lowerCaseName is its key in the config documents.
 */
enum class AdSdk(val id: Int, val displayName: String) {
    /**
     * Counts as unsupported for direct mediation, the same as an unknown id.
     */
    NONE(-1, "None"),
    ADMOB(0, "AdMob"),
    GAM(1, "GAM"),
    MAX(2, "Max"),
    APPLOVIN(3, "AppLovin"),
    IRONSOURCE(4, "IronSource"),
    LEVELPLAY(5, "LevelPlay"),
    UNITY(6, "Unity"),
    PANGLE(7, "Pangle"),
    MINTEGRAL(8, "Mintegral"),
    YANDEX(9, "Yandex"),
    MYTARGET(10, "MyTarget"),
    FACEBOOK(11, "Facebook"),
    VUNGLE(12, "Vungle"),
    INMOBI(13, "InMobi"),
    BIGO_ADS(14, "Bigo Ads"),
    PREBID(15, "Prebid"),
    OPEN_WRAP_DFP(16, "OpenWrap DFP"),
    FYBER(17, "Fyber"),
    MOLOCO(18, "Moloco"),
    AMAZON(19, "Amazon"),
    BID_MACHINE(20, "BidMachine"),
    ADCOLONY(21, "AdColony"),
    CHARTBOOST(22, "Chartboost"),
    NIMBUS(23, "Nimbus"),
    ADMOST(24, "AdMost"),
    GRAVITE(25, "Gravite"),
    MESON(26, "Meson"),
    VIBER_EXCHANGE(27, "Viber Exchange"),
    HYPRMX(28, "HyprMX"),
    KIDOZ(29, "Kidoz"),
    YSO(30, "YSO Network");

    /**
     * This is the config key, so renaming an entry changes the key it is looked up by.
     */
    val lowerCaseName: String get() = name.lowercase()

    /** A network the publisher registers itself (SdkSettings.registerAdNetwork), kept when the default adapters are reset. */
    val isCustomAdNetwork: Boolean get() = this == VIBER_EXCHANGE

    companion object {
        /**
         * A null or unknown id gives null.
         */
        fun valueFrom(id: Int?): AdSdk? = entries.firstOrNull { it.id == id }

        /** Known ids only; unknown ones are dropped. */
        fun valueFrom(ids: IntArray): Array<AdSdk> = ids.asList().mapNotNull { valueFrom(it) }.toTypedArray()

        /** By config key or enum name, ignoring case. */
        fun valueFrom(name: String?): AdSdk? =
            entries.firstOrNull { it.lowerCaseName == name?.lowercase() || it.displayName.equals(name, true) }
    }
}
