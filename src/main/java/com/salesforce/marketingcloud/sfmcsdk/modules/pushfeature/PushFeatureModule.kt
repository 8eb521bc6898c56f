package com.salesforce.marketingcloud.sfmcsdk.modules.pushfeature

import com.salesforce.marketingcloud.sfmcsdk.modules.Module
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the PushFeatureModule module of the Mobile SDK.
 *
 * @see Module
 */
internal class PushFeatureModule: Module() {

    /**
     * Always returns PUSH_FEATURE_MODULE, tying this class to one identifier.
     */
    override val moduleIdentifier: ModuleIdentifier
        get() = ModuleIdentifier.PUSH_FEATURE_MODULE

    internal companion object {
        internal const val TAG = "PushFeatureModule"
    }
}
