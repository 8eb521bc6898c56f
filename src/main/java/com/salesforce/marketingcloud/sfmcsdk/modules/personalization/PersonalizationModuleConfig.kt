/*
 * Public abstract configuration for the Personalization module, which falls back to a default
 * application id when none is given.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.personalization

import com.salesforce.marketingcloud.sfmcsdk.modules.Config
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the configuration of the Personalization module
 *
 * @see Config
 */
public abstract class PersonalizationModuleConfig(override val moduleApplicationId: String = "e0a94b70-06c2-44a1-b995-e1768170bd5c") :
    Config {
    /**
     * Stored once at construction, unlike the module classes, which return the identifier from a
     * getter.
     */
    override val moduleIdentifier: ModuleIdentifier = ModuleIdentifier.PERSONALIZATION
    override val version: Int = 1
}
