/*
 * Enumerates two image-error outcomes: ALT_DISPLAYED and TOTAL_FAILURE.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.media

enum class IamImageErrorResult {
    ALT_DISPLAYED,
    TOTAL_FAILURE
}
