/*
 * Builds an UNSUPPORTED_TYPE PushException; a null type prints as "null".
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class UnsupportedWidgetException(type: String?) : PushException(ErrorCode.UNSUPPORTED_TYPE, "Unsupported widget type: $type")
