/*
 * Holds the process-wide registry of key converters and wrappers as an immutable snapshot in an
 * atomic reference. Readers can take the current snapshot without locking. Writers are
 * synchronized, so two registrations cannot both copy the same snapshot and lose one update. If
 * the builder throws, the reference keeps the previous snapshot.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicReference;

public final class KeysetRegistry {
   public static final KeysetRegistry INSTANCE = new KeysetRegistry();
   /**
    * Always refers to a complete snapshot, replaced whole, never modified in place.
    */
   public final AtomicReference holder;

   public KeysetRegistry() {
      RegistryBuilder builder = new RegistryBuilder(1);
      RegistrySnapshot snapshot = new RegistrySnapshot(builder);
      this.holder = new AtomicReference<>(snapshot);
   }

   // Each registration builds a new immutable snapshot from the current one.
   public final synchronized void addKey(TypeConverterKey key) throws GeneralSecurityException {
      AtomicReference holder = this.holder;
      RegistrySnapshot current = (RegistrySnapshot)holder.get();
      RegistryBuilder builder = new RegistryBuilder(current);
      builder.addConverter(key);
      holder.set(new RegistrySnapshot(builder));
   }

   /**
    * Follows the same copy-and-swap as addKey, but adds a wrapper entry instead of a converter.
    */
   public final synchronized void addKeyData(WrapperEntry entry) throws GeneralSecurityException {
      AtomicReference holder = this.holder;
      RegistrySnapshot current = (RegistrySnapshot)holder.get();
      RegistryBuilder builder = new RegistryBuilder(current);
      builder.addWrapper(entry);
      holder.set(new RegistrySnapshot(builder));
   }
}
