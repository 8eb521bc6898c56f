/*
 * Internal module that identifies itself as the in-app messaging feature module through its
 * identifier.
 */
package com.salesforce.marketingcloud.sfmcsdk.modules.inappmessagingfeature

import com.salesforce.marketingcloud.sfmcsdk.modules.Module
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the InAppMessagingFeatureModule module of the Mobile SDK.
 *
 * @see Module
 */
internal class InAppMessagingFeatureModule: Module() {

    /**
     * Computed on each read, but it returns the same enum constant every time.
     */
    override val moduleIdentifier: ModuleIdentifier
        get() = ModuleIdentifier.IN_APP_MESSAGING_FEATURE_MODULE

    internal companion object {
        const val TAG = "InAppMessagingFeatureModule"
    }
}
