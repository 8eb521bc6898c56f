/*
 * Defers one of two InAppMessagingFeature calls on a stored component until invoke runs: kind 0
 * calls a, any other kind calls h, and the result is returned as is.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeature;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessagingFeatureComponent;

public final class InAppFeatureSupplier implements Function0 {
    public final int kind;

    public final InAppMessagingFeatureComponent component;

    public InAppFeatureSupplier(InAppMessagingFeatureComponent component, int i) {
        this.kind = i;
        this.component = component;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        int i = this.kind;
        // The component is passed on every call, so each invoke makes a fresh call instead of
        // reusing an earlier result.
        InAppMessagingFeatureComponent component = this.component;
        switch (i) {
            case 0:
                return InAppMessagingFeature.a(component);
            default:
                return InAppMessagingFeature.h(component);
        }
    }
}
