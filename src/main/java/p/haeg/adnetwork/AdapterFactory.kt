/*
 * Picks the adapter for a session: RenderedAdapter when the session is rendered, otherwise
 * MintegralBannerAdapter.
 */
package p.haeg.adnetwork

internal class AdapterFactory : AdapterProvider {
    override fun createAdapter(adNetworkParams: MediationAdSession): AdNetworkAdapter {
        return if(adNetworkParams.isRendered){
            RenderedAdapter(adNetworkParams)
        }else{
            MintegralBannerAdapter(adNetworkParams)
        }
    }
}
