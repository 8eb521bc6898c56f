/*
 * Uploads pending abnormal-ad records from AbnormalAdCache on a coroutine in the app-wide scope,
 * and records a return-to-app timestamp through the same cache. In sendData, each pass fetches a
 * pair: the first part says whether more remain and the second is the batch. The batch is posted
 * as an AbNormalAdsRequest, deleted from the cache on SUCCESS, and the loop is cancelled on
 * FAILURE or FAILURE_AND_STOP.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AbnormalAdManager {

    private val store by lazy {
        AbnormalAdCache.getInstance()
    }

    fun sendData(dispatcher: CoroutineDispatcher) {
        AppScopeProvider.defaultScope.launch(dispatcher) {
            var hasMore = true
            while (isActive && hasMore) {
                val pendingAds = store.getPendingAds()
                // An empty batch ends the loop even when the previous pass reported that more
                // remained.
                if (pendingAds.second.isEmpty()) {
                    break
                }
                hasMore = pendingAds.first
                val ads = pendingAds.second
                executeEndPoint(
                    AbNormalAdsRequest(ads),
                    onResult = { status: ResultStatus, _: String?, _: Any? ->
                        when (status) {
                            ResultStatus.SUCCESS -> {
                                store.deleteAds(pendingAds.second)
                            }

                            ResultStatus.FAILURE_AND_STOP,
                            ResultStatus.FAILURE,
                            -> {
                                // This cancels the launched coroutine, so isActive turns false and
                                // no further batch is fetched.
                                cancel()
                            }

                            else -> {}
                        }
                    }
                )
            }
        }
    }

    fun updateReturnToAppTimestamp(timestamp: Long, dispatcher: CoroutineDispatcher = DeviceInfo.getWorkerContext()) {
        AppScopeProvider.defaultScope.launch(dispatcher) {
            store.markKilled(timestamp)
        }
    }
}
