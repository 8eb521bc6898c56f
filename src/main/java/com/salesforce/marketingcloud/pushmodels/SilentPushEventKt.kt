/*
 * Routes a silent push by the destinations value decoded from its "_co" entry: 0 or 1 selects
 * engagement handling, 2 selects MAM.
 */
@file:JvmName("SilentPushEventKt")

package com.salesforce.marketingcloud.pushmodels

fun SilentPushEvent.shouldHandleForEngagement(): Boolean {
    val data = parseBase64EncodedData(pushData["_co"])
    return data.destinations == 1 ||
        data.destinations == 0
}

fun SilentPushEvent.shouldHandleForMam(): Boolean {
    val data = parseBase64EncodedData(pushData["_co"])
    return data.destinations == 2
}
