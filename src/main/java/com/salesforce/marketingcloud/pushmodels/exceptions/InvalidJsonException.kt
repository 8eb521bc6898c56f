/*
 * Builds a PushException coded INVALID_JSON from the given detail text.
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class InvalidJsonException(message: String) : PushException(ErrorCode.INVALID_JSON, "Invalid json: $message")
