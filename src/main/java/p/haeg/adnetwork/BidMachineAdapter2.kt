/*
 * Describes the BidMachine adapter: it reports AdSdk.BID_MACHINE, takes its version from
 * BidMachine's VERSION field, and counts as supported only when the BidMachine class can be found
 * by name.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import io.bidmachine.BidMachine

class BidMachineAdapter2 : AdapterVersionInfo2() {
    override val adSdk: AdSdk get() {
        return AdSdk.BID_MACHINE
    }

    override fun getAdapterName(): String =
        AdNetworkRegistry.getVersionFromField(BidMachine::class.java, "VERSION")

    override fun isSupported(): Boolean {
        return AdUtils.classExists("io.bidmachine.BidMachine")
    }
}
