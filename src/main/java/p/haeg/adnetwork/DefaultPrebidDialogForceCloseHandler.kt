/*
 * Closes a Prebid interstitial dialog when a force-close event arrives. The constructor registers
 * afterAdForceClosed on the session's event bus; that handler calls the dialog's private
 * handleCloseClick on the main thread, and removeListener unregisters it.
 */
package p.haeg.adnetwork

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

internal class DefaultPrebidDialogForceCloseHandler(private val adNetworkParams: MediationAdSession) {

    init {
        adNetworkParams.eventBus.register(EventType.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }

    private fun afterAdForceClosed(dialog: Dialog?) {
        dialog?.let { nonNullDialog ->
            try {
                val handleCloseClickMethod = AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
                handleCloseClickMethod.isAccessible = true
                // The reflective call runs on the main dispatcher, and any failure while looking
                // up the method is swallowed by the catch.
                adNetworkParams.scope.launch(Dispatchers.Main) {
                    handleCloseClickMethod.invoke(nonNullDialog)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun removeListener() {
        adNetworkParams.eventBus.unregister(EventType.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }
}
