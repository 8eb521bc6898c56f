package com.salesforce.marketingcloud.sfmcsdk.modules.personalization

import com.salesforce.marketingcloud.sfmcsdk.modules.Module
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleIdentifier

/**
 * Represents the Personalization module of the Mobile SDK.
 *
 * @see Module
 */
public class PersonalizationModule : Module() {

    override val moduleIdentifier: ModuleIdentifier
        get() = ModuleIdentifier.PERSONALIZATION

    internal companion object {
        /**
         * The log tag differs from the class name, so searches for "PersonalizationModule" in logs
         * will not match it.
         */
        internal const val TAG = "PersonalizationSdkModule"
    }
}
