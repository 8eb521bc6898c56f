/*
 * Turns any Throwable into an UNKNOWN_ERROR PushException, keeping only its message, which prints
 * as "null" when absent.
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class UnknownErrorException(cause: Throwable) : PushException(ErrorCode.UNKNOWN_ERROR, "Unknown error occurred: ${cause.message}")
