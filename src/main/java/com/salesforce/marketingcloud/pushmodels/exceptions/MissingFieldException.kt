/*
 * Builds a PushException coded MISSING_FIELD whose message names the field.
 */
package com.salesforce.marketingcloud.pushmodels.exceptions

class MissingFieldException(fieldName: String) : PushException(ErrorCode.MISSING_FIELD, "Missing required field: $fieldName")
