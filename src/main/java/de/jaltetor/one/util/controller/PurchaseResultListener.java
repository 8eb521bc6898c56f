/*
 * Delivers a purchase query's result to one of two static handlers, together with the EventFlow
 * and the target object captured at construction. Kind 0 treats the target as an ArrayList and
 * routes to the in-app purchase check. Every other kind treats it as a PurchaseController and
 * routes to the purchase-state check.
 */
package de.jaltetor.one.util.controller;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventFlow;
import unnamed.ProgressCallback;
import unnamed.PurchaseUpdate;

public final class PurchaseResultListener implements ProgressCallback {
    public final int kind;
    public final EventFlow billingClient;
    public final Object target;

    public PurchaseResultListener(EventFlow eventFlow, Object obj, int i) {
        this.kind = i;
        this.billingClient = eventFlow;
        this.target = obj;
    }

    @Override
    public final void onResult(PurchaseUpdate purchaseUpdate, List list) {
        int i = this.kind;
        Object obj = this.target;
        EventFlow eventFlow = this.billingClient;
        switch (i) {
            case 0:
                // With kind 0, the cast throws ClassCastException if the target passed in is not
                // an ArrayList.
                PurchaseController$checkIsInAppPurchase$1.handleResult(eventFlow, (ArrayList) obj, purchaseUpdate, list);
                return;
            default:
                PurchaseController$checkPurchaseState$1.handleResult(eventFlow, (PurchaseController) obj, purchaseUpdate, list);
                return;
        }
    }
}
