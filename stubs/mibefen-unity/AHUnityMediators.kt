// Stand-in for the ad-quality SDK's Unity plugin (com.mibefen.unity.mediation, a separate artifact, not
// served here): only getUnityVersion, which the SDK's dashboard and debug list read. The app is no Unity
// game, so there is no Unity version (null: the dashboard shows no Unity row).
package com.mibefen.unity.mediation

object AHUnityMediators {
    fun getUnityVersion(): String? = null
}
