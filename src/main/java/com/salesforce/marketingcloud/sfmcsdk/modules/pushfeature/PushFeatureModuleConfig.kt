/*
 * Abstract configuration for the push feature module; if no application id is passed, the
 * constructor default is used.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the configuration of the PushFeature module
 *
 * @see Config
 */
abstract class PushFeatureModuleConfig(override val moduleApplicationId: String = "77f055a6-6c39-4ffb-8ef9-38ce98505f9b") :
    Config {
    override val moduleIdentifier: ModuleIdentifier = ModuleIdentifier.PUSH_FEATURE_MODULE
    /**
     * Configuration version, set to 1.
     */
    override val version: Int = 1
}
