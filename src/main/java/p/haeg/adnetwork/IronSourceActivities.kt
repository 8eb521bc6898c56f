/*
 * Lists the fully qualified class names of three IronSource controller activities as one list.
 */
package p.haeg.adnetwork

import unnamed.CollectionUtils

internal object IronSourceActivities {
    fun getActivityClassNames() = CollectionUtils.listOf(
        "com.ironsource.sdk.controller.ControllerActivity",
        "com.ironsource.sdk.controller.OpenUrlActivity",
        "com.ironsource.sdk.controller.InterstitialActivity"
    )
}
