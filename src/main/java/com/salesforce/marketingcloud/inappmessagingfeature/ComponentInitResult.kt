/*
 * Reports one component's initialization outcome through three factories: success, degraded, or
 * failed with its error.
 */
package com.salesforce.marketingcloud.inappmessagingfeature

data class ComponentInitResult(
  val success: Boolean,
  val error: Throwable? = null,
  val degradedFunctionality: Boolean = false,
) {
  companion object {
    fun success() = ComponentInitResult(true)

    /**
     * Degraded still sets success to true.
     */
    fun degraded() = ComponentInitResult(true, degradedFunctionality = true)

    fun failed(error: Throwable) = ComponentInitResult(false, error)
  }
}
