/*
 * Holds one geofence as an id, a radius, a center point and a transition code, plus source-only
 * annotations listing the valid codes.
 */
package com.salesforce.marketingcloud.pushmodels.location

import androidx.annotation.IntDef

internal data class GeofenceRegion(
    val id: String,
    val radius: Float,
    val latitude: Double,
    val longitude: Double,
    val transition: Int
) {

    companion object {
        /**
         * Each transition is a distinct bit (1, 2, 4), so the values can be ORed into the flag
         * sets below.
         */
        const val TRANSITION_ENTERED = 1
        const val TRANSITION_EXITED = 2
        const val TRANSITION_DWELL = 4
    }

    @IntDef(TRANSITION_ENTERED, TRANSITION_EXITED, TRANSITION_DWELL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class GeofenceTransition

    /**
     * Valid combinations of two or more transitions: for example, EXITED or ENTERED gives 3, and
     * all three give 7.
     */
    @IntDef(TRANSITION_EXITED or TRANSITION_ENTERED,
        TRANSITION_EXITED or TRANSITION_DWELL,
        TRANSITION_ENTERED or TRANSITION_DWELL,
        TRANSITION_EXITED or TRANSITION_ENTERED or TRANSITION_DWELL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class GeofenceTransitionFlag
}
