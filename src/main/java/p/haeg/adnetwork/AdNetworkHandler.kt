/*
 * Base for handlers that choose an AdInfoExtractor from the session's isLoaded flag. getAdHandler
 * calls createPrimaryHandler when the flag is true and createFallbackHandler otherwise.
 */
package p.haeg.adnetwork

abstract class AdNetworkHandler(val adNetworkParams: MediationAdSession) {


    abstract fun createPrimaryHandler(): AdInfoExtractor<Any>

    abstract fun createFallbackHandler(): AdInfoExtractor<Any>

    fun getAdHandler(): AdInfoExtractor<Any> {
        return if (adNetworkParams.isLoaded) {
            createPrimaryHandler()
        } else {
            createFallbackHandler()
        }
    }
}
