/*
 * Holds activity class-name lists for the openadsdk full-screen, interstitial and rewarded
 * screens, plus an image-mode check. The rewarded and interstitial getters each join the shared
 * full-screen list with their own format list. The mode check first requires the SDK's
 * TTAdConstant class to be loadable.
 */
package p.haeg.adnetwork

object SdkVersionProvider {


    private val FULLSCREEN_ACTIVITIES = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
        "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
        "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity"
    )

    private val INTERSTITIAL_ACTIVITIES = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
        "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity"
    )

    private val REWARDED_ACTIVITIES = listOf(
        "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
        "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
    )

    /**
     * Returns false whenever TTAdConstant cannot be loaded. Otherwise it returns true only for the
     * modes 5, 15 and 50.
     */
    fun isSupportedImageMode(imageMode: Int): Boolean {
        if (!AdUtils.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdConstant")) {
            return false
        }
        return when (imageMode) {
            5,
            15,
            50 -> true

            else -> false
        }
    }

    /**
     * Builds a new list on each call, with the full-screen names followed by the two rewarded
     * ones.
     */
    fun getRewardedActivities(): List<String> {
        return FULLSCREEN_ACTIVITIES + REWARDED_ACTIVITIES
    }

    /**
     * Same as the rewarded list, but followed by the two interstitial names.
     */
    fun getInterstitialActivities(): List<String> {
        return FULLSCREEN_ACTIVITIES + INTERSTITIAL_ACTIVITIES
    }


}
