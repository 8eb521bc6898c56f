package de.jaltetor.one.util.helper

import android.content.Context

/**
 * Ads in the ressorts, without an ads SDK: no ad slots are added and no ad items are shown.
 */
class AdMobHelper(private val context: Context) {

    /**
     * Returns the ressort index with the swipe ad slots; without ads it is the index as given.
     */
    fun injectSwipeAds(ressortIndex: List<String>): List<String> = ressortIndex

    fun showRessortAds(): Boolean = false

    companion object {
        /**
         * Whether a ressort index entry is an ad slot; injectSwipeAds adds none.
         */
        fun isAdTitle(ressortTitle: String): Boolean = false
    }
}
