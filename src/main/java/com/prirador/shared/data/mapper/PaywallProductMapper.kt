/*
 * Converts the network paywall product list into domain PaywallProduct objects, one per input
 * entry, keeping product, productId and b2bLink as they are and rebuilding each nested content
 * entry as a PaywallProductContent.
 */
package com.prirador.shared.data.mapper

import com.prirador.shared.domain.mapper.Mapper
import com.prirador.shared.domain.model.paywall.PaywallProductContent
import com.prirador.shared.network.model.paywall.PaywallProduct
import com.prirador.shared.domain.model.paywall.PaywallProduct as PaywallProductDomain

class PaywallProductMapper : Mapper<List<PaywallProduct>, List<PaywallProductDomain>> {
    /**
     * The outer and inner map calls keep list order and size: an empty input list gives an empty
     * result, and no product or content entry is filtered out. The content fields, from
     * actionOffer through additionalInfo, are copied one to one, and each entry's productId is
     * kept separately from its parent's.
     */
    override fun map(input: List<PaywallProduct>): List<PaywallProductDomain> = input.map { product ->
        PaywallProductDomain(
            product = product.product,
            productId = product.productId,
            b2bLink = product.b2bLink,
            content = product.content.map { content ->
                PaywallProductContent(
                    productId = content.productId,
                    actionOffer = content.actionOffer,
                    medium = content.medium,
                    infoHeader = content.infoHeader,
                    info = content.info,
                    productName = content.productName,
                    productOffer = content.productOffer,
                    productInfo = content.productInfo,
                    buttonLabel = content.buttonLabel,
                    additionalInfo = content.additionalInfo
                )
            }
        )
    }
}
