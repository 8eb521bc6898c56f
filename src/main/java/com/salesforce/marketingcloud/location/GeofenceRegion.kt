/*
 * Immutable description of a circular geofence: an id, a radius, centre coordinates and a
 * transition mask. As a data class, its equality compares all five fields.
 */
package com.salesforce.marketingcloud.location

data class GeofenceRegion internal constructor(
    val id: String,
    val radius: Float,
    val latitude: Double,
    val longitude: Double,
    @GeofenceTransitionFlag val transition: Int
) {
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class GeofenceTransition

    @Retention(AnnotationRetention.SOURCE)
    internal annotation class GeofenceTransitionFlag

    companion object {
        /**
         * Each transition value is a separate bit, so combining ENTERED and EXITED gives 3.
         */
        const val TRANSITION_ENTERED = 1

        const val TRANSITION_EXITED = 2

        const val TRANSITION_DWELL = 4
    }
}
