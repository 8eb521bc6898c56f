package unnamed

import com.prirador.shared.data.local.PreferencesDataSource
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

/**
 * Salesforce Marketing Cloud push: messages go to the contact key, which is the account's
 * Salesforce id (empty when logged out).
 */
class PushHandler(private val preferencesDataSource: PreferencesDataSource) {
    fun updateContactKey() {
        // A missing id is sent as the empty string, never null.
        val contactKey = preferencesDataSource.salesforceId.orEmpty()
        SFMCSdk.requestSdk { sdk -> sdk.identity.setProfileId(contactKey) }
    }
}
