package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk

/**
 * Pairs an adapter version with the MibeFen version it was built against and the supported range.
 */
class AdapterVersionInfo(
    val adSdk: AdSdk,
    val adapterVersion: String,
    val integratedMibeFenVersion: String,
    val mibeFenVersionRange: String
)
