/*
 * Turns the network user paywall properties into the domain UserProperty.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.paywall.Product
import com.prirador.shared.network.model.paywall.UserProperty
import com.prirador.shared.domain.model.paywall.UserProperty as Property

class UserPropertyMapper : Mapper<UserProperty, Property> {
    /**
     * Null metering becomes 0 and null meteredCmsIds becomes an empty list. sharedArticlesCmsIds
     * is passed as received, and each product is rebuilt positionally from its id and name.
     */
    override fun map(input: UserProperty) = Property(
        metering = input.metering ?: 0,
        meteredCmsIds = input.meteredCmsIds ?: emptyList(),
        sharedArticlesCmsIds = input.sharedArticlesCmsIds,
        products = input.products.map { Product(it.id, it.name) }
    )
}
