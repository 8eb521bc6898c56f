/*
 * Defines the shared "local" storage mode, with its flag set to false.
 */
package unnamed;

public final class LocalStorageMode extends StorageMode {
   public static final LocalStorageMode LOCAL = new LocalStorageMode("local", false);

   public LocalStorageMode(String name, boolean flag) {
      super(name, flag);
   }
}
