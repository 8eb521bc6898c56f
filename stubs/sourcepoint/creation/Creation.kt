// Stand-in for the Sourcepoint consent library's configuration builder and factory (not served here).
package com.sourcepoint.cmplibrary.creation

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.SpConsentLibStandIn
import com.sourcepoint.cmplibrary.model.exposed.SpConfig

class SpConfigDataBuilder {
    private var accountId = 0
    private var propertyId = 0
    private var propertyName = ""

    fun addAccountId(accountId: Int) = apply { this.accountId = accountId }

    fun addPropertyId(propertyId: Int) = apply { this.propertyId = propertyId }

    fun addPropertyName(propertyName: String) = apply { this.propertyName = propertyName }

    fun build() = SpConfig(accountId, propertyId, propertyName)
}

fun makeConsentLib(spConfig: SpConfig, activity: Activity, spClient: SpClient): SpConsentLib =
    SpConsentLibStandIn(spConfig, activity, spClient)
