/*
 * Builds a PushException coded INVALID_COMPRESSION from the given detail text.
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class InvalidCompressionException(message: String) : PushException(ErrorCode.INVALID_COMPRESSION, "Invalid compression: $message")
