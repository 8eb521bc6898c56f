// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): what the SDK hands its modules.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.components.storage.StorageManager

class SFMCSdkComponents(context: Context) {
    val storageManager = StorageManager(context)
}
