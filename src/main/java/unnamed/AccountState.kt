/*
 * Immutable snapshot of account screen data; null fields mean not yet known, and both loading
 * flags start false.
 */
package unnamed

import com.prirador.shared.domain.model.Error
import com.prirador.shared.domain.model.paywall.Product

data class AccountState(
    val name: String? = null,
    val subscriptions: List<Product> = emptyList(),
    val isInAppPurchase: Boolean? = null,
    val logoutSuccess: Boolean? = null,
    val error: Error? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false
)
