// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the contact's identity.
package com.salesforce.marketingcloud.sfmcsdk.components.identity

class Identity {
    var profileId: String? = null
        private set

    fun setProfileId(profileId: String) {
        this.profileId = profileId
    }
}
