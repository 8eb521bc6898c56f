/*
 * Sealed billing Error with two singleton cases and a response error holding an Int id.
 */
package unnamed

import com.prirador.shared.domain.model.Error

sealed class BillingError : Error {
    object Disconnected : BillingError()
    object Unavailable : BillingError()
    data class BillingResponseError(val id: Int) : BillingError()
}
