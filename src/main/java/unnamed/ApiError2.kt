/*
 * Closed set of API error values; only GeneralError carries data, the numeric response code.
 */
package unnamed

import com.prirador.shared.domain.model.Error

sealed class ApiError2 : Error {

  data object BillingClientNotInitialized : ApiError2()
  data object EmptyList : ApiError2()
  data class GeneralError(val responseCode: Int) : ApiError2()

}
