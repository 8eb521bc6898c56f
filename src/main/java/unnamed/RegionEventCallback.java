/*
 * Event listener bound to a RegionMessageComponent that forwards each published SDK event to one
 * of two static handlers on that component. Index 0 treats the event as a MessageIdUpdatedEvent,
 * and any other index treats it as an IamLocationPermissionResultEvent. The cast is not checked,
 * so each callback must be registered only for the event type its index expects, or a
 * ClassCastException follows.
 */
package unnamed;

import com.salesforce.marketingcloud.inappmessaging.models.IamLocationPermissionResultEvent;
import com.salesforce.marketingcloud.messages.RegionMessageComponent;
import com.salesforce.marketingcloud.pushmodels.MessageIdUpdatedEvent;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent;

public final class RegionEventCallback implements EventCallback {
   public final int dispatchIndex;
   public final RegionMessageComponent component;

   public RegionEventCallback(RegionMessageComponent component, int caseIndex) {
      this.dispatchIndex = caseIndex;
      this.component = component;
   }

   @Override
   public final void onEventPublished(SdkEvent event) {
      int branchIndex = this.dispatchIndex;
      RegionMessageComponent comp = this.component;
      if (branchIndex != 0) {
         RegionMessageComponent.a(comp, (IamLocationPermissionResultEvent)event);
      } else {
         RegionMessageComponent.b(comp, (MessageIdUpdatedEvent)event);
      }
   }
}
