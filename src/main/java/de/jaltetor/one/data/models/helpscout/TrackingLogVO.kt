/*
 * One logged tracking event: a name, a time string and string properties.
 */
package de.jaltetor.one.data.models.helpscout

data class TrackingLogVO (
    val name: String,
    val time: String,
    val properties: Map<String, String>
)
