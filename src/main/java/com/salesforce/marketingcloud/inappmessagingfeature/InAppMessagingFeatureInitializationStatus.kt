/*
 * Summarizes feature initialization as one of three statuses, with an optional fatal exception and
 * the names of initialized components; companion factories fill in common cases.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

/**
 * isUsable defaults to false only for FAILED, so degraded initialization still counts as usable
 * unless a caller overrides it.
 */
class InAppMessagingFeatureInitializationStatus(val status: Status, val unrecoverableException: Throwable?, val initializedComponents: List<String>, val isUsable: Boolean = status != Status.FAILED) {

  enum class Status {
    SUCCESS,
    COMPLETED_WITH_DEGRADED_FUNCTIONALITY,
    FAILED,
  }

  override fun toString(): String =
    "InAppMessagingFeatureInitializationStatus(status=$status, unrecoverableException=$unrecoverableException, initializedComponents=$initializedComponents, isUsable=$isUsable)"

  companion object {
    fun success(initializedComponents: List<String> = emptyList()) = InAppMessagingFeatureInitializationStatus(Status.SUCCESS, null, initializedComponents)

    fun degraded(initializedComponents: List<String> = emptyList()) =
      InAppMessagingFeatureInitializationStatus(Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY, null, initializedComponents)

    /**
     * Both arguments are optional, so a failure may carry no exception.
     */
    fun failed(unrecoverableException: Throwable? = null, initializedComponents: List<String> = emptyList()) = InAppMessagingFeatureInitializationStatus(Status.FAILED, unrecoverableException, initializedComponents)
  }

}
