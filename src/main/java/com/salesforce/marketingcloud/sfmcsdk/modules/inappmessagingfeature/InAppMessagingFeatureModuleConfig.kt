/*
 * Abstract configuration for the in-app messaging feature module; when a subclass passes no
 * application id, the constructor default is used.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.inappmessagingfeature

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the configuration of the InAppMessagingFeature module
 *
 * @see Config
 */
abstract class InAppMessagingFeatureModuleConfig(override val moduleApplicationId: String = "123e4567-e89b-12d3-a456-426614174B00") :
    Config {
    override val moduleIdentifier: ModuleIdentifier = ModuleIdentifier.IN_APP_MESSAGING_FEATURE_MODULE
    /**
     * Configuration version, set to 1 here for every subclass.
     */
    override val version: Int = 1
}
