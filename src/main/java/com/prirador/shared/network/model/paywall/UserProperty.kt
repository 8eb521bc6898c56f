/*
 * Only metering and meteredCmsIds may be null; the other two lists may not.
 */
package com.prirador.shared.network.model.paywall

data class UserProperty(
    val metering: Int?,
    val meteredCmsIds: List<String>?,
    val sharedArticlesCmsIds: List<String>,
    val products: List<Product>
)
