/*
 * Immutable pair that ties a ServiceKey to a SessionConfig; the constructor stores both references
 * as given, with no checks.
 */
package unnamed;

public final class ServiceConfigPair {
   public final ServiceKey serviceKey;
   public final SessionConfig sessionConfig;

   public ServiceConfigPair(ServiceKey serviceKey, SessionConfig sessionConfig) {
      this.serviceKey = serviceKey;
      this.sessionConfig = sessionConfig;
   }
}
