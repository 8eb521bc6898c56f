/*
 * Interface that exposes a message's default instance and its initialization check.
 */
package unnamed;

public interface MessageOrBuilder {
   MessageLite getDefaultInstanceForType();

   boolean isInitialized();
}
