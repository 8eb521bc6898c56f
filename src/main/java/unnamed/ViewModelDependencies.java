/*
 * Holds a ViewModelOwner and six Dependency handles given at construction, which are only stored
 * here. getHost returns the owner itself, and getConfig reads the owner's appConfig field on every
 * call.
 */
package unnamed;

public final class ViewModelDependencies extends ViewModelComponent {
   public final ViewModelOwner owner;
   public final Dependency transport;
   public final Dependency storage;
   public final Dependency clock;
   public final Dependency logger;
   public final Dependency config;
   public final Dependency listener;

   public ViewModelDependencies(ViewModelOwner owner, Dependency transport, Dependency storage, Dependency clock, Dependency logger, Dependency config, Dependency listener) {
      this.owner = owner;
      this.transport = transport;
      this.storage = storage;
      this.clock = clock;
      this.logger = logger;
      this.config = config;
      this.listener = listener;
   }

   @Override
   public final Host getHost() {
      return this.owner;
   }

   @Override
   public final AppConfig getConfig() {
      return this.owner.appConfig;
   }
}
