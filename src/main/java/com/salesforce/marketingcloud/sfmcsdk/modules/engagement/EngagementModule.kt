package com.salesforce.marketingcloud.sfmcsdk.modules.engagement

import com.salesforce.marketingcloud.sfmcsdk.modules.Module
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the Engagement module of the Mobile SDK.
 *
 * @see Module
 */
class EngagementModule: Module() {

    /**
     * The identifier is fixed per module class, so each subclass reports exactly one
     * ModuleIdentifier.
     */
    override val moduleIdentifier: ModuleIdentifier
        get() = ModuleIdentifier.ENGAGEMENT

    internal companion object {
        const val TAG = "EngagementModule"
    }
}
