/*
 * Holds a fixed list of six fully qualified activity class names from com.mbridge.msdk packages;
 * getActivities returns that same list instance on every call.
 */
package p.haeg.adnetwork

object MbridgeActivityList {
    private val mbridgeActivities = listOf(
        "com.mbridge.msdk.newreward.player.MBRewardVideoActivity",
        "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
        "com.mbridge.msdk.interstitial.view.MBInterstitialActivity",
        "com.mbridge.msdk.activity.DomainMBCommonActivity",
        "com.mbridge.msdk.activity.MBBaseActivity",
        "com.mbridge.msdk.activity.MBCommonActivity",
    )

    fun getActivities() = mbridgeActivities
}
