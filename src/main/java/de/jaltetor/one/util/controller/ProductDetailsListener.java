/*
 * Binds an EventFlow at construction. A later product-details callback that supplies only the
 * purchase update and the details result can then be forwarded, together with that flow, to the
 * static result handler.
 */
package de.jaltetor.one.util.controller;

import unnamed.EventFlow;
import unnamed.ProductDetailsResult;
import unnamed.PurchaseUpdate;

public final class ProductDetailsListener {
    public final EventFlow billingClient;

    public ProductDetailsListener(EventFlow eventFlow) {
        this.billingClient = eventFlow;
    }

    public final void handleProductDetails(PurchaseUpdate purchaseUpdate, ProductDetailsResult productDetailsResult) {
        PurchaseController$productDetails$1.handleResult(this.billingClient, purchaseUpdate, productDetailsResult);
    }
}
