/*
 * Finds the BidMachineAd object inside an ad by reflection, passing the md value from the
 * BidMachine config for the given format. It returns null when the BidMachine SDK class is absent.
 * A missing config, or one that is not a BidMachineConfig, passes a null md.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import io.bidmachine.BidMachineAd

internal object BidMachineAdResolver {

    fun resolve(adFormat: AdFormat, ad: Any?): Any? {
        if (!ReflectionUtils.isClassAvailable("io.bidmachine.BidMachineAd"))
            return null
        return ReflectionHelper.search(
            reflectionId = ReflectionId.BID_MACHINE_AD_OBJECT,
            clazz = BidMachineAd::class.java,
            obj = ad,
            md = (NetworkFactory.getInstance().getConfig(
                AdSdk.BID_MACHINE,
                adFormat
            ) as? BidMachineConfig)?.refDetails()?.md
        )
    }
}
