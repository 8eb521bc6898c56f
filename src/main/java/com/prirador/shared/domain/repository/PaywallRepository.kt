/*
 * Declares paywall product loading, user property lookup and purchase validation, each returned as
 * a Flow of Resource.
 */
package com.prirador.shared.domain.repository

import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.meta.GatewayError
import com.prirador.shared.domain.model.paywall.PaywallProduct
import com.prirador.shared.domain.model.paywall.UserProperty
import com.prirador.shared.domain.model.paywall.UserPropertyError
import kotlinx.coroutines.flow.Flow

interface PaywallRepository {
    /**
     * Nullable, so callers must handle the case where no product list is available.
     */
    val cachedPaywallProducts: List<PaywallProduct>?

    /**
     * Loads product data for the specified [platform].
     */
    fun getPaywallProducts(
        platform: String,
        forceRefresh: Boolean = false,
    ): Flow<Resource<List<PaywallProduct>, GatewayError>>

    /**
     * Reports failures as UserPropertyError, unlike the GatewayError of the other methods.
     */
    fun getUserProperty(): Flow<Resource<UserProperty, UserPropertyError>>

    /**
     * All three arguments are nullable, so callers may pass missing purchase data; success carries
     * only Unit.
     */
    fun validatePurchase(
        packageName: String?,
        purchaseToken: String?,
        subscriptionId: String?,
    ): Flow<Resource<Unit, GatewayError>>
}
