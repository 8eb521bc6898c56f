package com.salesforce.marketingcloud.sfmcsdk.modules.mam

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the configuration of the Mam module
 *
 * @see Config
 */
internal abstract class MamModuleConfig(override val moduleApplicationId: String) :
    Config {
    /**
     * Same identifier as MamModule; the application id has no default and must be supplied.
     */
    override val moduleIdentifier: ModuleIdentifier = ModuleIdentifier.MOBILE_APP_MESSAGING
    override val version: Int = 1
}
