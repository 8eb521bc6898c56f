// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the modules' preference
// files. The real SDK encrypts the "secure" ones; this stand-in keeps them as plain private
// SharedPreferences.
package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.Context
import android.content.SharedPreferences

class StorageManager(private val context: Context) {
    fun getSecurePrefs(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
}
