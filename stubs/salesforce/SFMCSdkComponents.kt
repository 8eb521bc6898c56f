// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): what the SDK hands a module
// (the module's application id, this install's registration id, storage, encryption, the shared
// event messenger and network access).
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import com.salesforce.marketingcloud.sfmcsdk.components.storage.StorageManager
import java.util.UUID

class SFMCSdkComponents(val context: Context, val moduleApplicationId: String = "") {
    val storageManager = StorageManager(context)
    val encryptionManager = EncryptionManager(context)
    val eventMessenger: EventMessenger = EventMessenger.create()
    val networkManager = NetworkManager()

    /** Made on first use and kept for the install. */
    val registrationId: String by lazy {
        val prefs = context.getSharedPreferences("sfmcsdk_registration", Context.MODE_PRIVATE)
        prefs.getString("registration_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("registration_id", it).apply() }
    }
}
