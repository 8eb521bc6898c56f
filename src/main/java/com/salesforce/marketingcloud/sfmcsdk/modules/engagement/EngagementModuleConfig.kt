/*
 * Abstract base for Engagement module configuration; subclasses pass the application id, while the
 * identifier and version are set here.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.engagement

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the configuration of the Engagement module
 *
 * @see Config
 */
internal abstract class EngagementModuleConfig(override val moduleApplicationId: String) :
    Config {
    override val moduleIdentifier: ModuleIdentifier = ModuleIdentifier.ENGAGEMENT
    /**
     * Configuration version, set to 1.
     */
    override val version: Int = 1
}
