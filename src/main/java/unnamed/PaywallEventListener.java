/*
 * Forwards every module event unchanged to PaywallController.logModuleEventBridge.
 */
package unnamed;

public final class PaywallEventListener implements ModuleEventListener {
   @Override
   public final void onEvent(ModuleEvent event) {
      PaywallController.logModuleEventBridge(event);
   }
}
