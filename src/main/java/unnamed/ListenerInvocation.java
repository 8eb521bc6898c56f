/*
 * Captures an in-app message listener and message so the call can run later with no arguments.
 * Invoking it passes both to RealIamComponent.s when the selector is 0, and to
 * RealInAppMessageComponent.p for any other value, returning that method's result.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessageManager;
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.RealIamComponent;
import com.salesforce.marketingcloud.messages.iam.RealInAppMessageComponent;

public final class ListenerInvocation implements Thunk {
    /**
     * Chooses between the two components; it is not a color.
     */
    public final int backgroundColor;
    public final InAppMessageManager.EventListener listener;
    public final InAppMessage message;

    public ListenerInvocation(InAppMessageManager.EventListener eventListener, InAppMessage inAppMessage, int i) {
        this.backgroundColor = i;
        this.listener = eventListener;
        this.message = inAppMessage;
    }

    @Override
    public final Object invoke() {
        switch (this.backgroundColor) {
            case 0:
                return RealIamComponent.s(this.listener, this.message);
            default:
                return RealInAppMessageComponent.p(this.listener, this.message);
        }
    }
}
