/*
 * Abstract subclass of LoadedAd that adds no members of its own.
 */
package unnamed;

public abstract class AbstractSdkBase extends LoadedAd {
}
