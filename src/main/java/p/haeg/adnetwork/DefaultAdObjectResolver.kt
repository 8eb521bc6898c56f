/*
 * Fallback resolver that returns the session's ad object unchanged and builds its holder through
 * RewardedAdapterFactory.
 */
package p.haeg.adnetwork

internal class DefaultAdObjectResolver(
    override val adNetworkParams: MediationAdSession
) : AdLoadResult() {

    override fun createAdHolder(): AdNetworkAdapter2 {
        return RewardedAdapterFactory().create(adNetworkParams)
    }

    override fun getSdkAdObject(): Any? {
        // The when has only an else branch, so every sdk value yields adObject.
        return when (adNetworkParams.mediatorExtraData.sdk) {
            else -> adNetworkParams.adObject
        }
    }

    override fun getEmptyAdObject(): Void? {
        return null
    }


}
