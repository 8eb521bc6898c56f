// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): a module's database, kept
// in the app's database folder.
package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.database.sqlite.SQLiteOpenHelper
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents

abstract class SFMCSdkSQLiteOpenHelper(name: String, version: Int, components: SFMCSdkComponents) :
    SQLiteOpenHelper(components.context, name, null, version)
