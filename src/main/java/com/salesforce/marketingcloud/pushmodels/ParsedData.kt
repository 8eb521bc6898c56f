/*
 * Holds the source mask, destination mask and optional buId decoded from a notification's context
 * string.
 */
package com.salesforce.marketingcloud.pushmodels

data class ParsedData(
    val source: Int,
    val destinations: Int,
    val buId: String?
)
