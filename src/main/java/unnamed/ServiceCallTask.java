/*
 * Runs one request against a bound billing service and always returns a Bundle, never throwing.
 * The service reference is read under the connection's lock, and the request is sent after that
 * lock is released.
 */
package unnamed;

import android.os.Bundle;
import android.os.DeadObjectException;

import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable {
    public final int apiVersion;
    public final BillingConnection service;
    public final String productId;
    public final String productType;
    public final Bundle extras;

    /**
     * The outputWrapper argument is not stored.
     */
    public ServiceCallTask(BillingConnection connection, int apiVersion, String productId, String productType, ExtractorOutputWrapper outputWrapper, Bundle extras) {
        this.service = connection;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.extras = extras;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            BillingService billingService;
            synchronized (this.service.lock) {
                billingService = this.service.billingService;
            }
            // If no service is bound, it returns code 107 with SERVICE_DISCONNECTED and no request
            // is sent.
            if (billingService == null) {
                return BillingBundles.create(107, BillingResults.SERVICE_DISCONNECTED);
            }
            // The caller's own package name is sent along with the product id, type and extras.
            return ((BillingServiceProxy) billingService).sendRequest(this.apiVersion, this.service.context.getPackageName(), this.productId, this.productType, this.extras);
        } catch (DeadObjectException e) {
            // A dead binder is reported as code 5 with SERVICE_DISCONNECTED. Any other exception
            // below gets code 5 with SERVICE_ERROR.
            Bundle bundle = BillingBundles.create(5, BillingResults.SERVICE_DISCONNECTED);
            String details = BillingLogger.truncatedInfo(e);
            // The log detail is added only when the logger returns a non-null string.
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
            return bundle;
        } catch (Exception e2) {
            Bundle bundle = BillingBundles.create(5, BillingResults.SERVICE_ERROR);
            String details = BillingLogger.truncatedInfo(e2);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }
            return bundle;
        }
    }
}
