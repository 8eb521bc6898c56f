// Part of the Salesforce Marketing Cloud SDK stand-in (see SFMCSdk.kt): why a push could not be parsed
// or shown.
package com.salesforce.marketingcloud.pushmodels.exceptions

open class PushException(val code: ErrorCode, message: String) : Exception(message)

enum class ErrorCode { BAD_MEDIA, INVALID_COMPRESSION, INVALID_JSON, MISSING_FIELD, UNKNOWN_ERROR, UNSUPPORTED_TYPE }
