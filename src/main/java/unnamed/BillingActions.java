/*
 * Registers three billing broadcast action strings, each followed by its matching constant, with
 * ActionRegistry. Registration happens as a side effect of initializing the REGISTERED field, and
 * FLAGS is always 0.
 */
package unnamed;

public interface BillingActions {
    int FLAGS = initFlags();

    static int initFlags() {
        return 0;
    }

    boolean REGISTERED = initRegistered();

    static boolean initRegistered() {
        ActionRegistry.register(3, new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", BillingConstants.PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", BillingConstants.LOCAL_PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.ALTERNATIVE_BILLING", BillingConstants.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
