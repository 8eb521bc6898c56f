package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.paywall.UserProperty
import com.prirador.shared.domain.model.paywall.UserPropertyError
import com.prirador.shared.domain.repository.PaywallRepository
import de.jaltetor.one.util.controller.PurchaseController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Each flow collection launched here runs in viewModelScope on coroutineDispatcher and writes its
 * results only into state.
 */
internal class SubscriptionState(
    private val paywallRepository: PaywallRepository,
    private val purchaseController: PurchaseController,
    private val authorizationViewModel: AuthorizationViewModel,
    private val preferencesDataSource: PreferencesDataSource,
    private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val state = MutableStateFlow(AccountState())
    val stateFlow: StateFlow<AccountState> = state.asStateFlow()

    private var initialized = false

    /**
     * Always refresh user property
     */
    fun refresh(isUserRefresh: Boolean = false) {
        // Clears any earlier error before collecting. isRefreshing mirrors isUserRefresh, and
        // UserPropertyCollector resets both flags on its next emission.
        state.update {
            it.copy(
                error = null,
                isLoading = true,
                isRefreshing = isUserRefresh
            )
        }
        viewModelScope.launch(coroutineDispatcher) {
            paywallRepository.userProperty
                .collect(UserPropertyCollector())
        }
    }

    fun load() {
        // Makes load run once per instance; later calls do nothing, and refresh must be called
        // directly to reload.
        if (initialized) return
        initialized = true
        loadUserName()
        refresh()
    }

    fun logout(activity: Context): Job {
        // Sets the flag back to null so observers get a fresh outcome instead of the previous
        // logout's result.
        state.update {
            it.copy(logoutSuccess = null)
        }
        return viewModelScope.launch(coroutineDispatcher) {
            try {
                // Only the first emission of the logout flow is used; the flow is not collected
                // after that.
                when (val result = authorizationViewModel.logout(activity).first()) {
                    is Resource.Error -> {
                        AppLogger.e("Logout failed: ${result.error}")
                        state.update {
                            it.copy(logoutSuccess = false)
                        }
                    }
                    is Resource.Success -> {
                        state.update {
                            // A successful logout also clears the cached name.
                            it.copy(
                                logoutSuccess = true,
                                name = null
                            )
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so the coroutine can still be cancelled; otherwise the general catch
                // below would treat cancellation as a failed logout.
                throw e
            } catch (e: Exception) {
                AppLogger.e(e, "Logout failed")
                state.update {
                    it.copy(logoutSuccess = false)
                }
            }
        }
    }

    /**
     * Clears only isInAppPurchase; isLoading stays as it is.
     */
    fun resetLoading() {
        state.update {
            it.copy(isInAppPurchase = null)
        }
    }

    fun resetState() {
        state.update {
            it.copy(logoutSuccess = null)
        }
    }

    fun checkIsInAppPurchase(id: String) {
        // Only ids that match a SkuId reach purchaseController.
        SkuId.values().firstOrNull { skuId -> skuId.id == id }?.let { skuId ->
            state.update {
                // isInAppPurchase stays null while the check is pending, which is different from a
                // definite false.
                it.copy(
                    isInAppPurchase = null,
                    error = null,
                    isLoading = true
                )
            }
            viewModelScope.launch(coroutineDispatcher) {
                purchaseController.checkIsInAppPurchase(skuId)
                    .collect(PurchaseStateCollector())
            }
        } ?: state.update {
            it.copy(
                isInAppPurchase = false,
                error = null,
                isLoading = false
            )
        }
    }

    fun loadUserName() {
        val userName = preferencesDataSource.userName
        state.update {
            it.copy(name = userName)
        }
    }

    private inner class PurchaseStateCollector :
        FlowCollector<Resource<Boolean, BillingError>> {
        override suspend fun emit(value: Resource<Boolean, BillingError>) {
            when (value) {
                is Resource.Error -> state.update {
                    // On error, the last isInAppPurchase value is kept.
                    it.copy(
                        error = value.error,
                        isLoading = false
                    )
                }
                is Resource.Success -> state.update {
                    it.copy(
                        error = null,
                        isLoading = false,
                        isInAppPurchase = value.value
                    )
                }
            }
        }
    }

    private inner class UserPropertyCollector :
        FlowCollector<Resource<UserProperty, UserPropertyError>> {
        override suspend fun emit(value: Resource<UserProperty, UserPropertyError>) {
            when (value) {
                is Resource.Error -> state.update {
                    // On error, subscriptions keep their last loaded value.
                    it.copy(
                        error = value.error,
                        isLoading = false,
                        isRefreshing = false
                    )
                }
                is Resource.Success -> state.update {
                    it.copy(
                        error = null,
                        isLoading = false,
                        isRefreshing = false,
                        subscriptions = value.value.products
                    )
                }
            }
        }
    }
}
