package com.salesforce.marketingcloud.sfmcsdk.modules.mam

import com.salesforce.marketingcloud.sfmcsdk.modules.Module
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the Mam module of the Mobile SDK.
 *
 * @see Module
 */
class MamModule : Module() {

    /**
     * The Mam module reports the MOBILE_APP_MESSAGING identifier rather than a name built from
     * "Mam".
     */
    override val moduleIdentifier: ModuleIdentifier
        get() = ModuleIdentifier.MOBILE_APP_MESSAGING

    internal companion object {
        const val TAG = "MamModule"
    }
}
