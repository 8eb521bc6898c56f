package com.salesforce.marketingcloud.inappmessagingfeature

/**
 * A null id is allowed; the type does not say what it refers to.
 */
data class InAppMessageCloseAction(val actionType: InAppMessageDismissReason, val id: String?) {

  @Suppress("IntDefUsage")
  enum class InAppMessageDismissReason(val value: Int) {
    AUTO(1),
    BUTTON(2),
    CLOSED(3),
    UNKNOWN(4),
  }

  companion object {
    /**
     * Converts a completion type string value to its corresponding enum value.
     *
     * @param completionType The close action's `completionType` value.
     * @return The [InAppMessageDismissReason] value that corresponds to the completion type.
     */
    @JvmStatic
    fun fromCompletionEventType(
      completionType: String
    ): InAppMessageDismissReason {
      // Matching is exact and case-sensitive; any unrecognized string, including empty, maps to
      // UNKNOWN rather than throwing.
      return when (completionType) {
        "autoDismissed" -> InAppMessageDismissReason.AUTO
        "dismissed" -> InAppMessageDismissReason.CLOSED
        "buttonClicked" -> InAppMessageDismissReason.BUTTON
        else -> InAppMessageDismissReason.UNKNOWN
      }
    }
  }
}
