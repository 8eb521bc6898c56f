/*
 * A supplier that, when invoked, passes its captured initialization status to one of three in-app
 * messaging functions. kind 0 calls the feature companion, kind 1 calls one config helper, and
 * every other kind calls a second config helper.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureInitializationStatus;
import com.salesforce.marketingcloud.inappmessagingfeature.config.InAppMessagingFeatureConfig;

public final class FeatureConfigSupplier implements zq1 {
    public final int kind;
    /**
     * Captured at construction; note that the constructor takes status first and kind second.
     */
    public final InAppMessagingFeatureInitializationStatus status;

    public FeatureConfigSupplier(InAppMessagingFeatureInitializationStatus inAppMessagingFeatureInitializationStatus, int i) {
        this.kind = i;
        this.status = inAppMessagingFeatureInitializationStatus;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        InAppMessagingFeatureInitializationStatus inAppMessagingFeatureInitializationStatus = this.status;
        switch (i) {
            case 0:
                return InAppMessagingFeature.Companion.a(inAppMessagingFeatureInitializationStatus);
            case 1:
                return InAppMessagingFeatureConfig.e(inAppMessagingFeatureInitializationStatus);
            // Any kind other than 0 or 1, negatives included, lands here.
            default:
                return InAppMessagingFeatureConfig.f(inAppMessagingFeatureInitializationStatus);
        }
    }
}
