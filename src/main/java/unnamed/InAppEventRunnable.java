/*
 * Runnable that carries an in-app message and its event listener, and on run passes both to one of
 * two static handlers picked by caseIndex.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessaging.models.InAppMessage;
import com.salesforce.marketingcloud.inappmessagingfeature.InAppMessageManager;
import com.salesforce.marketingcloud.inappmessagingfeature.messages.iam.RealIamComponent;
import com.salesforce.marketingcloud.messages.iam.RealInAppMessageComponent$canDisplay$1;

public final class InAppEventRunnable implements Runnable {
	public final InAppMessageManager.EventListener listener;
	public final InAppMessage message;
	public final int caseIndex;

	public InAppEventRunnable(InAppMessageManager.EventListener listener, InAppMessage message, int caseIndex) {
		this.caseIndex = caseIndex;
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void run() {
		// caseIndex 0 goes to RealIamComponent.z. Every other value goes to the static a method of
		// the canDisplay callback class, which gets the same listener and message.
		switch(this.caseIndex) {
			case 0:
				RealIamComponent.z(this.listener, this.message);
				return;
			default:
				RealInAppMessageComponent$canDisplay$1.a(this.listener, this.message);
		}
	}
}
