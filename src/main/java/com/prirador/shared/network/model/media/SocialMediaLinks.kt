/*
 * Holds eight nullable link strings, and data class equality and copy cover all eight of them.
 */
package com.prirador.shared.network.model.media

data class SocialMediaLinks(
    val email: String?,
    val facebook: String?,
    val linkedIn: String?,
    val twitter: String?,
    val xing: String?,
    val instagram: String?,
    val website: String?,
    val youtube: String?
)
