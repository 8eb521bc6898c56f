/*
 * Exposes a KoinScope that is fetched from the default context on every read.
 */
package unnamed

object ProviderHolder {
    val sharedInstance: KoinScope
        get() {
            return KoinHolder.defaultContext().get()
        }
}
