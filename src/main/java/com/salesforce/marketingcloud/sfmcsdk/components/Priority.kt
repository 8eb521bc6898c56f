/*
 * Declares a two-level priority for components, NORMAL or HIGH.
 */
package com.salesforce.marketingcloud.sfmcsdk.components

enum class Priority {
    NORMAL,
    HIGH
}
