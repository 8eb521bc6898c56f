/*
 * Fixes the GmaAdNetworkParams type to Any and adds no behaviour.
 */
package p.haeg.adnetwork

internal class MediationParamsAdapterBase(mediationParams: MediationParams) :
    GmaAdNetworkParams<Any>(mediationParams) { }
