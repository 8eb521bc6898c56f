// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): the app's own handling of a
// message's URL.
package com.salesforce.marketingcloud

import android.app.PendingIntent
import android.content.Context

fun interface UrlHandler {
    /** The intent that opens [url] (from [urlSource], e.g. "action"), or null to let the SDK open it. */
    fun handleUrl(context: Context, url: String, urlSource: String): PendingIntent?
}
