/*
 * Groups the settings handed to a FeatureSet; release clears its mutable references.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

internal data class FeaturesParams(
    var eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    val adSdk: AdSdk,
    val displayActivityClassNameList: List<String>,
    val presentationAdFormat: AdFormat,
    val mediationSdk: AdSdk,
    val adUnitId: String?,
    var playerMuter: AdCallbackHandler? = DefaultPlayerMuter(),
    var getForegroundClosableObject: (() -> Any)? = null
) {
    fun release() {
        // The muter is notified before being dropped; a second call only sets the fields to null
        // again, as playerMuter is null then.
        playerMuter?.onCallbackReady()
        getForegroundClosableObject = null
        playerMuter = null
        eventBus = null
    }

}
